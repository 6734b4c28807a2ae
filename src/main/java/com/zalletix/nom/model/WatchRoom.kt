/*
 * Describes a shared viewing room read from snake_case JSON keys through Gson, with defaults for
 * the optional fields, and derives display text and a join check from its status and member
 * counts.
 */
package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

/**
 * 一起看房间数据类
 */
data class WatchRoom(
    @SerializedName("room_id")
    val roomId: String,

    @SerializedName("room_name")
    val roomName: String,

    @SerializedName("creator_name")
    val creatorName: String,

    @SerializedName("creator_avatar")
    val creatorAvatar: String? = null,

    @SerializedName("member_count")
    val memberCount: Int = 0,

    @SerializedName("max_members")
    val maxMembers: Int = 10,

    @SerializedName("is_private")
    val isPrivate: Boolean = false,

    @SerializedName("current_episode")
    val currentEpisode: Int = 1,

    @SerializedName("current_time")
    val currentTime: Long = 0L,

    @SerializedName("created_time")
    val createdTime: Long = System.currentTimeMillis(),

    @SerializedName("status")
    val status: String? = "playing"
) {
    /**
     * 获取状态文本
     */
    fun getStatusText(): String {
        // Maps the raw status to a Chinese label; null or any value other than the three known
        // ones falls to the unknown label.
        return when (status) {
            "playing" -> "播放中"
            "paused" -> "暂停中"
            "waiting" -> "等待中"
            else -> "未知"
        }
    }

    /**
     * 获取成员数量文本
     */
    fun getMemberCountText(): String {
        // Formats occupancy as current over capacity, e.g. 3 members with max 10 gives "3/10".
        return "$memberCount/$maxMembers"
    }

    /**
     * 是否还有空位
     */
    fun canJoin(): Boolean {
        // Strict comparison: 10 of 10 members returns false, 9 of 10 returns true.
        return memberCount < maxMembers
    }
}
