package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 用户信息响应，code 为 1 表示成功
 */
data class UserInfoResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: UserInfo? = null
)
