package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 快捷入口列表响应，code 为 1 表示成功
 */
data class ShortcutResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: List<ShortcutItem>? = null
)
