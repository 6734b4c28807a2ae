/*
 * Holds one page of topics together with the total count, page number and page size.
 */
package com.zalletix.nom.model

data class TopicSquareData(
    val list: List<TopicItem>,
    val total: Int,
    val page: Int,
    val limit: Int
)
