/*
 * Resolves advertising configuration: ad-unit IDs and label text come from the backend
 * SystemSettings when present, otherwise from PangleAdManager or literal fallbacks. Display
 * decisions combine the master switch in isAdEnabled, each placement's own flag, and a per-user
 * ad-free check. That check consults VIP status through UserSession and VipUtils and the timed
 * exemption kept by AdFreeManager. Because isAdEnabled returns false, every shouldShowAd and
 * isXxxAdEnabled check evaluates to false and getAdFreeStatus reports no ads. updateSystemSettings
 * replaces systemSettings, and cleanup clears it along with the other state.
 */
package com.zalletix.nom.utils

import android.content.Context
import android.util.Log
import com.zalletix.nom.model.SystemSettings

/**
 * 广告配置管理器
 * 统一管理广告开关状态、后台配置参数
 * 提供广告开关逻辑的统一入口
 */
object AdConfigManager {
    private const val TAG = "AdConfigManager"
    /**
     * Reported by isInitialized(). Within this object only cleanup assigns it, setting it to
     * false.
     */
    private var isInitialized = false
    /**
     * Stays null until updateSystemSettings runs. Each getter falls back when either the object or
     * the individual field is null.
     */
    var systemSettings: SystemSettings? = null
        private set
    /**
     * Needed by the ad-free checks. When it is null, isUserAdFree returns false and
     * refreshUserStatus does nothing; cleanup sets it to null.
     */
    private var context: Context? = null

    fun isInitialized() = isInitialized

    /**
     * 初始化入口，当前不做任何处理
     * @param context 上下文
     * @param systemSettings 后台系统设置
     */
    fun init(context: Context?, systemSettings: SystemSettings?) {
    }

    /**
     * 获取广告总开关状态（固定关闭）
     */
    fun isAdEnabled(): Boolean {
        // This is the master switch every display check starts with. Returning false makes
        // shouldShowAd and all slot checks false, and shouldSkipAds true.
        return false
    }

    /**
     * 获取穿山甲应用ID
     */
    fun getPangleAppId(): String {
        // The Elvis operator covers both a missing settings object and a null pangleAppId.
        return systemSettings?.pangleAppId ?: PangleAdManager.getCurrentAppId()
    }

    /**
     * 获取开屏广告位ID
     */
    fun getSplashAdId(): String {
        return systemSettings?.splashAdId ?: PangleAdManager.getCurrentSplashAdId()
    }

    /**
     * 获取信息流广告位ID
     */
    fun getFeedAdId(): String {
        // The same literal fallback is used by getTemplateFeedAdId.
        return systemSettings?.feedAdId ?: "15542"
    }
    
    /**
     * 获取横幅广告位ID
     */
    fun getBannerAdId(): String {
        return systemSettings?.bannerAdId ?: "15538"
    }
    
    /**
     * 获取插屏广告位ID
     */
    fun getInterstitialAdId(): String {
        // Ignores systemSettings and always asks PangleAdManager.
        return PangleAdManager.getCurrentInterstitialAdId()
    }
    
    /**
     * 获取激励视频广告位ID
     */
    fun getRewardVideoAdId(): String {
        return PangleAdManager.getCurrentRewardVideoAdId()
    }

    /**
     * 获取热门标签文本
     */
    fun getHotLabelText(): String {
        return systemSettings?.hotLabelText ?: "热门"
    }

    /**
     * 检查当前用户是否可以跳过广告
     * 包括VIP用户和免广告状态
     */
    private fun isUserAdFree(): Boolean {
        return try {
            // This return sits inside the try, so it exits the whole function with false.
            val ctx = context ?: return false
            
            // 每次调用时实时检查，不使用缓存
            val vipSkipAds = isVipUserSkipAds(ctx)
            val adFree = AdFreeManager.getInstance(ctx).isAdFree()
            // Either source is enough; for example, a non-VIP user with rewarded time left still
            // counts as ad-free.
            val result = vipSkipAds || adFree
            
            Log.d(TAG, "免广告状态检查(实时): VIP跳过=$vipSkipAds, 激励视频免广告=$adFree, 最终结果=$result")
            result
        } catch (e: Exception) {
            // Any failure in the lookups counts as not ad-free rather than propagating to callers.
            Log.w(TAG, "检查免广告状态失败", e)
            false
        }
    }

