/*
 * Config payload holding only the server key as a ServerConfig.
 */
package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

data class AppConfigResponse(
    @SerializedName("server") val server: ServerConfig
)
