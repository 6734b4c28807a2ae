package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 用户信息与可购买的会员套餐
 */
data class UserInfo(
    @SerializedName("username") val username: String = "",
    @SerializedName("points") val points: Int = 0,
    @SerializedName("is_vip") val isVip: Boolean = false,
    @SerializedName("vip_expire") val vipExpire: String = "",
    @SerializedName("packages") val packages: List<MembershipPackage>? = null,
    @SerializedName("portrait") val portrait: String? = null,
    @SerializedName("end_time") val endTime: Long = 0L,
    @SerializedName("group_id") val groupId: Int = 1
)
