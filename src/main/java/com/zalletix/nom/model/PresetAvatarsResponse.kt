package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 预设头像列表响应
 */
data class PresetAvatarsResponse(
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: List<PresetAvatar>?
)
