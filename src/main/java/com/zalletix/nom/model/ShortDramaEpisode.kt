package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 短剧的一集：名称与播放地址
 */
data class ShortDramaEpisode(
    @SerializedName("name") val name: String,
    @SerializedName("play_url") val playUrl: String
)
