package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 短剧列表的分页信息
 */
data class ShortDramaPagination(
    @SerializedName("page") val page: Int = 1,
    @SerializedName("limit") val limit: Int = 20,
    @SerializedName("total") val total: Int = 0
)
