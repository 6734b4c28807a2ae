/*
 * Wraps topic-square page data with a status code and message, and the data here is declared
 * non-null.
 */
package com.zalletix.nom.model

data class TopicSquareResponse(
    val code: Int,
    val message: String,
    val data: TopicSquareData
)
