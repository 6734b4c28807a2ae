package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 一起看房间内的一条聊天消息
 */
data class ChatMessage(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("username") val username: String = "",
    @SerializedName("message") val message: String = "",
    @SerializedName("message_type") val messageType: String = "text",
    @SerializedName("created_time") val createdTime: Long = 0L
)
