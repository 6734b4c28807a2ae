package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 分类筛选项：类型、地区、年份
 */
data class CategoryFilters(
    @SerializedName("types") val types: List<TypeFilter> = emptyList(),
    @SerializedName("areas") val areas: List<String> = emptyList(),
    @SerializedName("years") val years: List<String> = emptyList()
)
