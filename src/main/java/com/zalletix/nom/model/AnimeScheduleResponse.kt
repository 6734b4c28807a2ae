/*
 * Returns anime entries as nested lists alongside a code and message.
 */
package com.zalletix.nom.model

data class AnimeScheduleResponse(
    val code: Int,
    val message: String,
    val data: List<List<AnimeItem>>
)
