/*
 * Gson payload holding an optional ChatMessage under the "message" key.
 */
package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

data class SendMessageData(
    @SerializedName("message") val message: ChatMessage?
)
