package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 开屏图片
 */
data class SplashImage(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("image_url") val imageUrl: String = ""
)
