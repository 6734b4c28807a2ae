package com.zalletix.nom.api

import retrofit2.Retrofit

/**
 * 接口客户端入口：与 RetrofitClient 共用同一个 Retrofit（解密拦截器、日志、Gson）
 */
object ApiClient {

    /** 主接口服务 */
    @get:JvmName("apiService")
    val apiService: ApiService
        get() = RetrofitClient.apiService

    // 用户账号接口服务 - 懒加载
    private val userService: UserApiService by lazy {
        RetrofitClient.retrofit.create(UserApiService::class.java)
    }

    /**
     * 获取主接口服务
     */
    fun getApiService(): ApiService = apiService

    /**
     * 获取用户账号接口服务
     */
    fun getUserApiService(): UserApiService = userService

    /**
     * 获取 Retrofit 实例（用于创建其他接口服务）
     */
    fun getInstance(): Retrofit = RetrofitClient.retrofit
}
