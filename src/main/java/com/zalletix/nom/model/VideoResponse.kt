package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 按分类获取的视频列表响应，code 为 200 表示成功
 */
data class VideoResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("data") val data: List<VideoItem> = emptyList()
)
