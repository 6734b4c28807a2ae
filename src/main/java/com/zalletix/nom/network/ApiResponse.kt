package com.zalletix.nom.network

import com.google.gson.annotations.SerializedName

/**
 * 通用接口响应包装
 */
data class ApiResponse<T>(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: T? = null
)
