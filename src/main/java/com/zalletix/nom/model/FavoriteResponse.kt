package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 收藏列表响应，code 为 1 表示成功
 */
data class FavoriteResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: List<FavoriteItem> = emptyList()
)
