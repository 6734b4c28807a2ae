/*
 * Holds the app-wide display, feature and ad settings as one immutable value built from JSON. Gson
 * maps each snake_case key given in @SerializedName onto its property. Under Gson's default naming
 * policy, properties without that annotation are matched by their own names. Every constructor
 * parameter has a default, so Kotlin emits a no-argument constructor that Gson can use, and a key
 * missing from the JSON keeps its default instead of arriving as null or zero. As a data class it
 * compares by value, and a changed copy is made only through copy().
 */
package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

data class SystemSettings(
    @SerializedName("discover_url") val discoverUrl: String = "",
    @SerializedName("show_ranking") val showRanking: Boolean = true,
    @SerializedName("show_schedule") val showSchedule: Boolean = true,
    @SerializedName("show_short_drama") val showShortDrama: Boolean = true,
    @SerializedName("show_discover") val showDiscover: Boolean = true,
    @SerializedName("vip_required") val vipRequired: Boolean = false,
    @SerializedName("profile_bg_color") val profileBgColor: String = "#FF9800",
    @SerializedName("tab_selected_color") val tabSelectedColor: String = "#FF9800",
    @SerializedName("schedule_selected_color") val scheduleSelectedColor: String = "#FF5252",
    @SerializedName("filter_btn_color") val filterBtnColor: String = "#2196F3",
    @SerializedName("icon_color") val iconColor: String = "#FF9800",
    @SerializedName("nav_selected_color") val navSelectedColor: String = "#FF9800",
    @SerializedName("profile_icon_color") val profileIconColor: String = "#000000",
    // 个人中心/播放页面按钮颜色
    @SerializedName("player_color") val playerColor: String = "#FF9800",
    @SerializedName("detail_icon_color") val detailIconColor: String = "#FF9800",
    // 协议 URL
    @SerializedName("user_agreement") val userAgreement: String? = null,
    @SerializedName("privacy_policy") val privacyPolicy: String? = null,
    // 个人中心功能显示配置
    @SerializedName("show_my_favorites") val showMyFavorites: Boolean = true,
    @SerializedName("show_my_downloads") val showMyDownloads: Boolean = true,
    @SerializedName("show_request_video") val showRequestVideo: Boolean = true,
    @SerializedName("show_message_center") val showMessageCenter: Boolean = true,
    @SerializedName("show_share_promotion") val showSharePromotion: Boolean = true,
    @SerializedName("my_favorites_icon_url") val myFavoritesIconUrl: String = "",
    @SerializedName("my_downloads_icon_url") val myDownloadsIconUrl: String = "",
    @SerializedName("request_video_icon_url") val requestVideoIconUrl: String = "",
    @SerializedName("message_center_icon_url") val messageCenterIconUrl: String = "",
    @SerializedName("share_promotion_icon_url") val sharePromotionIconUrl: String = "",
    // 底部TAB图标配置
    @SerializedName("home_icon_url") val homeIconUrl: String = "",
    @SerializedName("rank_icon_url") val rankIconUrl: String = "",
    @SerializedName("schedule_icon_url") val scheduleIconUrl: String = "",
    @SerializedName("mine_icon_url") val mineIconUrl: String = "",
    @SerializedName("short_drama_icon_url") val shortDramaIconUrl: String = "",
    @SerializedName("discover_icon_url") val discoverIconUrl: String = "",
    // 首页顶部工具栏图标配置
    @SerializedName("home_search_icon_url") val homeSearchIconUrl: String = "",
    @SerializedName("home_download_icon_url") val homeDownloadIconUrl: String = "",
    @SerializedName("home_history_icon_url") val homeHistoryIconUrl: String = "",
    // 榜单页面头图配置
    @SerializedName("rank_header_bg_url") val rankHeaderBgUrl: String = "",
    // 广告配置
    @SerializedName("ad_enabled") val adEnabled: Boolean = true,
    val pangleAppId: String = "YOUR_PANGLE_APP_ID",
    @SerializedName("banner_ad_enabled") val bannerAdEnabled: Boolean = true,
    val bannerAdId: String = "YOUR_BANNER_AD_ID",
    @SerializedName("feed_ad_enabled") val feedAdEnabled: Boolean = true,
    val feedAdId: String = "YOUR_FEED_AD_ID",
    val templateFeedAdId: String = "YOUR_FEED_AD_ID",
    @SerializedName("interstitial_ad_enabled") val interstitialAdEnabled: Boolean = true,
    val interstitialAdId: String = "YOUR_INTERSTITIAL_AD_ID",
    @SerializedName("reward_video_ad_enabled") val rewardVideoAdEnabled: Boolean = true,
    val rewardVideoAdId: String = "YOUR_REWARD_VIDEO_AD_ID",
    @SerializedName("reward_video_ad_free_duration") val rewardVideoAdFreeDuration: Int = 0,
    @SerializedName("splash_ad_enabled") val splashAdEnabled: Boolean = true,
    val splashAdId: String = "YOUR_SPLASH_AD_ID",
    // 广告频次控制
    @SerializedName("ad_frequency_control") val adFrequencyControl: Boolean = true,
    @SerializedName("interstitial_min_interval") val interstitialMinInterval: Int = 3,
    @SerializedName("interstitial_daily_limit") val interstitialDailyLimit: Int = 8,
    @SerializedName("vip_skip_ads") val vipSkipAds: Boolean = true,
    // 影片详情页相关
    @SerializedName("recommend_columns") val recommendColumns: Int = 6,
    @SerializedName("hot_label_text") val hotLabelText: String = "热门",
    // 登录注册
    @SerializedName("email_register_enabled") val emailRegisterEnabled: Boolean = false,
    // 影片播放页按钮显示/图标配置
    @SerializedName("show_watch_together") val showWatchTogether: Boolean = true,
    @SerializedName("show_favorite_button") val showFavoriteButton: Boolean = true,
    @SerializedName("show_download_button") val showDownloadButton: Boolean = true,
    @SerializedName("show_share_button") val showShareButton: Boolean = true,
    @SerializedName("show_report_button") val showReportButton: Boolean = true,
    @SerializedName("favorite_button_icon_url") val favoriteButtonIconUrl: String = "",
    @SerializedName("favorited_button_icon_url") val favoritedButtonIconUrl: String = "",
    @SerializedName("download_button_icon_url") val downloadButtonIconUrl: String = "",
    @SerializedName("share_button_icon_url") val shareButtonIconUrl: String = "",
    @SerializedName("report_button_icon_url") val reportButtonIconUrl: String = "",
    // 影片播放页-VIP提示文案配置
    @SerializedName("vip_login_message") val vipLoginMessage: String = "同学请注册登录追番吧",
    @SerializedName("vip_login_button_text") val vipLoginButtonText: String = "立即登录",
    @SerializedName("vip_required_message") val vipRequiredMessage: String = "观看此视频需要开通VIP会员",
    @SerializedName("vip_purchase_button_text") val vipPurchaseButtonText: String = "开通VIP",
    @SerializedName("vip_reward_video_message") val vipRewardVideoMessage: String = "观看广告免费获得{duration}VIP权限\n或直接购买VIP享受更多特权",
    @SerializedName("vip_free_get_button_text") val vipFreeGetButtonText: String = "免费获取VIP",
    @SerializedName("vip_purchase_button_text_secondary") val vipPurchaseButtonTextSecondary: String = "购买VIP",
    @SerializedName("vip_reward_dialog_title") val vipRewardDialogTitle: String = "您需要观看一条广告后才能观影",
    @SerializedName("vip_reward_dialog_subtitle") val vipRewardDialogSubtitle: String = "观看30秒广告支持我们，{duration}内免除所有广告"
)
