/*
 * Declares the Retrofit endpoints the app uses to reach its backend. Video search, listing and
 * detail go to duanjusy.php, duanjuc.php and duanju.php. Accounts, favorites, play records,
 * comments, VIP and content go to api.php, where an action value picks the operation.
 * Watch-together rooms and chat go to watch_together_api.php, and the topic square goes to
 * topic_api.php. Each method only builds a Call, and no request is sent until the caller executes
 * or enqueues it. Methods that need a login take the token as the raw Authorization header value,
 * so the caller must supply the whole header string.
 */
package com.zalletix.nom.api

import com.zalletix.nom.model.AppVersionResponse
import com.zalletix.nom.model.AvatarUploadResponse
import com.zalletix.nom.model.BaseResponse
import com.zalletix.nom.model.CategoryResponse
import com.zalletix.nom.model.ChatMessagesResponse
import com.zalletix.nom.model.CommentResponse
import com.zalletix.nom.model.CommentSubmitResponse
import com.zalletix.nom.model.ContentResponse
import com.zalletix.nom.model.CreateRoomResponse
import com.zalletix.nom.model.DeletePlayRecordRequest
import com.zalletix.nom.model.FavoriteActionResponse
import com.zalletix.nom.model.FavoriteResponse
import com.zalletix.nom.model.GetPlayRecordsResponse
import com.zalletix.nom.model.HeartbeatResponse
import com.zalletix.nom.model.HotSearchResponse
import com.zalletix.nom.model.JoinRoomResponse
import com.zalletix.nom.model.LeaveRoomResponse
import com.zalletix.nom.model.MessageResponse
import com.zalletix.nom.model.MineCustomModuleResponse
import com.zalletix.nom.model.MovieRequestSubmitResponse
import com.zalletix.nom.model.MyMovieRequestsResponse
import com.zalletix.nom.model.OfficialNoticeResponse
import com.zalletix.nom.model.PresetAvatarsResponse
import com.zalletix.nom.model.RoomInfoResponse
import com.zalletix.nom.model.RoomStatusResponse
import com.zalletix.nom.model.SendMessageResponse
import com.zalletix.nom.model.ShareSettingsResponse
import com.zalletix.nom.model.ShortcutResponse
import com.zalletix.nom.model.SingleCommentResponse
import com.zalletix.nom.model.SplashImage
import com.zalletix.nom.model.SyncPlayRecordsRequest
import com.zalletix.nom.model.SyncPlayRecordsResponse
import com.zalletix.nom.model.SyncStatusResponse
import com.zalletix.nom.model.SystemSettingsResponse
import com.zalletix.nom.model.TopicSquareResponse
import com.zalletix.nom.model.UnreadMessageCountResponse
import com.zalletix.nom.model.UpdateProgressResponse
import com.zalletix.nom.model.UserInfoResponse
import com.zalletix.nom.model.VideoDetailResponse
import com.zalletix.nom.model.VideoResponse
import com.zalletix.nom.model.VipPurchaseResponse
import com.zalletix.nom.model.WatchRoomListResponse
import com.zalletix.nom.network.ApiResponse
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Retrofit builds the implementation at runtime from these annotations, and each relative path is
 * resolved against the base URL of the Retrofit instance that creates it. Some methods fix the
 * action in the path, such as api.php?action=get_user_info. Others take action as a query
 * parameter with a default, so passing a different value sends the request to another operation;
 * getContent has no default and always needs one. Query parameters that are null are left out of
 * the URL, so getVideos(page = 2, type_id = 5) sends duanjuc.php?limit=30&page=2&type_id=5.
 * Default values only apply when the call is made from Kotlin.
 */
interface ApiService {
    // 搜索视频
    @GET("duanjusy.php")
    fun searchVideos(
        @Query("suggest") keyword: String,
        @Query("limit") limit: Int = 30, // 每页30条
        @Query("page") page: Int = 1,
        @Query("type_id") typeId: String? = null  // 支持按分类搜索
    ): Call<CategoryResponse>

    // 获取分类列表
    @GET("duanjusy.php")
    fun getTypeList(): Call<CategoryResponse>

    // 根据分类获取视频列表
    @GET("duanjuc.php")
    fun getVideosByCategory(
        @Query("type_id") typeId: String,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 30
    ): Call<VideoResponse>

    // 获取视频列表
    @GET("duanjuc.php")
    fun getVideos(
        @Query("limit") limit: Int = 30,
        @Query("page") page: Int = 1,
        @Query("suggest") suggest: String? = null,  // 关键词参数
        @Query("type_id") type_id: Int? = null,    // 分类ID
        @Query("area") area: String? = null,        // 地区
        @Query("year") year: String? = null,        // 年份
        @Query("class") className: String? = null,  // 类型（使用className因为class是Kotlin关键字）
        @Query("lang") language: String? = null,    // 语言
        @Query("rank") rank: Int? = null            // 排序类型
    ): Call<CategoryResponse>

