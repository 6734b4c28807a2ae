package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 首页分类标签
 */
data class CategoryItem(
    @SerializedName("type_id") val typeId: String,
    @SerializedName("name") val name: String?
)
