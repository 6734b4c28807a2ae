package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * “我的”页自定义模块列表响应（模块为名称、图标、链接的键值对象）
 */
data class MineCustomModuleResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: List<Map<String, Any?>> = emptyList()
)
