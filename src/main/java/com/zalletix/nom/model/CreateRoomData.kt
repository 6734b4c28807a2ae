package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 新建房间的信息
 */
data class CreateRoomData(
    @SerializedName("room_id") val roomId: String
)
