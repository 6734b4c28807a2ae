/*
 * Asks the ad SDK for a full-screen video ad in the interstitial slot and keeps the loaded ad in a
 * single static field. The callback receives true with a fixed message when the ad loads, or false
 * with the SDK's message when it fails. Nothing in this object shows the ad.
 */
package com.zalletix.nom.utils

import android.app.Activity
import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

/**
 * 插屏广告管理器：预加载插屏广告
 */
object InterstitialAdManager {
    private const val TAG = "InterstitialAdManager"

    /**
     * Each successful load replaces the previously stored ad.
     */
    private var loadedAd: TTFullScreenVideoAd? = null

    /**
     * 预加载插屏广告，结果通过回调返回
     */
    fun preloadInterstitialAd(activity: Activity, callback: (Boolean, String) -> Unit) {
        val slot = AdSlot.Builder().setCodeId(AdConfigManager.getInterstitialAdId()).build()
        TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(slot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String) {
                Log.d(TAG, "插屏广告加载失败: $code $message")
                callback(false, message)
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                loadedAd = ad
                callback(true, "插屏广告加载成功")
            }
        })
    }

    /**
     * 释放已加载的广告
     */
    fun destroy() {
        // Only drops the reference; nothing is called on the ad itself.
        loadedAd = null
    }
}
