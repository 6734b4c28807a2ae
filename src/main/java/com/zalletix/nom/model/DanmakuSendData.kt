package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 已发送的一条弹幕；time 为视频内秒数
 */
data class DanmakuSendData(
    @SerializedName("video_id") val videoId: String,
    @SerializedName("text") val text: String,
    @SerializedName("time") val time: Float,
    @SerializedName("type") val type: Int,
    @SerializedName("color") val color: String,
    @SerializedName("size") val size: Int
)
