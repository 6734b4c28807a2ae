package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 登录用户信息（由 UserSession 以 JSON 保存）；endTime 为 VIP 到期时间（秒）
 */
data class UserModel(
    @SerializedName("user_id") val userId: Int,
    @SerializedName("username") val username: String,
    @SerializedName("nickname") val nickname: String,
    @SerializedName("portrait") val portrait: String?,
    @SerializedName("points") val points: Int,
    @SerializedName("end_time") val endTime: Long,
    @SerializedName("group_id") val groupId: Int,
    @SerializedName("group_name") val groupName: String? = null,
    @SerializedName("group_display_name") val groupDisplayName: String? = null,
    @SerializedName("group_icon") val groupIcon: String? = null,
    @SerializedName("token") val token: String
)
