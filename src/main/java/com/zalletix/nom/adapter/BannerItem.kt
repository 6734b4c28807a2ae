/*
 * Wraps either a video or an ad so both can share one carousel list.
 */
package com.zalletix.nom.adapter

import com.zalletix.nom.model.AdBanner

/**
 * 轮播图数据类
 * 用于统一处理视频和广告
 */
sealed class BannerItem {
    data class VideoItem(val video: com.zalletix.nom.model.VideoItem) : BannerItem()
    data class AdItem(val ad: AdBanner) : BannerItem()
}
