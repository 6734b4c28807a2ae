/*
 * One short drama listing entry, mapped from vod_-prefixed and other snake_case JSON keys to
 * camelCase properties: covers, score, remarks, blurb, type name and its play info list.
 */
package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * Only the hits and the hot label text and colour are nullable, and every other field is declared
 * non-null.
 */
data class ShortDrama(
    @SerializedName("vod_id") val vodId: Int,
    @SerializedName("vod_name") val vodName: String,
    @SerializedName("vod_pic") val vodPic: String,
    @SerializedName("vod_pic_thumb") val vodPicThumb: String,
    @SerializedName("vod_score") val vodScore: Int,
    @SerializedName("vod_hits") val vodHits: String?,
    @SerializedName("vod_remarks") val vodRemarks: String,
    @SerializedName("vod_blurb") val vodBlurb: String,
    @SerializedName("hot_label") val hotLabel: String?,
    @SerializedName("hot_label_color") val hotLabelColor: String?,
    @SerializedName("type_name") val typeName: String,
    @SerializedName("play_info") val playInfo: List<PlayInfo>
)
