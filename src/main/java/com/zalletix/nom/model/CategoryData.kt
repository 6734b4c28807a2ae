package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 分类响应中的一项：单个视频，或带 videos 的分类分组
 */
data class CategoryData(
    @SerializedName("vod_id") val vodId: String? = null,
    @SerializedName("type_id") val typeId: String? = null,
    @SerializedName("type_name") val typeName: String? = null,
    @SerializedName("vod_name") val vodName: String? = null,
    @SerializedName("vod_level") val vodLevel: String? = null,
    @SerializedName("vod_area") val vodArea: String? = null,
    @SerializedName("vod_lang") val vodLang: String? = null,
    @SerializedName("vod_year") val vodYear: String? = null,
    @SerializedName("vod_pic_slide") val vodPicSlide: String? = null,
    @SerializedName("vod_pic") val vodPic: String? = null,
    @SerializedName("vod_blurb") val vodBlurb: String? = null,
    @SerializedName("vod_remarks") val vodRemarks: String? = null,
    @SerializedName("vod_class") val vodClass: String? = null,
    @SerializedName("videos") val videos: List<VideoItem>? = null
)
