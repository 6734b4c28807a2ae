package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 弹幕数据响应
 */
data class DanmakuDataResponse(
    @SerializedName("code")
    val code: Int,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("danum")
    val danmakuCount: Int = 0,
    @SerializedName("danmuku")
    val danmakuList: List<List<Any>>? = null  // 二维数组格式: [时间(字符串或数字), 类型(left/right/top/bottom), 颜色, -, 内容, ...]
)
