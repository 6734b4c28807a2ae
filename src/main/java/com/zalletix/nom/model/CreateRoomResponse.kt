package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 创建房间响应
 */
data class CreateRoomResponse(
    @SerializedName("code")
    val code: Int,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: CreateRoomData?
)
