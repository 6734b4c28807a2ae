package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 会员套餐：天数与所需积分
 */
data class MembershipPackage(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("days") val days: Int,
    @SerializedName("points") val points: Int
)
