/*
 * Response envelope holding a code, a message and nullable share settings.
 */
package com.zalletix.nom.model

data class ShareSettingsResponse(
    val code: Int,
    val message: String,
    val data: ShareSettings?
)
