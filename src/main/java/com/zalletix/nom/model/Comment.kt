/*
 * Holds one comment or reply, read from the JSON keys named in @SerializedName, with defaults for
 * any absent field, and derives display facts from it. A null parentId marks a top-level comment;
 * any parentId marks a reply. The membership label falls back from the display name to the group
 * name, then to a VIP label that depends on group and expiry time. likeCount, replyCount and the
 * reply lists are var, so they can be changed in place after parsing.
 */
package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Comment(
    @SerializedName("id")
    val id: Int = 0,
    
    @SerializedName("vod_id")
    val vodId: Int = 0,
    
    @SerializedName("user_id")
    val userId: Int = 0,
    
    @SerializedName("parent_id")
    val parentId: Int? = null,
    
    @SerializedName("reply_to_user_id")
    val replyToUserId: Int? = null,
    
    @SerializedName("username")
    val username: String = "",
    
    @SerializedName("avatar")
    val avatar: String = "",
    
    @SerializedName("is_official")
    val isOfficial: Int = 0,
    
    @SerializedName("group_id")
    val groupId: Int = 1,
    
    @SerializedName("group_name")
    val groupName: String? = null,
    
    @SerializedName("group_display_name")
    val groupDisplayName: String? = null,
    
    @SerializedName("group_icon")
    val groupIcon: String? = null,
    
    @SerializedName("user_end_time")
    val userEndTime: Long = 0,
    
    @SerializedName("reply_to_username")
    val replyToUsername: String? = null,
    
    @SerializedName("content")
    val content: String = "",
    
    @SerializedName("likes")
    var likeCount: Int = 0,
    
    @SerializedName("reply_count")
    var replyCount: Int = 0,
    
    @SerializedName("time")
    val time: String = "",
    
    var isRepliesExpanded: Boolean = false,
    
    var replies: MutableList<Comment> = mutableListOf(),
    
    @SerializedName("children")
    var children: MutableList<Comment> = mutableListOf()
) : Serializable {
    
    fun isMainComment(): Boolean = parentId == null
    
    fun isReply(): Boolean = parentId != null
    
    fun isOfficialUser(): Boolean = isOfficial == 1
    
    /**
     * A user counts as VIP only when groupId is 3 and userEndTime, in epoch seconds, is later than
     * now; with the default userEndTime of 0 the user is never VIP.
     */
    fun isVipUser(): Boolean {
        // userEndTime is compared in seconds
        val now = System.currentTimeMillis() / 1000
        return groupId == 3 && userEndTime > now
    }
    
    /**
     * Null and empty names are both skipped, so an empty groupDisplayName falls through to
     * groupName, and a fixed label is used only when both names are missing.
     */
    fun getMemberGroupDisplayName(): String? {
        return when {
            !groupDisplayName.isNullOrEmpty() -> groupDisplayName
            !groupName.isNullOrEmpty() -> groupName
            isVipUser() -> "VIP会员"
            else -> null
        }
    }

    fun getReplyCountText(): String {
        return when {
            replyCount == 0 -> "相关回复 0 条"
            replyCount == 1 -> "相关回复 1 条"
            else -> "相关回复 $replyCount 条"
        }
    }

    /**
     * A count is shown only for top-level comments with at least one reply, so replies never show
     * one.
     */
    fun shouldShowReplyCount(): Boolean {
        return isMainComment() && replyCount > 0
    }
}
