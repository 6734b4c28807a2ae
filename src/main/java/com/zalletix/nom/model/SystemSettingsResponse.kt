/*
 * Pairs a status code and message with settings data that may be null.
 */
package com.zalletix.nom.model

data class SystemSettingsResponse(
    val code: Int,
    val message: String,
    val data: SystemSettings?
)
