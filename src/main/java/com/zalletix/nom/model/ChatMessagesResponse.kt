package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 一起看聊天消息列表响应
 */
data class ChatMessagesResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("data") val data: List<ChatMessage>? = null
)
