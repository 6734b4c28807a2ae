/*
 * Holds one danmaku API source entry as Gson fills it from snake_case JSON keys, with its URL,
 * priority, timeout and status kept as raw values.
 */
package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

data class DanmakuApiConfig(
    @SerializedName("id") val id: Int,
    @SerializedName("api_name") val apiName: String,
    @SerializedName("api_url") val apiUrl: String,
    @SerializedName("priority") val priority: Int,
    @SerializedName("timeout") val timeout: Int,
    @SerializedName("status") val status: Int,
    @SerializedName("create_time") val createTime: String,
    @SerializedName("update_time") val updateTime: String
)
