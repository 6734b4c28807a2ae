package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 官方通知响应，code 为 1 表示成功
 */
data class OfficialNoticeResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: OfficialNotice? = null
)
