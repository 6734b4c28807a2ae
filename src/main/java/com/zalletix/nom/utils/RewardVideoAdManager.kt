/*
 * Loads a reward video and shows it as soon as it arrives, turning the ad SDK's events into
 * RewardVideoCallback calls. On load it stores the ad, reports onAdLoaded, attaches the
 * interaction listener and then starts playback. A failure to load or to start playing is reported
 * with a message. A reward is passed on only when the SDK marks it as verified.
 */
package com.zalletix.nom.utils

import android.app.Activity
import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

/**
 * 激励视频广告管理器：加载并播放激励视频，奖励只来自广告SDK的回调
 */
object RewardVideoAdManager {
    private const val TAG = "RewardVideoAdManager"

    /**
     * Holds the most recently loaded ad; destroy only clears the reference.
     */
    private var currentAd: TTRewardVideoAd? = null

    /**
     * 激励视频回调
     */
    interface RewardVideoCallback {
        fun onAdLoaded()
        fun onAdLoadFailed(error: String)
        fun onAdShowed()
        fun onAdShowFailed(error: String)
        fun onAdClicked()
        fun onAdClosed()
        fun onRewardEarned(rewardName: String, rewardAmount: Int)
        fun onSkipped()
    }

    /**
     * 加载激励视频，加载成功后立即播放
     */
    fun loadAndShowRewardVideo(activity: Activity, callback: RewardVideoCallback) {
        val slot = AdSlot.Builder().setCodeId(AdConfigManager.getRewardVideoAdId()).build()
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(slot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String) {
                Log.d(TAG, "激励视频加载失败: $code $message")
                callback.onAdLoadFailed(message)
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                currentAd = ad
                callback.onAdLoaded()
                // The listener is attached before showRewardVideoAd so the first show event cannot
                // be missed.
                ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() = callback.onAdShowed()
                    override fun onAdClick() = callback.onAdClicked()
                    override fun onAdClose() = callback.onAdClosed()
                    override fun onSkippedVideo() {
                        Log.d(TAG, "激励视频被跳过")
                        callback.onSkipped()
                    }
                    // An unverified reward is dropped without any callback, and the values are
                    // forwarded as name first, then amount.
                    override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String) {
                        if (rewardVerify) callback.onRewardEarned(rewardName, rewardAmount)
                    }
                })
                try {
                    ad.showRewardVideoAd(activity)
                } catch (e: Exception) {
                    // A null exception message is replaced with a fixed text, so the callback
                    // always receives a string.
                    callback.onAdShowFailed(e.message ?: "播放失败")
                }
            }
        })
    }

    /**
     * 释放广告
     */
    fun destroy() {
        currentAd = null
    }
}
