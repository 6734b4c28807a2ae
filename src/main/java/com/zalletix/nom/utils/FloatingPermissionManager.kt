/*
 * Checks and requests the Android overlay ("draw over other apps") permission and reports the
 * outcome through a PermissionCallback. A request first shows a non-cancelable explanation dialog.
 * Confirming opens the system overlay settings screen for this package with
 * startActivityForResult, and the callback waits in the object's single shared field until
 * handlePermissionResult sees the matching request code and re-checks the permission. Because that
 * field holds only one callback, a second request started before the first result arrives replaces
 * the earlier callback. If the permission is already held, the callback fires at once and no
 * dialog is shown.
 */
package com.zalletix.nom.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import androidx.appcompat.app.AlertDialog
import com.zalletix.nom.R

/**
 * 悬浮窗权限管理工具类
 * 提供统一的权限检查和申请方法
 */
object FloatingPermissionManager {
    
    private const val TAG = "FloatingPermissionManager"
    
    // 权限请求码
    private const val REQUEST_CODE_OVERLAY_PERMISSION = 1001
    
    // 权限回调接口
    interface PermissionCallback {
        fun onPermissionGranted()
        fun onPermissionDenied(reason: String)
    }
    
    // 存储权限回调
    private var permissionCallback: PermissionCallback? = null
    
    /**
     * 检查悬浮窗权限状态
     * @param context 上下文
     * @return true表示已有权限，false表示无权限
     */
    fun hasFloatingPermission(context: Context): Boolean {
        // Settings.canDrawOverlays reads the current grant, so every check here reflects live
        // system state rather than a cached flag.
        return Settings.canDrawOverlays(context)
    }
    
    /**
     * 请求悬浮窗权限
     * @param activity 当前Activity
     * @param callback 权限回调（可选）
     */
    fun requestFloatingPermission(activity: Activity, callback: PermissionCallback? = null) {
        // 检查是否已有权限
        if (hasFloatingPermission(activity)) {
            Log.d(TAG, "已有悬浮窗权限")
            callback?.onPermissionGranted()
            return
        }
        
        // 显示权限申请对话框
        showPermissionDialog(activity) { granted ->
            if (granted) {
                // 用户同意授权，跳转到设置页面
                try {
                    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION).apply {
                        data = Uri.parse("package:${activity.packageName}")
                    }
                    // The callback is stored only after startActivityForResult returns; if
                    // launching the settings screen throws, nothing is stored and the denial goes
                    // straight to the caller instead.
                    activity.startActivityForResult(intent, REQUEST_CODE_OVERLAY_PERMISSION)
                    
                    // 保存回调
                    permissionCallback = callback
                } catch (e: Exception) {
                    Log.e(TAG, "跳转悬浮窗权限设置页面失败", e)
                    callback?.onPermissionDenied("无法打开权限设置页面")
                }
            } else {
                // 用户拒绝授权
                callback?.onPermissionDenied("用户拒绝授权")
            }
        }
    }
    
    /**
     * 显示权限申请对话框
     * @param activity 当前Activity
     * @param onResult 用户选择回调
     */
    private fun showPermissionDialog(
        activity: Activity, 
        onResult: (Boolean) -> Unit
    ) {
        // Falls back to a fixed label when the string resource cannot be read, so the dialog text
        // can still be built.
        val appName = try {
            activity.getString(R.string.app_name)
        } catch (e: Exception) {
            "应用"
        }
        
        // Made non-cancelable so back presses and outside taps cannot dismiss it without onResult
        // running.
        AlertDialog.Builder(activity)
            .setTitle("悬浮窗权限")
            .setMessage("为了使用悬浮窗播放功能，需要开启悬浮窗权限。\n\n请在设置页面中找到「${appName}」并开启「显示在其他应用的上层」权限。")
            .setPositiveButton("去设置") { _, _ ->
                onResult(true)
            }
            .setNegativeButton("取消") { _, _ ->
                onResult(false)
            }
            .setCancelable(false)
            .show()
    }
    
    /**
     * 处理权限申请结果
     * @param activity 当前Activity
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 返回数据
     */
    fun handlePermissionResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        when (requestCode) {
            // Only the overlay request code is handled; any other code leaves the stored callback
            // in place.
            REQUEST_CODE_OVERLAY_PERMISSION -> {
                // The outcome is decided by re-reading the permission, not by resultCode or data.
                if (hasFloatingPermission(activity)) {
                    // 权限申请成功
                    Log.d(TAG, "悬浮窗权限授权成功")
                    permissionCallback?.onPermissionGranted()
                } else {
                    // 权限申请失败
                    Log.d(TAG, "悬浮窗权限授权失败")
                    permissionCallback?.onPermissionDenied("权限授权失败")
                }
                
                // 清除回调
                permissionCallback = null
            }
        }
    }
    
    /**
     * 请求悬浮窗权限（简化版本）
     * @param activity 当前Activity
     * @param callback 权限回调
     */
    fun checkAndRequestPermission(activity: Activity, callback: PermissionCallback) {
        // Same flow as requestFloatingPermission but with a required callback; the grant check
        // made there repeats this one.
        if (hasFloatingPermission(activity)) {
            callback.onPermissionGranted()
        } else {
            requestFloatingPermission(activity, callback)
        }
    }
    
    /**
     * 显示权限说明对话框
     * @param activity 当前Activity
     * @param onRetry 重试回调
     */
    fun showPermissionDeniedDialog(
        activity: Activity,
        onRetry: (() -> Unit)? = null
    ) {
        // When onRetry is given it runs, and since a non-null onRetry?.invoke() yields Unit, the
        // elvis branch calls requestFloatingPermission without a callback only when onRetry is
        // null.
        AlertDialog.Builder(activity)
            .setTitle("权限不足")
            .setMessage("悬浮窗播放功能需要悬浮窗权限，请在设置中开启相关权限。")
            .setPositiveButton("重试") { _, _ ->
                onRetry?.invoke() ?: requestFloatingPermission(activity)
            }
            .setNegativeButton("取消", null)
            .show()
    }
    
    /**
     * 检查权限状态并显示相应信息
     * @param context 上下文
     * @return 权限状态描述
     */
    fun getPermissionStatusDescription(context: Context): String {
        return if (hasFloatingPermission(context)) {
            "悬浮窗权限：已授权"
        } else {
            "悬浮窗权限：未授权"
        }
    }
    
    /**
     * 获取权限申请请求码
     */
    fun getRequestCode(): Int = REQUEST_CODE_OVERLAY_PERMISSION
    
    /**
     * 检查设备是否支持悬浮窗功能
     * @return 始终为true
     */
    fun isFloatingWindowSupported(): Boolean {
        // Reports support unconditionally; no device or API level is checked.
        return true
    }
}
