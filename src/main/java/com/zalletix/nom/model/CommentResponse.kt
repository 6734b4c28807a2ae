/*
 * Carries a status code, a message and the parsed comment list, which is empty if the data key is
 * missing.
 */
package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

data class CommentResponse(
    @SerializedName("code")
    val code: Int = 0,
    
    @SerializedName("message")
    val message: String = "",
    
    @SerializedName("data")
    val data: List<Comment> = emptyList()
)
