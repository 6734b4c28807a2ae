/*
 * Wraps the list of danmaku API source entries with the response code and message.
 */
package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

data class DanmakuApiResponse(
    @SerializedName("code") val code: Int,
    @SerializedName("msg") val msg: String,
    @SerializedName("data") val data: List<DanmakuApiConfig>
)