    // 获取所有视频（无需传递分类ID）
    @GET("duanjuc.php")
    fun getAllCategories(
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 30
    ): Call<CategoryResponse>

    // 获取分类列表
    @GET("duanjusy.php")
    fun getCategories(
        @Query("limit") limit: Int = 30,
        @Query("page") page: Int = 1,
        @Query("suggest") suggest: String? = null,  // 关键词参数
        @Query("type_id") type_id: Int? = null,    // 分类ID
        @Query("area") area: String? = null,        // 地区
        @Query("year") year: String? = null,        // 年份
        @Query("class") className: String? = null,  // 类型（使用className因为class是Kotlin关键字）
        @Query("lang") language: String? = null,    // 语言
        @Query("rank") rank: Int? = null            // 排序类型
    ): Call<CategoryResponse>

    // 获取视频详情
    @GET("duanju.php")
    fun getVideoDetail(@Query("vod_id") vod_id: Int): Call<VideoDetailResponse>

    // 提交电影想看请求（匿名用户）
    @FormUrlEncoded
    @POST("api.php?action=submit_movie_request")
    fun submitMovieRequestAnonymous(
        @Field("movie_name") movieName: String,
        @Field("description") description: String?
    ): Call<com.zalletix.nom.model.MovieRequestSubmitResponse>

    // 提交电影想看请求（已登录用户）
    @FormUrlEncoded
    @POST("api.php?action=submit_movie_request")
    fun submitMovieRequest(
        @Header("Authorization") token: String,
        @Field("movie_name") movieName: String,
        @Field("description") description: String?
    ): Call<com.zalletix.nom.model.MovieRequestSubmitResponse>

    // 获取用户电影想看请求历史
    @GET("api.php?action=get_my_movie_requests")
    fun getMyMovieRequests(@Header("Authorization") token: String): Call<com.zalletix.nom.model.MyMovieRequestsResponse>

    // 获取官方通知
    @GET("api.php")
    fun getOfficialNotice(
        @Query("action") action: String = "get_official_notice",
        @Query("show_type") showType: Int
    ): Call<com.zalletix.nom.model.OfficialNoticeResponse>

    // 获取“我的”页自定义模块列表
    @GET("api.php?action=get_mine_custom_modules")
    fun getMineCustomModules(): Call<com.zalletix.nom.model.MineCustomModuleResponse>

    // 获取用户信息
    @GET("api.php?action=get_user_info")
    fun getUserInfo(
        @Header("Authorization") token: String
    ): Call<com.zalletix.nom.model.UserInfoResponse>  // 使用UserInfoResponse

    // 获取收藏列表
    @GET("api.php")
    fun getFavorites(
        @Header("Authorization") token: String,
        @Query("action") action: String = "get_favorites"
    ): Call<com.zalletix.nom.model.FavoriteResponse>

    // 添加收藏
    @FormUrlEncoded
    @POST("api.php?action=add_favorite")
    fun addFavorite(
        @Header("Authorization") token: String,
        @Field("vod_id") vodId: String,
        @Field("title") title: String,
        @Field("cover_image") coverImage: String
    ): Call<com.zalletix.nom.model.FavoriteActionResponse>

    // 删除收藏
    @FormUrlEncoded
    @POST("api.php?action=remove_favorite")
    fun removeFavorite(
        @Header("Authorization") token: String,
        @Field("vod_id") vodId: String
    ): Call<com.zalletix.nom.model.FavoriteActionResponse>

    // 获取播放记录
    @GET("api.php")
    fun getPlayRecords(
        @Header("Authorization") token: String,
        @Query("action") action: String = "get_play_records",
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 50
    ): Call<GetPlayRecordsResponse>

    // 上传头像
    @Multipart
    @POST("api.php?action=upload_avatar")
    fun uploadAvatar(
        @Header("Authorization") token: String,
        @Part avatar: MultipartBody.Part
    ): Call<AvatarUploadResponse>

    // 修改密码
    @FormUrlEncoded
    @POST("api.php?action=change_password")
    fun changePassword(
        @Header("Authorization") token: String,
        @Field("old_password") oldPassword: String,
        @Field("new_password") newPassword: String
    ): Call<BaseResponse<Any>>

    // 获取分享设置
    @GET("api.php?action=get_share_settings")
    fun getShareSettings(): Call<ShareSettingsResponse>

    // 获取系统设置
    @GET("api.php?action=get_system_settings")
    fun getSystemSettings(): Call<SystemSettingsResponse>

    // 删除单条播放记录
    @POST("api.php?action=delete_play_record")
    fun deletePlayRecord(
        @Header("Authorization") token: String,
        @Body request: DeletePlayRecordRequest
    ): Call<BaseResponse<Any>>

