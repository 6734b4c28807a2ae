package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 登录响应，code 为 1 表示成功
 */
data class LoginResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: LoginData? = null
)
