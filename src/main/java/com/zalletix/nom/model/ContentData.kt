package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 内容正文（HTML）
 */
data class ContentData(
    @SerializedName("content") val content: String
)