    // 清空所有播放记录
    @POST("api.php?action=clear_play_records")
    fun clearPlayRecords(
        @Header("Authorization") token: String
    ): Call<BaseResponse<Any>>

    // 同步播放记录到云端
    @POST("api.php?action=sync_play_records")
    fun syncPlayRecords(
        @Header("Authorization") token: String,
        @Body request: SyncPlayRecordsRequest
    ): Call<SyncPlayRecordsResponse>

    // 获取内容信息
    @GET("api.php")
    fun getContent(@Query("action") action: String): Call<ContentResponse>

    // 获取预设头像列表
    @GET("api.php?action=get_preset_avatars")
    fun getPresetAvatars(): Call<PresetAvatarsResponse>

    // 选择预设头像
    @FormUrlEncoded
    @POST("api.php?action=select_avatar")
    fun selectAvatar(
        @Header("Authorization") token: String,
        @Field("avatar_id") avatarId: Int
    ): Call<UserInfoResponse>

    // 更新用户昵称
    @FormUrlEncoded
    @POST("api.php?action=update_user_nickname")
    fun updateUserNickname(
        @Header("Authorization") token: String,
        @Field("nickname") nickname: String
    ): Call<UserInfoResponse>

    // 兑换卡片
    @POST("api.php?action=exchange_card")
    fun exchangeCard(
        @Header("Authorization") token: String,
        @Body request: Map<String, String>
    ): Call<VipPurchaseResponse>

    // 购买VIP套餐
    @FormUrlEncoded
    @POST("api.php?action=purchase_vip")
    fun purchaseVip(
        @Header("Authorization") token: String,
        @Field("package_id") packageId: Int
    ): Call<VipPurchaseResponse>

    // 提交观看广告奖励视频的VIP奖励请求
    @POST("api.php?action=grant_reward_video_vip")
    fun grantRewardVideoVip(
        @Header("Authorization") token: String
    ): Call<VipPurchaseResponse>

    // 心跳保持连接
    @FormUrlEncoded
    @POST("watch_together_api.php?action=heartbeat")
    fun watchRoomHeartbeat(
        @Header("Authorization") token: String,
        @Field("room_id") roomId: String
    ): Call<HeartbeatResponse>

    // 获取热搜关键词
    @GET("api.php?action=get_hot_searches")
    fun getHotSearches(): Call<HotSearchResponse>

    // 获取快捷方式
    @GET("api.php?action=get_shortcuts")
    fun getShortcuts(): Call<ShortcutResponse>

    // 获取某天的番剧排期（weekday 0-6，0为周日）
    @GET("api.php?action=get_anime_schedule")
    fun getDayAnime(@Query("weekday") weekday: Int): Call<com.zalletix.nom.model.AnimeDayResponse>

    // 获取评论列表
    @GET("api.php")
    fun getComments(
        @Query("action") action: String = "get_comments",
        @Query("vod_id") vodId: String,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 50
    ): Call<CommentResponse>

    // 提交评论（需要登录）
    @FormUrlEncoded
    @POST("api.php?action=submit_comment")
    fun submitComment(
        @Header("Authorization") token: String,
        @Field("vod_id") vodId: String,
        @Field("content") content: String
    ): Call<CommentSubmitResponse>

    // 获取隐私政策
    @GET("api.php?action=get_privacy_policy")
    fun getPrivacyPolicy(): Call<ContentResponse>

    // 获取用户协议
    @GET("api.php?action=get_user_agreement")
    fun getUserAgreement(): Call<ContentResponse>

    // 获取开屏页图片
    @GET("api.php?action=get_splash_images")
    fun getSplashImages(): Call<ApiResponse<List<SplashImage>>>

    // 获取评论的子回复
    @GET("api.php")
    fun getNestedReplies(
        @Query("action") action: String = "get_nested_replies",
        @Query("parent_id") parentId: Int,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 50
    ): Call<CommentResponse>

    // 获取回复列表（顶级回复）
    @GET("api.php")
    fun getReplies(
        @Query("action") action: String = "get_replies",
        @Query("parent_id") parentId: Int,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 10
    ): Call<CommentResponse>

    /**
     * Posts a reply under the comment with id parentId and returns the single created comment.
     * When replyToUserId is null, Retrofit leaves reply_to_user_id out of the form body, so the
     * server receives only parent_id and content. Because the defaulted replyToUserId comes before
     * content, a caller that skips it must pass content by name. For example, submitReply(token,
     * 12, content = "hi") sends parent_id=12&content=hi. A positional submitReply(token, 12, "hi")
     * does not compile, because the third slot expects an Int?.
     */
    @FormUrlEncoded
    @POST("api.php?action=submit_reply")
    fun submitReply(
        @Header("Authorization") token: String,
        @Field("parent_id") parentId: Int,
        @Field("reply_to_user_id") replyToUserId: Int? = null, // 可选参数，不回复特定用户时不传
        @Field("content") content: String
    ): Call<SingleCommentResponse>

