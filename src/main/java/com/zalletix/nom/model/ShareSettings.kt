/*
 * Share text, link and optional image, with property names used directly as the JSON keys.
 */
package com.zalletix.nom.model

data class ShareSettings(
    val id: Int,
    val title: String,
    val content: String,
    val share_url: String,
    val image_url: String?
)
