/*
 * Decides whether a failed request justifies the startup failure page and launches that page at
 * most once per window. shouldShowFailurePage requires a non-null exception, a mention of
 * duanjuc.php in the URL or the message, and an exception type or message that looks
 * network-related. showStartupFailurePage is guarded by a showing flag and a 3-second timestamp.
 * StartupFailureActivity clears the flag in its onCreate, so afterwards only the interval limits
 * repeats.
 */
package com.zalletix.nom.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import java.io.EOFException
import java.io.IOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.PortUnreachableException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

object StartupFailureHandler {

    private const val TAG = "StartupFailureHandler"
    /**
     * Example: if the page was shown at 10000 ms, a call at 12500 ms differs by 2500 and is
     * skipped even after the flag is reset, while a call at 13000 ms goes ahead.
     */
    private const val SHOW_INTERVAL = 3000L // 3秒内不重复显示
    
    @Volatile
    private var isFailurePageShowing = false
    
    /**
     * Starting at 0 makes the first difference equal to the current epoch time, far above the
     * interval, so the first call is never blocked by time.
     */
    private var lastShowTime = 0L
    
    /**
     * 显示启动失败提示页面
     */
    fun showStartupFailurePage(context: Context) {
        try {
            val currentTime = System.currentTimeMillis()
            
            if (isFailurePageShowing || (currentTime - lastShowTime) < SHOW_INTERVAL) {
                Log.d(TAG, "启动失败页面已在显示或间隔时间未到，跳过重复显示")
                return
            }
            
            isFailurePageShowing = true
            lastShowTime = currentTime
            
            Log.d(TAG, "显示启动失败页面")
            
            val intent = Intent(context, StartupFailureActivity::class.java)
            // NEW_TASK is needed to start an activity from a non-Activity context, and CLEAR_TASK
            // removes whatever was already in the task.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            
            // 如果当前在Activity中，替换为启动失败界面
            if (context is Activity) {
                // 设置当前界面背景为黑色，避免白色背景
                context.window.decorView.setBackgroundColor(android.graphics.Color.BLACK)
                
                // 使用无动画启动，避免切换动画
                context.startActivity(intent)
                // overridePendingTransition must follow startActivity to suppress its animation,
                // and finish then removes the caller.
                context.overridePendingTransition(0, 0) // 无动画
                context.finish()
            } else {
                // 非Activity上下文中启动
                context.startActivity(intent)
            }
            
        } catch (e: Exception) {
            Log.e(TAG, "显示启动失败页面时出错", e)
            // Only the flag is cleared on failure; lastShowTime keeps its new value, so a retry
            // still waits out the 3 seconds.
            isFailurePageShowing = false
        }
    }
    
    /**
     * 检查是否应该显示启动失败页面
     * @param exception 异常对象
     * @param requestUrl 请求的URL，用于精确检查特定接口的失败
     */
    @JvmOverloads
    fun shouldShowFailurePage(exception: Throwable?, requestUrl: String? = null): Boolean {
        Log.d(TAG, "检查是否应该显示启动失败页面:")
        Log.d(TAG, "  异常类型: ${exception?.javaClass?.simpleName}")
        Log.d(TAG, "  异常消息: ${exception?.message}")
        Log.d(TAG, "  请求URL: $requestUrl")
        
        // 如果异常为null，直接返回false（成功情况）
        if (exception == null) {
            Log.d(TAG, "异常为null，不显示启动失败页面")
            return false
        }
        
        // 只处理duanjuc.php接口的失败
        val isDuanjucRequest = requestUrl?.contains("duanjuc.php", ignoreCase = true) == true ||
                exception.message?.contains("duanjuc.php", ignoreCase = true) == true
        
        if (!isDuanjucRequest) {
            Log.d(TAG, "非duanjuc.php请求失败，不显示启动失败页面")
            return false
        }
        
        // 检查是否是网络相关的异常
        val message = exception.message
        val isNetworkException = when {
            exception is UnknownHostException -> true
            exception is ConnectException -> true
            exception is SocketTimeoutException -> true
            exception is NoRouteToHostException -> true
            exception is PortUnreachableException -> true
            exception is ProtocolException -> true
            exception is SSLException -> true
            exception is SSLHandshakeException -> true
            exception is SSLPeerUnverifiedException -> true
            // IO异常也可能是网络问题，进一步检查异常消息
            exception is IOException &&
                    message?.contains("unexpected end of stream", ignoreCase = true) == true -> true
            exception is EOFException -> true
            else -> {
                // 检查异常消息是否包含网络相关关键词
                message?.let { msg ->
                    msg.contains("failed to connect", ignoreCase = true) ||
                    msg.contains("network", ignoreCase = true) ||
                    msg.contains("connection", ignoreCase = true) ||
                    msg.contains("timeout", ignoreCase = true) ||
                    msg.contains("unreachable", ignoreCase = true) ||
                    msg.contains("dns", ignoreCase = true) ||
                    msg.contains("host", ignoreCase = true) ||
                    msg.contains("unable to resolve", ignoreCase = true)
                } ?: false
            }
        }
        
        Log.d(TAG, "duanjuc.php请求失败检查结果: $isNetworkException")
        return isNetworkException
    }
    
    /**
     * 重置显示状态
     */
    fun resetShowingState() {
        Log.d(TAG, "重置启动失败页面显示状态")
        isFailurePageShowing = false
    }
    
    /**
     * 记录APP启动失败日志
     */
    fun logStartupFailure(reason: String, exception: Throwable? = null) {
        val tag = "StartupFailure"
        val message = "APP启动失败: $reason"
        
        Log.e(tag, message, exception)
    }
}
