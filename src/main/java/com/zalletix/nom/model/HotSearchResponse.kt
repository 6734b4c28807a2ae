package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 热搜关键词响应
 */
data class HotSearchResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: List<String> = emptyList()
)
