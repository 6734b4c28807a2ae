/*
 * Server settings whose app and vpn flags are stored as strings.
 */
package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

// 服务器配置
data class ServerConfig(
    @SerializedName("url") val url: String,
    @SerializedName("app") val app: String,
    @SerializedName("vpn") val vpn: String = "false"
) {
    /**
     * Only "true" in any letter case counts as enabled, and any other text gives false.
     */
    val isAppEnabled: Boolean get() = app.equals("true", ignoreCase = true)
    val isVpnDetectionEnabled: Boolean get() = vpn.equals("true", ignoreCase = true)
}
