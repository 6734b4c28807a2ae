package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 一起看房间信息响应
 */
data class RoomInfoResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("data") val data: WatchRoom? = null
)
