package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 创建房间请求
 */
data class CreateRoomRequest(
    @SerializedName("room_name")
    val roomName: String,
    @SerializedName("video_id")
    val videoId: String,
    @SerializedName("episode_index")
    val episodeIndex: Int,
    @SerializedName("is_private")
    val isPrivate: Boolean = false,
    @SerializedName("max_members")
    val maxMembers: Int = 10
)
