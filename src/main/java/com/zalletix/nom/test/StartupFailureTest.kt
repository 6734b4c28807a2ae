/*
 * Feeds sample exceptions to StartupFailureHandler and logs whether it would show the startup
 * failure page, and offers two entry points that open that page by hand. testFailureDetection only
 * logs each decision and asserts nothing. triggerStartupFailurePage always logs a failure and then
 * opens the page. simulateNetworkFailure logs the failure first and opens the page only when the
 * handler accepts the exception.
 */
package com.zalletix.nom.test

import android.content.Context
import android.util.Log
import com.zalletix.nom.utils.StartupFailureHandler
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * 启动失败检测功能测试类
 * 用于验证启动失败检测逻辑是否正常工作
 */
object StartupFailureTest {
    private const val TAG = "StartupFailureTest"

    /**
     * 测试启动失败检测
     */
    fun testFailureDetection() {
        Log.d(TAG, "开始测试启动失败检测逻辑")

        // 测试网络连接异常
        val networkExceptions = listOf(
            ConnectException("Failed to connect to /203.0.113.10:246"),
            SocketTimeoutException("connect timed out"),
            UnknownHostException("Unable to resolve host"),
            RuntimeException("Network is unreachable"),
            Exception("connect failed: ENETUNREACH")
        )

        // Numbering starts at 1 and starts over for the non-network group below.
        networkExceptions.forEachIndexed { index, exception ->
            val shouldShow = StartupFailureHandler.shouldShowFailurePage(exception)
            Log.d(TAG, "测试 ${index + 1}: ${exception::class.java.simpleName} - ${exception.message}")
            Log.d(TAG, "结果: ${if (shouldShow) "显示失败页面" else "不显示失败页面"}")
        }

        // 测试非网络异常
        val nonNetworkExceptions = listOf(
            IllegalArgumentException("Invalid argument"),
            NullPointerException("Null pointer"),
            RuntimeException("Some other error")
        )

        Log.d(TAG, "测试非网络异常:")
        nonNetworkExceptions.forEachIndexed { index, exception ->
            val shouldShow = StartupFailureHandler.shouldShowFailurePage(exception)
            Log.d(TAG, "测试 ${index + 1}: ${exception::class.java.simpleName} - ${exception.message}")
            Log.d(TAG, "结果: ${if (shouldShow) "显示失败页面" else "不显示失败页面"}")
        }
    }

    /**
     * 测试启动失败页面跳转
     */
    fun triggerStartupFailurePage(context: Context) {
        Log.d(TAG, "手动触发启动失败页面")
        // Called without an exception, and before the page is shown.
        StartupFailureHandler.logStartupFailure("手动测试触发")
        StartupFailureHandler.showStartupFailurePage(context)
    }

    /**
     * 模拟网络连接失败场景
     */
    fun simulateNetworkFailure(context: Context) {
        Log.d(TAG, "模拟网络连接失败")
        val networkException = ConnectException("Failed to connect to /203.0.113.10:246")

        // The failure is logged whatever the decision below turns out to be.
        StartupFailureHandler.logStartupFailure("模拟网络连接失败", networkException)

        // If the handler rejects the exception, only the log entry above is left.
        if (StartupFailureHandler.shouldShowFailurePage(networkException)) {
            StartupFailureHandler.showStartupFailurePage(context)
        }
    }
}
