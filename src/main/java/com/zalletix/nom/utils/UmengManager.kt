/*
 * Records initialisation, page start and end, and activity resume and pause by writing debug lines
 * under one tag. No method keeps state, so callers may call them in any order and as often as they
 * like.
 */
package com.zalletix.nom.utils

import android.app.Activity
import android.content.Context
import android.util.Log

/**
 * 统计管理器：记录页面与生命周期事件（未接入统计SDK，仅写日志）
 */
object UmengManager {
    private const val TAG = "UmengManager"

    /**
     * 初始化统计
     */
    fun initialize(context: Context) {
        Log.d(TAG, "统计初始化: ${context.packageName}")
    }

    /**
     * 页面开始
     */
    fun onPageStart(context: Context, page: String) = Log.d(TAG, "页面开始: $page")

    /**
     * 页面结束
     */
    fun onPageEnd(context: Context, page: String) = Log.d(TAG, "页面结束: $page")

    /**
     * Activity 恢复
     */
    fun onResume(activity: Activity) = Log.d(TAG, "onResume: ${activity.javaClass.simpleName}")

    /**
     * Activity 暂停
     */
    fun onPause(activity: Activity) = Log.d(TAG, "onPause: ${activity.javaClass.simpleName}")
}
