package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 视频详情响应，code 为 1 表示成功
 */
data class VideoDetailResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("data") val data: VideoDetail? = null
)
