package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 预设头像
 */
data class PresetAvatar(
    @SerializedName("id") val id: Int,
    @SerializedName("avatar_url") val avatarUrl: String,
    @SerializedName("avatar_name") val avatarName: String,
    @SerializedName("sort_order") val sortOrder: Int
)
