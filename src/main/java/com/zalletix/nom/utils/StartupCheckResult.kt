/*
 * Models the outcome of a startup check as success, three kinds of network or server failure, or a
 * failure that carries the thrown exception. Each outcome maps to a failure-page decision and a
 * user-facing message.
 */
package com.zalletix.nom.utils

/**
 * 启动检查结果
 */
sealed class StartupCheckResult {
    object Success : StartupCheckResult()
    object NetworkUnavailable : StartupCheckResult()
    object NetworkUnreachable : StartupCheckResult()
    object ServerUnavailable : StartupCheckResult()
    data class CheckFailed(val exception: Exception) : StartupCheckResult()
    
    fun shouldShowFailurePage(): Boolean = when (this) {
        is Success -> false
        is NetworkUnavailable, is NetworkUnreachable, is ServerUnavailable, is CheckFailed -> true
    }
    
    /**
     * CheckFailed inserts exception.message into a string template, so a null message appears as
     * the text null.
     */
    fun getErrorMessage(): String = when (this) {
        is Success -> "检查成功"
        is NetworkUnavailable -> "网络连接不可用，请检查网络设置"
        is NetworkUnreachable -> "网络连接异常，无法访问互联网"
        is ServerUnavailable -> "服务器连接失败，请稍后重试"
        is CheckFailed -> "启动检查失败: ${exception.message}"
    }
}
