package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 房间列表响应
 */
data class WatchRoomResponse(
    @SerializedName("code")
    val code: Int,

    @SerializedName("msg")
    val msg: String,

    @SerializedName("data")
    val data: List<WatchRoom>
)
