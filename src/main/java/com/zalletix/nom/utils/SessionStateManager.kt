/*
 * Keeps, in memory, whether the user dismissed the reward-video dialog and when.
 * markRewardDialogDismissed sets both fields, the reset and clear methods set them back to false
 * and 0, and the remaining methods only read them. Both fields live on an object, so they last
 * only as long as the process.
 */
package com.zalletix.nom.utils

import android.util.Log

/**
 * 应用会话状态管理器
 * 用于管理应用运行时的临时状态，应用重启后这些状态会重置
 */
object SessionStateManager {
    
    private const val TAG = "SessionStateManager"
    
    // 是否已经关闭过激励视频对话框（本次会话）
    private var hasUserDismissedRewardDialog = false
    
    // 用户关闭激励视频对话框的时间戳
    private var dialogDismissedTime = 0L
    
    /**
     * 用户关闭激励视频对话框
     */
    fun markRewardDialogDismissed() {
        hasUserDismissedRewardDialog = true
        // Wall-clock milliseconds. A value of 0 means no dismissal since the process started or
        // since the last reset.
        dialogDismissedTime = System.currentTimeMillis()
        Log.d(TAG, "用户已关闭激励视频对话框，本次会话将不再显示")
    }
    
    /**
     * 检查用户是否已关闭过激励视频对话框（本次会话）
     */
    fun hasUserDismissedRewardDialog(): Boolean {
        Log.d(TAG, "检查激励视频对话框状态: hasUserDismissedRewardDialog=$hasUserDismissedRewardDialog")
        return hasUserDismissedRewardDialog
    }
    
    /**
     * 重置激励视频对话框状态
     */
    fun resetRewardDialogState() {
        hasUserDismissedRewardDialog = false
        dialogDismissedTime = 0L
        Log.d(TAG, "激励视频对话框状态已重置")
    }
    
    /**
     * 获取用户关闭对话框的时间戳
     */
    fun getDialogDismissedTime(): Long {
        return dialogDismissedTime
    }
    
    /**
     * 获取会话状态信息
     */
    fun getSessionInfo(): String {
        return "RewardDialog: dismissed=$hasUserDismissedRewardDialog, time=$dialogDismissedTime"
    }
    
    /**
     * 清除所有会话状态
     */
    fun clearAllSessionState() {
        // Does the same as resetRewardDialogState, apart from the log message.
        hasUserDismissedRewardDialog = false
        dialogDismissedTime = 0L
        Log.d(TAG, "所有会话状态已清除")
    }
}
