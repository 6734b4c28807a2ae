/*
 * Reports update availability and the latest version, both required; the other fields are
 * optional, and property names match JSON keys directly.
 */
package com.zalletix.nom.model

data class AppVersionData(
    val has_update: Boolean,
    val latest_version: String,
    val update_message: String? = null,
    val download_url: String? = null,
    val app_store_url: String? = null,
    val force_update: Boolean = false,
    val publish_time: String? = null
)
