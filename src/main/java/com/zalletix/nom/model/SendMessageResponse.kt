/*
 * Gson envelope that pairs a numeric code and optional msg text with nullable message data.
 */
package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

data class SendMessageResponse(
    @SerializedName("code") val code: Int,
    @SerializedName("msg") val msg: String?,
    @SerializedName("data") val data: SendMessageData?
)
