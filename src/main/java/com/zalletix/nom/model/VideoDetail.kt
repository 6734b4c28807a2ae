package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 视频详情（duanju.php），可放入 Bundle 传递
 */
data class VideoDetail(
    @SerializedName("vod_id") val vodId: Int = 0,
    @SerializedName("vod_name") val vodName: String = "",
    @SerializedName("type_id") val typeId: String = "",
    @SerializedName("type_name") val typeName: String = "",
    @SerializedName("vod_remarks") val vodRemarks: String = "",
    @SerializedName("vod_pic") val vodPic: String? = null,
    @SerializedName("vod_director") val vodDirector: String = "",
    @SerializedName("vod_actor") val vodActor: String = "",
    @SerializedName("vod_year") val vodYear: String = "",
    @SerializedName("vod_area") val vodArea: String = "",
    @SerializedName("vod_class") val vodClass: String = "",
    @SerializedName("vod_content") val vodContent: String = "",
    @SerializedName("play_sources") val playSources: List<PlaySource> = emptyList()
) : Serializable
