package com.zalletix.nom.api

import com.zalletix.nom.model.AdBannerResponse
import com.zalletix.nom.model.BaseResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * 广告横幅接口：获取横幅、记录展示与点击
 */
interface AdBannerService {
    // 获取广告横幅
    @GET("api.php?action=get_ad_banners")
    fun getAdBanners(): Call<AdBannerResponse>

    // 记录广告展示
    @FormUrlEncoded
    @POST("api.php?action=record_ad_view")
    fun recordAdView(@Field("ad_id") adId: Int): Call<BaseResponse<Any>>

    // 记录广告点击
    @FormUrlEncoded
    @POST("api.php?action=record_ad_click")
    fun recordAdClick(@Field("ad_id") adId: Int): Call<BaseResponse<Any>>
}