    /**
     * 检查VIP用户是否可以跳过广告
     */
    private fun isVipUserSkipAds(context: Context): Boolean {
        return try {
            // 先检查VIP跳过广告功能是否启用
            val vipSkipAdsEnabled = systemSettings?.vipSkipAds ?: true // 默认启用
            
            if (!vipSkipAdsEnabled) {
                Log.d(TAG, "系统设置中VIP跳过广告功能已关闭")
                return false
            }
            
            // 检查用户是否为VIP用户
            val userSession = UserSession.getInstance(context)
            val userInfo = userSession.getUserInfo()
            val isVip = VipUtils.isVipUser(userInfo)
            
            Log.d(TAG, "VIP跳过广告检查: 功能启用=$vipSkipAdsEnabled, 用户VIP状态=$isVip")
            isVip
        } catch (e: Exception) {
            Log.w(TAG, "检查VIP跳过广告状态失败", e)
            false
        }
    }

    /**
     * 获取免广告状态描述
     */
    fun getAdFreeStatus(): String {
        return try {
            // The master switch is checked first, so while it is off the ad-free branch never
            // runs.
            if (!isAdEnabled()) {
                "应用无广告"
            } else if (isUserAdFree()) {
                val ctx = context
                if (ctx != null) {
                    // The value is floored minutes, so 119 seconds left shows as 1.
                    val remainingMinutes = AdFreeManager.getInstance(ctx).getRemainingAdFreeMinutes()
                    "免广告中（剩余${remainingMinutes}分钟）"
                } else {
                    "免广告中"
                }
            } else {
                "广告已启用"
            }
        } catch (e: Exception) {
            Log.w(TAG, "获取免广告状态失败", e)
            "状态获取失败"
        }
    }

    /**
     * 更新系统设置
     * 当从后台获取到最新设置时调用
     */
    fun updateSystemSettings(newSettings: SystemSettings) {
        // The whole object is replaced rather than merged. Nothing is cached, so later getters see
        // the new values immediately.
        systemSettings = newSettings
        Log.d(TAG, "系统设置已更新")
        Log.d(TAG, "广告总开关: ${newSettings.adEnabled}")
    }

    /**
     * 强制刷新用户状态缓存
     * 当VIP状态或免广告状态发生变化时调用
     */
    fun refreshUserStatus() {
        Log.d(TAG, "强制刷新用户状态缓存")
        // 所有检查都实时进行
        val ctx = context
        // The results are only logged and then discarded; every check already reads live state.
        if (ctx != null) {
            val vipSkipAds = isVipUserSkipAds(ctx)
            val adFree = AdFreeManager.getInstance(ctx).isAdFree()
            Log.d(TAG, "用户状态刷新后: VIP跳过广告=$vipSkipAds, 激励视频免广告=$adFree")
        }
    }

    /**
     * 获取广告配置概要信息
     */
    fun getConfigSummary(): String {
        // The summary lists four fields; the per-slot flags and the other IDs are not included.
        return systemSettings?.let { settings ->
            """
            广告配置信息:
            广告总开关: ${settings.adEnabled}
            穿山甲应用ID: ${settings.pangleAppId}
            开屏广告位: ${settings.splashAdId}
            热门标签: ${settings.hotLabelText}
            """.trimIndent()
        } ?: "广告配置未初始化"
    }

    /**
     * 检查是否应该显示广告
     * 综合考虑广告开关状态和用户免广告状态
     */
    fun shouldShowAd(): Boolean {
        // Because of short-circuiting, isUserAdFree is evaluated only when the master switch is
        // on.
        return isAdEnabled() && !isUserAdFree()
    }

    /**
     * 检查开屏广告是否可以显示
     */
    fun isSplashAdEnabled(): Boolean {
        // A null slot flag counts as on. The log line calls isAdEnabled and isUserAdFree again, so
        // with the switch on the ad-free lookup runs twice per call.
        val result = isAdEnabled() && (systemSettings?.splashAdEnabled ?: true) && !isUserAdFree()
        Log.d(TAG, "isSplashAdEnabled: $result (总开关: ${isAdEnabled()}, 开屏开关: ${systemSettings?.splashAdEnabled}, 免广告: ${isUserAdFree()})")
        return result
    }
    
