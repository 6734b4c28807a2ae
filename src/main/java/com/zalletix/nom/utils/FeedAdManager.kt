/*
 * Requests native feed ads from the ad SDK and passes the result to a FeedAdCallback. loadFeedAd
 * builds an ad slot from the feed ad ID that AdConfigManager supplies and the requested count. Of
 * the callback's methods, only onAdLoaded and onAdFailed are called from here. destroyAd disposes
 * of a single ad.
 */
package com.zalletix.nom.utils

import android.content.Context
import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd

/**
 * 信息流广告管理器
 */
object FeedAdManager {
    private const val TAG = "FeedAdManager"

    /**
     * 信息流广告回调
     */
    interface FeedAdCallback {
        fun onAdLoaded(ads: List<TTFeedAd>)
        fun onAdFailed(code: Int, message: String)
        fun onAdShow(ad: TTFeedAd)
        fun onAdClick(ad: TTFeedAd)
        fun onAdDismiss(ad: TTFeedAd)
    }

    /**
     * 加载 count 条信息流广告
     */
    fun loadFeedAd(context: Context, count: Int, callback: FeedAdCallback) {
        // setAdCount asks for count ads in one request under the configured slot ID.
        val slot = AdSlot.Builder().setCodeId(AdConfigManager.getFeedAdId()).setAdCount(count).build()
        TTAdSdk.getAdManager().createAdNative(context).loadFeedAd(slot, object : TTAdNative.FeedAdListener {
            override fun onError(code: Int, message: String) {
                Log.d(TAG, "信息流广告加载失败: $code $message")
                callback.onAdFailed(code, message)
            }

            override fun onFeedAdLoad(ads: List<TTFeedAd>) {
                // The list is forwarded exactly as received, with no logging or filtering.
                callback.onAdLoaded(ads)
            }
        })
    }

    /**
     * 销毁广告
     */
    fun destroyAd(ad: TTFeedAd) {
        ad.destroy()
    }
}
