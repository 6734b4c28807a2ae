/*
 * Wraps grouped advertisements in an envelope with a numeric code and message.
 */
package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

data class AdBannerResponse(
    @SerializedName("code") val code: Int,
    @SerializedName("msg") val msg: String,
    @SerializedName("data") val data: AdBannerData
)
