/*
 * Logs whether the Google Play services package is installed, together with the SDK level.
 */
package com.zalletix.nom.utils

import android.content.Context
import android.os.Build
import android.util.Log

/**
 * Google Play 服务兼容性信息（仅记录日志）
 */
object GooglePlayServicesHelper {
    private const val TAG = "GooglePlayServicesHelper"

    /**
     * 记录设备是否装有 Google Play 服务
     */
    fun logCompatibilityInfo(context: Context) {
        // getPackageInfo throws when the package is absent, so reaching true means it was found;
        // any exception counts as not installed.
        val installed = try {
            context.packageManager.getPackageInfo("com.google.android.gms", 0)
            true
        } catch (e: Exception) {
            false
        }
        Log.d(TAG, "Google Play服务: ${if (installed) "已安装" else "未安装"}, SDK=${Build.VERSION.SDK_INT}")
    }
}
