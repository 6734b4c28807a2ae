package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 加入一起看房间的响应，code 为 1 表示成功
 */
data class JoinRoomResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("data") val data: WatchRoom? = null
)
