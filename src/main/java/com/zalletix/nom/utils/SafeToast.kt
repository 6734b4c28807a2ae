/*
 * Shows Android toasts so that a null context or an exception from the toast call never reaches
 * the caller. Both public methods only fix the duration and pass it to one private method, which
 * checks the context, shows the toast and logs any failure.
 */
package com.zalletix.nom.utils

import android.content.Context
import android.util.Log
import android.widget.Toast

/**
 * 安全Toast工具类
 * 确保在任何情况下都不会因为Toast显示问题导致崩溃
 */
object SafeToast {
    private const val TAG = "SafeToast"
    
    /**
     * 安全显示短时间Toast
     */
    fun showShort(context: Context?, message: String) {
        show(context, message, Toast.LENGTH_SHORT)
    }
    
    /**
     * 安全显示长时间Toast
     */
    fun showLong(context: Context?, message: String) {
        show(context, message, Toast.LENGTH_LONG)
    }
    
    /**
     * 安全显示Toast的核心方法
     */
    private fun show(context: Context?, message: String, duration: Int) {
        if (context == null) {
            Log.w(TAG, "Context is null, cannot show toast: $message")
            return
        }
        
        try {
            // The toast is built on the application context rather than on the context passed in.
            // This is the only step that can throw, and any exception is caught below.
            Toast.makeText(context.applicationContext, message, duration).show()
        } catch (e: Exception) {
            Log.e(TAG, "Failed to show toast: $message", e)
            // 不重新抛出异常，确保不会导致崩溃
        }
    }
}