    /**
     * 检查信息流广告是否可以显示
     */
    fun isFeedAdEnabled(): Boolean {
        val result = isAdEnabled() && (systemSettings?.feedAdEnabled ?: true) && !isUserAdFree()
        Log.d(TAG, "isFeedAdEnabled: $result (总开关: ${isAdEnabled()}, 信息流开关: ${systemSettings?.feedAdEnabled}, 免广告: ${isUserAdFree()})")
        return result
    }
    
    /**
     * 获取模板信息流广告位ID
     * 优先使用后台配置的templateFeedAdId，如果未配置则使用默认ID
     */
    fun getTemplateFeedAdId(): String {
        return systemSettings?.templateFeedAdId ?: "15542"
    }
    
    /**
     * 检查插屏广告是否可以显示
     */
    fun isInterstitialAdEnabled(): Boolean {
        val result = isAdEnabled() && (systemSettings?.interstitialAdEnabled ?: true) && !isUserAdFree()
        Log.d(TAG, "isInterstitialAdEnabled: $result (总开关: ${isAdEnabled()}, 插屏开关: ${systemSettings?.interstitialAdEnabled}, 免广告: ${isUserAdFree()})")
        return result
    }
    
    /**
     * 检查激励视频广告是否可以显示
     */
    fun isRewardVideoAdEnabled(): Boolean {
        val result = isAdEnabled() && (systemSettings?.rewardVideoAdEnabled ?: true) && !isUserAdFree()
        Log.d(TAG, "isRewardVideoAdEnabled: $result (总开关: ${isAdEnabled()}, 激励视频开关: ${systemSettings?.rewardVideoAdEnabled}, 免广告: ${isUserAdFree()})")
        return result
    }
    
    /**
     * 检查横幅广告是否可以显示
     */
    fun isBannerAdEnabled(): Boolean {
        val result = isAdEnabled() && (systemSettings?.bannerAdEnabled ?: true) && !isUserAdFree()
        Log.d(TAG, "isBannerAdEnabled: $result (总开关: ${isAdEnabled()}, 横幅开关: ${systemSettings?.bannerAdEnabled}, 免广告: ${isUserAdFree()})")
        return result
    }

    /**
     * 检查是否需要跳过所有广告
     */
    fun shouldSkipAds(): Boolean {
        return !isAdEnabled()
    }

    /**
     * 获取激励视频免广告时长
     */
    fun getRewardVideoAdFreeDuration(): Long {
        return 0L
    }
    
    /**
     * 获取所有广告状态信息（用于调试）
     */
    fun getAllAdStatus(): String {
        // Each slot check called here also writes its own log line.
        val sb = StringBuilder().apply {
            append("=== 广告配置状态 ===\n")
            append("广告总开关: ${isAdEnabled()}\n")
            append("用户免广告状态: ${isUserAdFree()}\n")
            append("系统设置已加载: ${systemSettings != null}\n")
            append("\n=== 各广告位状态 ===\n")
            append("开屏广告: ${isSplashAdEnabled()} (后台开关: ${systemSettings?.splashAdEnabled})\n")
            append("信息流广告: ${isFeedAdEnabled()} (后台开关: ${systemSettings?.feedAdEnabled})\n")
            append("插屏广告: ${isInterstitialAdEnabled()} (后台开关: ${systemSettings?.interstitialAdEnabled})\n")
            append("激励视频广告: ${isRewardVideoAdEnabled()} (后台开关: ${systemSettings?.rewardVideoAdEnabled})\n")
            append("横幅广告: ${isBannerAdEnabled()} (后台开关: ${systemSettings?.bannerAdEnabled})\n")
        }
        return sb.toString()
    }
    
    /**
     * 打印所有广告状态到日志
     */
    fun logAllAdStatus() {
        Log.d(TAG, getAllAdStatus())
    }
    
    /**
     * 清理资源
     */
    fun cleanup() {
        // This resets all three fields together, so getters fall back to their defaults
        // afterwards.
        systemSettings = null
        isInitialized = false
        context = null
        Log.d(TAG, "广告配置管理器已清理")
    }
}
