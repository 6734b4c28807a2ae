package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 添加/取消收藏的响应，code 为 1 表示成功
 */
data class FavoriteActionResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String = ""
)
