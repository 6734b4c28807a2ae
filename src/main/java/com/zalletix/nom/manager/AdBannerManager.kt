/*
 * Keeps one process-wide copy of the ad lists fetched from the ad banner service, and reports ad
 * views and clicks back to it. loadAdBanners fetches asynchronously. It replaces all three lists
 * only on a good response, then hands those same lists to the caller's AdBannerCallback, and every
 * other outcome reaches onError. handleAdClick reports the click first and then opens the ad's
 * clickUrl. Callers must report views themselves through recordAdView.
 */
package com.zalletix.nom.manager

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

import com.zalletix.nom.api.RetrofitClient
import com.zalletix.nom.model.AdBanner
import com.zalletix.nom.model.AdBannerResponse
import com.zalletix.nom.model.BaseResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 广告管理器
 * 负责加载和管理所有广告数据，包括轮播图、横幅、播放页面广告
 */
class AdBannerManager private constructor() {

    companion object {
        private const val TAG = "AdBannerManager"

        @Volatile
        private var instance: AdBannerManager? = null

        fun getInstance(): AdBannerManager {
            return instance ?: synchronized(this) {
                instance ?: AdBannerManager().also { instance = it }
            }
        }
    }

    // 广告数据
    var carouselAds: List<AdBanner> = emptyList()
        /**
         * Only loadAdBanners changes these lists. They stay empty until the first good load, and
         * after a failed load they keep their previous values.
         */
        private set
    var bannerAds: List<AdBanner> = emptyList()
        private set
    var playerAds: List<AdBanner> = emptyList()
        private set

    /**
     * 加载所有广告数据
     */
    fun loadAdBanners(callback: AdBannerCallback) {
        Log.d(TAG, "开始加载广告数据")

        RetrofitClient.getAdBannerService().getAdBanners().enqueue(
            object : Callback<AdBannerResponse> {
                override fun onResponse(call: Call<AdBannerResponse>, response: Response<AdBannerResponse>) {
                    // Both checks must pass. An HTTP 2xx response whose body code is not 200 also
                    // goes to onError with the HTTP status; for example, HTTP 200 carrying code
                    // 500 reports "failed: 200".
                    if (response.isSuccessful && response.body()?.code == 200) {
                        val data = response.body()?.data
                        if (data != null) {
                            // All three lists are swapped before the callback runs, so the public
                            // getters and the callback arguments hold the same data.
                            carouselAds = data.carousel
                            bannerAds = data.banner
                            playerAds = data.player
                            Log.d(TAG, "广告数据加载成功: 轮播图${carouselAds.size}个, 横幅${bannerAds.size}个, 播放页面${playerAds.size}个")
                            callback.onSuccess(carouselAds, bannerAds, playerAds)
                        } else {
                            Log.e(TAG, "广告数据为空")
                            callback.onError("广告数据为空")
                        }
                    } else {
                        Log.e(TAG, "加载广告数据失败: ${response.code()}")
                        callback.onError("加载广告数据失败: ${response.code()}")
                    }
                }

                // Reached when no usable response was obtained, such as a network error; the
                // throwable's message may be null, and it goes into the error text as is.
                override fun onFailure(call: Call<AdBannerResponse>, t: Throwable) {
                    Log.e(TAG, "加载广告数据网络错误", t)
                    callback.onError("网络错误: ${t.message}")
                }
            }
        )
    }

    /**
     * 记录广告展示
     */
    fun recordAdView(adId: Int) {
        // The result is only logged; nothing is retried or passed back to the caller.
        RetrofitClient.getAdBannerService().recordAdView(adId = adId).enqueue(
            object : Callback<BaseResponse<Any>> {
                override fun onResponse(call: Call<BaseResponse<Any>>, response: Response<BaseResponse<Any>>) {
                    if (response.isSuccessful) {
                        Log.d(TAG, "记录广告展示成功: adId=$adId")
                    } else {
                        Log.e(TAG, "记录广告展示失败: ${response.code()}")
                    }
                }

                override fun onFailure(call: Call<BaseResponse<Any>>, t: Throwable) {
                    Log.e(TAG, "记录广告展示网络错误", t)
                }
            }
        )
    }

    /**
     * 处理广告点击
     */
    fun handleAdClick(context: Context, ad: AdBanner) {
        // 记录点击
        recordAdClick(ad.id)

        // 跳转到广告链接
        try {
            // An implicit VIEW intent lets the system choose an app for the URL. The catch below
            // absorbs failures such as no app handling it, so the caller does not crash, but by
            // then the click has already been reported.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(ad.clickUrl)
            context.startActivity(intent)
            Log.d(TAG, "广告点击跳转成功: ${ad.clickUrl}")
        } catch (e: Exception) {
            Log.e(TAG, "广告点击跳转失败", e)
        }
    }

    /**
     * 记录广告点击
     */
    private fun recordAdClick(adId: Int) {
        RetrofitClient.getAdBannerService().recordAdClick(adId = adId).enqueue(
            object : Callback<BaseResponse<Any>> {
                override fun onResponse(call: Call<BaseResponse<Any>>, response: Response<BaseResponse<Any>>) {
                    if (response.isSuccessful) {
                        Log.d(TAG, "记录广告点击成功: adId=$adId")
                    } else {
                        Log.e(TAG, "记录广告点击失败: ${response.code()}")
                    }
                }

                override fun onFailure(call: Call<BaseResponse<Any>>, t: Throwable) {
                    Log.e(TAG, "记录广告点击网络错误", t)
                }
            }
        )
    }

    /**
     * 广告加载回调
     */
    interface AdBannerCallback {
        /**
         * playerAds has a default, so callers of onSuccess may omit it; this manager always passes
         * all three lists.
         */
        fun onSuccess(
            carouselAds: List<AdBanner>,
            bannerAds: List<AdBanner>,
            playerAds: List<AdBanner> = emptyList()
        )
        fun onError(message: String)
    }
}
