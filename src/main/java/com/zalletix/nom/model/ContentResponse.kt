package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 用户协议/隐私政策等内容响应，code 为 1 表示成功
 */
data class ContentResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: ContentData? = null
)
