package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 单个类型的筛选项（属性名与 JSON 键一致）
 */
data class TypeFilter(
    val type_id: String? = null,
    val name: String? = null,
    @SerializedName("class") val class_: List<String?> = emptyList(),
    val area: List<String?> = emptyList(),
    val year: List<String?> = emptyList()
)
