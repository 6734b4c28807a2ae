package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 注册、发送验证码、重置密码的响应，code 为 1 表示成功
 */
data class RegisterResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: RegisterData? = null
)
