package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 同步播放记录的请求体
 */
data class SyncPlayRecordsRequest(
    @SerializedName("records") val records: List<CloudPlayRecord>
)
