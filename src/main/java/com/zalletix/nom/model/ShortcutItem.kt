package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 首页快捷入口：名称、图标与点击打开的链接
 */
data class ShortcutItem(
    @SerializedName("name") val name: String?,
    @SerializedName("icon_url") val iconUrl: String? = null,
    @SerializedName("target_url") val targetUrl: String
)
