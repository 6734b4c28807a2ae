/*
 * Holds one movie request read through Gson and maps its status code to a display label.
 */
package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 求片记录，status：0 待处理，1 处理中，2 已上线，3 已拒绝
 */
data class MovieRequest(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("movie_name") val movieName: String,
    @SerializedName("description") val description: String? = null,
    @SerializedName("status") val status: Int = 0,
    @SerializedName("admin_reply") val adminReply: String? = null,
    @SerializedName("create_time") val createTime: String
) {
    /**
     * 获取状态文本
     */
    fun getStatusText(): String = when (status) {
        // Codes 0 to 3 have labels; any other code, including negative ones, gives the unknown
        // label.
        0 -> "待处理"
        1 -> "处理中"
        2 -> "已上线"
        3 -> "已拒绝"
        else -> "未知"
    }
}
