package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 同步播放记录的响应，code 为 1 表示成功
 */
data class SyncPlayRecordsResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: SyncPlayRecordsData? = null
)

/**
 * 同步结果：更新与新增的条数
 */
data class SyncPlayRecordsData(
    @SerializedName("updated_count") val updatedCount: Int = 0,
    @SerializedName("added_count") val addedCount: Int = 0
)
