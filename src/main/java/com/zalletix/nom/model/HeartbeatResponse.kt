package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 一起看心跳响应
 */
data class HeartbeatResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("msg") val msg: String? = null
)
