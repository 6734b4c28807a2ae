package com.zalletix.nom.api

import android.util.Log
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit客户端单例
 * - ApiService 与 AdBannerService 共用同一个 Retrofit 实例和基础URL
 */
object RetrofitClient {
    private const val TAG = "RetrofitClient"
    
    // API基础URL
    private val apiBaseUrl: String
        get() = ApiConfig.getAdminApiUrl()
    
    // 解密拦截器
    private val decryptionInterceptor = DecryptionInterceptor()
    
    // 日志拦截器 - 跟踪API请求和响应
    private val loggingInterceptor = HttpLoggingInterceptor { message ->
        Log.d(TAG, message)
    }.apply {
        // BODY level writes whole request and response bodies to logcat. Only the Authorization
        // header is masked; other headers and body fields appear as sent.
        level = HttpLoggingInterceptor.Level.BODY
        // 不在日志中输出认证令牌
        redactHeader("Authorization")
    }
    
    // OkHttp客户端
    private val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(decryptionInterceptor)
        .addInterceptor(loggingInterceptor)
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .build()
    
    // Retrofit实例
    internal val retrofit: Retrofit by lazy {
        // The base URL is read only once, when this lazy block first runs. Later changes to
        // ApiConfig do not reach apiService or adBannerService.
        Retrofit.Builder()
            .baseUrl(apiBaseUrl)
            .client(okHttpClient)
            // 回调交给主线程，与 Retrofit 在 Android 上的默认做法相同（不依赖虚拟机名的判断）
            .callbackExecutor(android.os.Handler(android.os.Looper.getMainLooper())::post)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
    
    // ApiService实例 - 懒加载，只在第一次访问时创建
    @get:JvmName("apiServiceInstance")
    val apiService: ApiService by lazy {
        retrofit.create(ApiService::class.java)
    }
    /** 获取 ApiService（函数形式） */
    fun getApiService(): ApiService = apiService
    
    // AdBannerService实例 - 懒加载，只在第一次访问时创建
    @get:JvmName("adBannerServiceInstance")
    val adBannerService: AdBannerService by lazy {
        retrofit.create(AdBannerService::class.java)
    }
    /** 获取 AdBannerService（函数形式） */
    fun getAdBannerService(): AdBannerService = adBannerService
    
    /**
     * 获取当前API基础URL
     */
    fun getBaseUrl(): String {
        // This reads ApiConfig on every call, so it can differ from the URL the shared Retrofit
        // instance was built with.
        return apiBaseUrl
    }
}
