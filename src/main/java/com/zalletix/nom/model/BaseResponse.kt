package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 通用响应：code、message 与任意数据
 */
data class BaseResponse<T>(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: T? = null
)
