/*
 * Holds the latest server-sent SystemSettings in one volatile reference and answers each getter
 * from it. init and updateSettings make the same assignment, and init also logs. Before either is
 * called, the getters return "", false and 0.
 */
package com.zalletix.nom.utils

import android.util.Log
import com.zalletix.nom.model.SystemSettings

/**
 * 系统设置管理器：保存服务器下发的系统设置
 */
object SystemSettingsManager {
    private const val TAG = "SystemSettingsManager"

    /**
     * Volatile so settings stored on one thread are seen by getters running on another.
     */
    @Volatile
    private var settings: SystemSettings? = null

    /**
     * 用启动时加载的系统设置初始化
     */
    fun init(settings: SystemSettings) {
        this.settings = settings
        Log.d(TAG, "系统设置已初始化")
    }

    /**
     * 更新系统设置
     */
    fun updateSettings(settings: SystemSettings) {
        this.settings = settings
    }

    /**
     * 排行榜头图地址，未设置时为空串
     */
    fun getRankHeaderBgUrl(): String = settings?.rankHeaderBgUrl ?: ""

    /**
     * 是否开启邮箱注册
     */
    fun isEmailRegisterEnabled(): Boolean = settings?.emailRegisterEnabled ?: false

    /**
     * 激励视频免广告时长（分钟）
     */
    fun getRewardVideoAdFreeDuration(): Int = settings?.rewardVideoAdFreeDuration ?: 0
}
