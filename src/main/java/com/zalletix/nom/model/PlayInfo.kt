package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 播放信息
 */
data class PlayInfo(
    @SerializedName("from")
    val from: String,

    @SerializedName("episodes")
    val episodes: List<ShortDramaEpisode>
)
