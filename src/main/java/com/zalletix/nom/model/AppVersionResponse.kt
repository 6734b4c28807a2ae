package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 版本检查响应
 */
data class AppVersionResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: AppVersionData? = null
)
