package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 话题下的视频，随 TopicItem 一起序列化传递
 */
data class TopicVideo(
    @SerializedName("vod_id") val vodId: Int = 0,
    @SerializedName("vod_name") val vodName: String = "",
    @SerializedName("vod_pic") val vodPic: String = "",
    @SerializedName("vod_remarks") val vodRemarks: String? = null,
    @SerializedName("vod_actor") val vodActor: String = "",
    @SerializedName("vod_year") val vodYear: String = "",
    @SerializedName("vod_area") val vodArea: String = "",
    @SerializedName("vod_lang") val vodLang: String = "",
    @SerializedName("vod_score") val vodScore: Int = 0,
    @SerializedName("vod_blurb") val vodBlurb: String = ""
) : Serializable
