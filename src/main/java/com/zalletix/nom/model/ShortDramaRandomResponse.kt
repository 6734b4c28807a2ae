package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 随机短剧响应，code 为 1 表示成功
 */
data class ShortDramaRandomResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: List<ShortDrama> = emptyList()
)
