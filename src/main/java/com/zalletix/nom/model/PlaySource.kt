package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 播放源
 */
data class PlaySource(
    val name: String,
    val url: String,
    @SerializedName("source_key")
    val sourceKey: String,  // 数据源key
    @SerializedName("parse_apis")
    val parseApis: List<ParseApi>? = null  // 解析接口列表
) : Serializable
