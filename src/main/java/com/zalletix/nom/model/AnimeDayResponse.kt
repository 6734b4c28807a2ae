package com.zalletix.nom.model

/**
 * 某一天的番剧排期响应，code 为 1 表示成功
 */
data class AnimeDayResponse(
    val code: Int,
    val message: String,
    val data: List<AnimeItem>
)
