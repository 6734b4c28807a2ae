package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 消息列表响应，code 为 1 表示成功
 */
data class MessageResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: List<MessageItem> = emptyList()
)
