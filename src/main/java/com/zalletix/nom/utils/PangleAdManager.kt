/*
 * Starts the ad SDK and reports which ad slot IDs are in effect. init builds the SDK config from
 * the app ID that AdConfigManager supplies and the app name resource, then passes success or
 * failure on to the caller's callback. The getCurrent getters read fields of one SystemSettings
 * object built with its default values, not from AdConfigManager.
 */
package com.zalletix.nom.utils

import android.content.Context
import android.util.Log
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.zalletix.nom.R
import com.zalletix.nom.model.SystemSettings

/**
 * 穿山甲广告SDK封装：初始化与当前广告位ID
 */
object PangleAdManager {
    private const val TAG = "PangleAdManager"

    /** 未下发系统设置时使用的默认广告位 */
    private val defaults = SystemSettings()

    /**
     * SDK 初始化回调
     */
    interface InitCallback {
        fun onSuccess()
        fun onFail(code: Int, message: String)
    }

    /**
     * 初始化广告SDK
     */
    fun init(context: Context, callback: InitCallback) {
        val config = TTAdConfig.Builder()
            .appId(AdConfigManager.getPangleAppId())
            .appName(context.getString(R.string.app_name))
            .build()
        // The application context is passed so the SDK is never handed an activity.
        TTAdSdk.init(context.applicationContext, config, object : TTAdSdk.InitCallback {
            override fun success() {
                Log.d(TAG, "广告SDK初始化成功")
                callback.onSuccess()
            }

            override fun fail(code: Int, message: String) {
                Log.e(TAG, "广告SDK初始化失败: $code $message")
                callback.onFail(code, message)
            }
        })
    }

    /**
     * SDK 版本
     */
    fun getSDKVersion(): String = TTAdSdk.getAdManager().sdkVersion

    /**
     * 当前应用ID
     */
    fun getCurrentAppId(): String = defaults.pangleAppId

    /**
     * 当前开屏广告位ID
     */
    fun getCurrentSplashAdId(): String = defaults.splashAdId

    /**
     * 当前插屏广告位ID
     */
    fun getCurrentInterstitialAdId(): String = defaults.interstitialAdId

    /**
     * 当前激励视频广告位ID
     */
    fun getCurrentRewardVideoAdId(): String = defaults.rewardVideoAdId
}
