package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 收藏条目
 */
data class FavoriteItem(
    @SerializedName("vod_id") val vodId: Int,
    @SerializedName("title") val title: String?,
    @SerializedName("cover_image") val coverImage: String? = null,
    @SerializedName("vod_remarks") val vodRemarks: String? = null,
    @SerializedName("vod_class") val vodClass: String? = null
)
