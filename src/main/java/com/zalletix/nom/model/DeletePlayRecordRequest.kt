package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 删除单条播放记录的请求体
 */
data class DeletePlayRecordRequest(
    @SerializedName("vod_id") val vodId: String
)
