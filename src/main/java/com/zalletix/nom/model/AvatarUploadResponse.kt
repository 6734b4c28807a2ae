package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 上传头像的响应（data 为新头像地址）
 */
data class AvatarUploadResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: String? = null
)
