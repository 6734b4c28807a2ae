package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 购买/兑换 VIP 的响应，code 为 1 表示成功
 */
data class VipPurchaseResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String? = null
)