    // 检查版本
    @GET("api.php?action=check_app_version")
    fun checkAppVersion(
        @Query("version") version: String,
        @Query("package_name") packageName: String = "com.zalletix.nom",
        @Query("platform") platform: String = "android"
    ): Call<AppVersionResponse>

    // ================= 一起看功能API =================

    // 获取一起看房间列表
    @GET("watch_together_api.php?action=get_rooms")
    fun getWatchRooms(
        @Query("video_id") videoId: String
    ): Call<WatchRoomListResponse>

    // 获取一起看房间信息
    @GET("watch_together_api.php?action=get_room_info")
    fun getWatchRoomInfo(
        @Header("Authorization") token: String,
        @Query("room_id") roomId: String
    ): Call<RoomInfoResponse>

    // 创建一起看房间
    @FormUrlEncoded
    @POST("watch_together_api.php?action=create_room")
    fun createWatchRoom(
        @Header("Authorization") token: String,
        @Field("room_name") roomName: String,
        @Field("video_id") videoId: String,
        @Field("episode_index") episodeIndex: Int,
        @Field("current_position") currentPosition: Long = 0,
        @Field("is_private") isPrivate: Int = 0,
        @Field("max_members") maxMembers: Int = 10
    ): Call<CreateRoomResponse>

    // 加入一起看房间
    @FormUrlEncoded
    @POST("watch_together_api.php?action=join_room")
    fun joinWatchRoom(
        @Header("Authorization") token: String,
        @Field("room_id") roomId: String
    ): Call<JoinRoomResponse>

    // 离开一起看房间
    @FormUrlEncoded
    @POST("watch_together_api.php?action=leave_room")
    fun leaveWatchRoom(
        @Header("Authorization") token: String,
        @Field("room_id") roomId: String
    ): Call<LeaveRoomResponse>

    // 同步一起看状态
    @FormUrlEncoded
    @POST("watch_together_api.php?action=sync_room")
    fun syncWatchRoom(
        @Header("Authorization") token: String,
        @Field("room_id") roomId: String,
        @Field("episode_index") episodeIndex: Int,
        @Field("current_position") currentPosition: Long,
        @Field("play_status") playStatus: String
    ): Call<SyncStatusResponse>

    // 更新一起看播放进度
    @FormUrlEncoded
    @POST("watch_together_api.php?action=update_progress")
    fun updateWatchProgress(
        @Header("Authorization") token: String,
        @Field("room_id") roomId: String,
        @Field("current_time") currentTime: Long,
        @Field("play_status") playStatus: String,
        @Field("episode_index") episodeIndex: Int? = null
    ): Call<UpdateProgressResponse>

    // 获取一起看同步状态
    @GET("watch_together_api.php?action=sync_status")
    fun syncWatchStatus(
        @Header("Authorization") token: String,
        @Query("room_id") roomId: String,
        @Query("last_sync_time") lastSyncTime: Long
    ): Call<SyncStatusResponse>

    // 发送聊天消息
    @FormUrlEncoded
    @POST("watch_together_api.php?action=send_message")
    fun sendChatMessage(
        @Header("Authorization") token: String,
        @Field("room_id") roomId: String,
        @Field("message") message: String,
        @Field("message_type") messageType: String = "text"
    ): Call<SendMessageResponse>

    // 获取聊天消息
    @GET("watch_together_api.php?action=get_messages")
    fun getChatMessages(
        @Header("Authorization") token: String,
        @Query("room_id") roomId: String,
        @Query("last_message_id") lastMessageId: Int = 0,
        @Query("limit") limit: Int = 50
    ): Call<ChatMessagesResponse>

    // 获取一起看房间状态
    @GET("watch_together_api.php?action=get_room_status")
    fun getRoomStatus(
        @Header("Authorization") token: String,
        @Query("room_id") roomId: String
    ): Call<RoomStatusResponse>

    // ================= 消息中心 API =================

    // 获取消息列表
    @GET("api.php?action=get_notifications")
    fun getMessages(
        @Header("Authorization") token: String
    ): Call<MessageResponse>

    // 获取未读消息数量
    @GET("api.php?action=get_unread_message_count")
    fun getUnreadMessageCount(
        @Header("Authorization") token: String
    ): Call<UnreadMessageCountResponse>

    // ================= 话题广场 API =================

    // 获取话题广场列表
    @GET("topic_api.php")
    fun getTopicSquare(
        @Query("action") action: String = "list",
        @Query("with_videos") withVideos: Int = 1,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20
    ): Call<TopicSquareResponse>
}
