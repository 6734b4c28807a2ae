/*
 * Groups advertisements into three lists keyed carousel, banner and player.
 */
package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * Kotlin callers omitting a list get an empty one.
 */
data class AdBannerData(
    @SerializedName("carousel") val carousel: List<AdBanner> = emptyList(),
    @SerializedName("banner") val banner: List<AdBanner> = emptyList(),
    @SerializedName("player") val player: List<AdBanner> = emptyList()
)
