/*
 * Describes one advertisement as read from JSON, binding snake_case keys to camelCase properties.
 */
package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * Kotlin callers may omit both counts, which then default to zero.
 */
data class AdBanner(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("image_url") val imageUrl: String,
    @SerializedName("click_url") val clickUrl: String,
    @SerializedName("position") val position: Int,
    @SerializedName("view_count") val viewCount: Int = 0,
    @SerializedName("click_count") val clickCount: Int = 0
)
