package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 分类/视频列表响应（duanjuc.php、duanjusy.php），code 为 200 表示成功
 */
data class CategoryResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("data") val data: List<CategoryData> = emptyList(),
    @SerializedName("filters") val filters: CategoryFilters? = null
)
