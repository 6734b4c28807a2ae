package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 视频条目（列表、轮播、排行等处共用）
 */
data class VideoItem(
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
    @SerializedName("vod_sub") val vodSub: String? = null,
    @SerializedName("id") val id: String? = null
) {
    /** 是否已收藏（本地状态，null 表示未知） */
    @SerializedName("is_favorited")
    var isFavorited: Boolean? = null

    /**
     * 以编号、标题、封面、集数构造（即 vod_id、vod_name、vod_pic、vod_remarks）
     */
    constructor(id: String?, title: String?, thumbnailUrl: String?, episode: String?) :
        this(vodId = id, vodName = title, vodPic = thumbnailUrl, vodRemarks = episode)

    /**
     * 以副标题为第5个参数的构造形式，第14个参数为等级
     */
    constructor(
        vodId: String?, typeId: String?, typeName: String?, vodName: String?, subTitle: String?,
        vodArea: String?, vodLang: String?, vodYear: String?, vodPicSlide: String?, vodPic: String?,
        vodBlurb: String?, vodRemarks: String?, vodClass: String?, vodLevel: String?
    ) : this(
        vodId, typeId, typeName, vodName, vodLevel, vodArea, vodLang, vodYear, vodPicSlide, vodPic,
        vodBlurb, vodRemarks, vodClass, vodSub = subTitle
    )
}
