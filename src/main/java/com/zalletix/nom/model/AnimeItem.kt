/*
 * Describes one anime entry, with all fields except vodClass matched to JSON keys by name.
 */
package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

data class AnimeItem(
    val id: String,
    val title: String,
    val cover: String,
    val time: String,
    val remarks: String,
    val blurb: String,
    @SerializedName("vod_class") val vodClass: String = ""
)
