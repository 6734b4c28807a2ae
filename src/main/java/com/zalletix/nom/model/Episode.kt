package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 一起看的剧集项
 */
data class Episode(
    @SerializedName("name") val name: String,
    @SerializedName("url") val url: String = ""
)
