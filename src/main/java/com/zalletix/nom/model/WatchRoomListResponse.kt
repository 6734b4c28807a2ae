package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 房间列表响应
 */
data class WatchRoomListResponse(
    @SerializedName("code")
    val code: Int,

    @SerializedName("message")
    val message: String,

    @SerializedName("data")
    val data: List<WatchRoom>
)
