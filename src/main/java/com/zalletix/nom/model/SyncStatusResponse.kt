package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 一起看同步状态响应（房间当前集数、进度与播放状态）
 */
data class SyncStatusResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("data") val data: WatchRoom? = null
)
