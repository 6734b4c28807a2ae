package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 播放源的解析接口；apiUrl 中的 {url} 替换为原地址，timeout 单位为秒
 */
data class ParseApi(
    @SerializedName("api_name") val apiName: String = "",
    @SerializedName("api_url") val apiUrl: String = "",
    @SerializedName("is_client_parse") val isClientParse: Boolean = false,
    @SerializedName("player_core") val playerCore: String? = null,
    @SerializedName("timeout") val timeout: Int = 10,
    @SerializedName("header_origin") val headerOrigin: String? = null,
    @SerializedName("header_referer") val headerReferer: String? = null
) : Serializable
