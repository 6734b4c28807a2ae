package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 一起看播放进度更新的响应
 */
data class UpdateProgressResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("msg") val msg: String? = null
)
