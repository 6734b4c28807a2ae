/*
 * Describes one topic as Gson reads it, with each snake_case JSON key mapped onto a property by
 * its annotation; the topic nests its own videos and is Java-serializable as a whole.
 */
package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TopicItem(
    @SerializedName("topic_id") val topicId: Int,
    @SerializedName("topic_name") val topicName: String,
    @SerializedName("topic_des") val topicDes: String,
    @SerializedName("topic_pic") val topicPic: String,
    @SerializedName("topic_pic_thumb") val topicPicThumb: String,
    @SerializedName("topic_status") val topicStatus: Int,
    @SerializedName("topic_sort") val topicSort: Int,
    @SerializedName("topic_color") val topicColor: String,
    @SerializedName("topic_level") val topicLevel: Int,
    @SerializedName("topic_score") val topicScore: String,
    @SerializedName("topic_hits") val topicHits: Int,
    @SerializedName("topic_time") val topicTime: Long,
    @SerializedName("topic_time_add") val topicTimeAdd: Long,
    @SerializedName("topic_rel_vod") val topicRelVod: String,
    @SerializedName("topic_blurb") val topicBlurb: String,
    @SerializedName("topic_remarks") val topicRemarks: String,
    @SerializedName("video_count") val videoCount: Int,
    val videos: List<TopicVideo>,
    @SerializedName("topic_time_format") val topicTimeFormat: String,
    @SerializedName("topic_time_add_format") val topicTimeAddFormat: String
) : Serializable
