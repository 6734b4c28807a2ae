/*
 * Decides whether the app may keep running by asking ConfigManager for its enabled flag and
 * reporting a Boolean to a callback on the main thread. checkAppStatus refreshes configuration
 * only when ConfigManager.shouldUpdateConfig() returns true, while forceRefreshAppStatus refreshes
 * on every call. A disabled flag or any exception yields false plus a blocking dialog on a live
 * Activity, and that dialog's retry button re-enters forceRefreshAppStatus.
 */
package com.zalletix.nom.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 应用状态检查工具类
 * 提供应用启用状态检查功能
 */
object AppStatusChecker {

    private const val TAG = "AppStatusChecker"

    /**
     * 检查应用状态
     */
    fun checkAppStatus(context: Context, onResult: (Boolean) -> Unit) {
        // Each call launches in a new scope on Dispatchers.Main, so onResult runs on the main
        // thread and the caller returns before the check finishes.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                Log.d(TAG, "开始检查应用状态...")

                // 确保配置是最新的
                if (ConfigManager.shouldUpdateConfig()) {
                    Log.d(TAG, "配置需要更新，正在获取最新配置...")
                    // A failed update is only logged, and control falls through to isAppEnabled,
                    // which answers from whatever configuration ConfigManager holds.
                    val updateSuccess = ConfigManager.updateConfig()
                    if (updateSuccess) {
                        Log.d(TAG, "配置更新成功")
                    } else {
                        Log.w(TAG, "配置更新失败，使用默认配置继续")
                    }
                }

                // 使用本地配置管理器检查应用状态
                val isEnabled = ConfigManager.isAppEnabled()
                Log.d(TAG, "应用状态检查完成，启用状态: $isEnabled")

                if (isEnabled) {
                    onResult(true)
                } else {
                    // show() does not wait for the user, so onResult(false) fires right after the
                    // dialog appears, not after a button is pressed.
                    showAppDisabledDialog(context)
                    onResult(false)
                }

            } catch (e: IllegalStateException) {
                // This handler must stay ahead of the general Exception catch. Both handlers show
                // the same dialog and report false, and they differ only in the log message.
                Log.e(TAG, "服务器配置异常", e)

                // 显示配置错误对话框
                showConfigErrorDialog(context)
                onResult(false)

            } catch (e: Exception) {
                // Any other exception ends the same way: an error dialog and false.
                Log.e(TAG, "检查应用状态时发生异常", e)

                // 显示服务器配置错误提示
                showConfigErrorDialog(context)
                onResult(false)
            }
        }
    }

    /**
     * 强制刷新应用状态
     * 忽略缓存，立即获取最新状态
     */
    fun forceRefreshAppStatus(context: Context, onResult: (Boolean) -> Unit) {
        // Unlike checkAppStatus, this skips shouldUpdateConfig and calls forceRefreshConfig on
        // every call. The rest of the flow, including both catch branches, mirrors checkAppStatus.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                Log.d(TAG, "强制刷新应用状态...")

                // 强制更新配置
                val updateSuccess = ConfigManager.forceRefreshConfig()
                if (updateSuccess) {
                    Log.d(TAG, "配置强制刷新成功")
                } else {
                    Log.w(TAG, "配置强制刷新失败，使用默认配置继续")
                }

                // 检查应用状态
                val isEnabled = ConfigManager.isAppEnabled()
                Log.d(TAG, "应用状态强制刷新完成，启用状态: $isEnabled")

                if (isEnabled) {
                    onResult(true)
                } else {
                    showAppDisabledDialog(context)
                    onResult(false)
                }

            } catch (e: IllegalStateException) {
                Log.e(TAG, "服务器配置异常", e)

                // 显示配置错误对话框
                showConfigErrorDialog(context)
                onResult(false)

            } catch (e: Exception) {
                Log.e(TAG, "强制刷新应用状态时发生异常", e)

                // 显示服务器配置错误提示
                showConfigErrorDialog(context)
                onResult(false)
            }
        }
    }

    /**
     * 显示应用不可用对话框
     */
    private suspend fun showAppDisabledDialog(context: Context) {
        withContext(Dispatchers.Main) {
            // A context that is not an Activity, or one already finishing, gets no dialog, and the
            // caller still receives false.
            if (context is Activity && !context.isFinishing) {
                // The dialog is not cancelable, so the user must pick a button. Retry calls
                // forceRefreshAppStatus, where a false result finishes the Activity and a true
                // result leaves it open.
                AlertDialog.Builder(context)
                    .setTitle("应用暂时不可用")
                    .setMessage("应用正在维护中，请稍后再试。\n\n如有疑问，请联系客服。")
                    .setPositiveButton("确定") { dialog, _ ->
                        dialog.dismiss()
                        // 结束当前Activity
                        context.finish()
                    }
                    .setNegativeButton("重试") { dialog, _ ->
                        dialog.dismiss()
                        // 重新检查应用状态（忽略缓存）
                        forceRefreshAppStatus(context) { isEnabled ->
                            if (!isEnabled) {
                                // 如果仍然不可用，结束Activity
                                context.finish()
                            }
                        }
                    }
                    .setCancelable(false)
                    .show()
            }
        }
    }

    /**
     * 显示配置错误对话框
     */
    private suspend fun showConfigErrorDialog(context: Context) {
        withContext(Dispatchers.Main) {
            // Same guard as the disabled dialog: the dialog is shown, and its buttons can finish
            // the Activity, only when the context is a live Activity.
            if (context is Activity && !context.isFinishing) {
                AlertDialog.Builder(context)
                    .setTitle("配置获取失败")
                    .setMessage("无法获取服务器配置，请检查网络连接后重试。\n\n如问题持续存在，请联系技术支持。")
                    .setPositiveButton("退出") { dialog, _ ->
                        dialog.dismiss()
                        // 结束当前Activity
                        context.finish()
                    }
                    .setNegativeButton("重试") { dialog, _ ->
                        dialog.dismiss()
                        // 重新检查应用状态
                        forceRefreshAppStatus(context) { isEnabled ->
                            if (!isEnabled) {
                                // 如果仍然不可用，结束Activity
                                context.finish()
                            }
                        }
                    }
                    .setCancelable(false)
                    .show()
            }
        }
    }

    /**
     * 检查应用维护公告
     */
    fun checkMaintenanceNotice(context: Context) {
        // Only writes a debug log entry. It reads no configuration and shows nothing.
        Log.d(TAG, "检查维护公告...")
    }
}
