package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 消息中心的一条通知，isTop 为 1 表示置顶
 */
data class MessageItem(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String?,
    @SerializedName("content") val content: String?,
    @SerializedName("create_time") val createTime: String?,
    @SerializedName("is_top") val isTop: Int = 0
)
