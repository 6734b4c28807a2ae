package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 评论区顶部的官方通知，isOfficial 为 1 表示官方
 */
data class OfficialNotice(
    @SerializedName("username") val username: String = "",
    @SerializedName("avatar") val avatar: String? = null,
    @SerializedName("content") val content: String = "",
    @SerializedName("time") val time: String = "",
    @SerializedName("is_official") val isOfficial: Int = 1
)
