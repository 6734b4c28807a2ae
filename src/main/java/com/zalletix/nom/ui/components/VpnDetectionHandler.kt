/*
 * Acts as the VpnDetectionManager callback. A detected VPN is logged as a warning and announced
 * with a long toast, while completion and errors are only logged.
 */
package com.zalletix.nom.ui.components

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.zalletix.nom.utils.VpnDetectionManager
import com.zalletix.nom.utils.VpnDetector

/**
 * VPN检测结果处理器：检测到VPN时提示用户
 */
class VpnDetectionHandler(private val context: Context) : VpnDetectionManager.VpnDetectionCallback {

    companion object {
        private const val TAG = "VpnDetectionHandler"
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 检测到VPN：在主线程弹出提示
     */
    override fun onVpnDetected(result: VpnDetector.VpnDetectionResult) {
        Log.w(TAG, "检测到VPN: ${result.detectionMethods}")
        // Posting to the main looper lets the toast show even when onVpnDetected is called off the
        // main thread; the application context keeps it independent of any activity.
        mainHandler.post {
            Toast.makeText(context.applicationContext, "检测到VPN连接，请关闭VPN后使用", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * 检测完成
     */
    override fun onVpnCheckCompleted(result: VpnDetector.VpnDetectionResult) {
        Log.d(TAG, "VPN检测完成: ${result.isVpnDetected}")
    }

    /**
     * 检测出错
     */
    override fun onDetectionError(error: Throwable) {
        Log.e(TAG, "VPN检测出错", error)
    }
}
