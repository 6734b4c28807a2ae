package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 我的求片列表响应，code 为 1 表示成功
 */
data class MyMovieRequestsResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: List<MovieRequest> = emptyList()
)
