package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 上传到云端的播放记录；位置与时长单位为秒
 */
data class CloudPlayRecord(
    @SerializedName("vod_id") val vodId: String,
    @SerializedName("title") val title: String,
    @SerializedName("cover_image") val coverImage: String,
    @SerializedName("episode_index") val episodeIndex: Int,
    @SerializedName("play_position") val playPosition: Long,
    @SerializedName("duration") val duration: Long
)
