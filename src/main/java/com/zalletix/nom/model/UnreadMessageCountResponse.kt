package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 未读消息数量响应
 */
data class UnreadMessageCountResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: Int = 0
)
