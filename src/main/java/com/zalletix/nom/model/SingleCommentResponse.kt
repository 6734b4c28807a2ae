package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 提交回复的响应：返回新建的那条评论，code 为 1 表示成功
 */
data class SingleCommentResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: Comment? = null
)
