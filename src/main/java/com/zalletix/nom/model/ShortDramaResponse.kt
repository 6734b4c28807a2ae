package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 短剧列表响应，code 为 1 表示成功
 */
data class ShortDramaResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: ShortDramaData
)
