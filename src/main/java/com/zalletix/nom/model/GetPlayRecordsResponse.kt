package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 云端播放记录列表响应，code 为 1 表示成功
 */
data class GetPlayRecordsResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: PlayRecordsData? = null
)

/**
 * 云端播放记录列表
 */
data class PlayRecordsData(
    @SerializedName("records") val records: List<CloudPlayRecordItem>? = null
)
