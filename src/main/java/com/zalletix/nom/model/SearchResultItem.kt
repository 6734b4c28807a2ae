/*
 * Search results are either a wrapped video or a single loading placeholder.
 */
package com.zalletix.nom.model

// 搜索结果项
sealed class SearchResultItem {
    data class VideoItemWrapper(val videoItem: VideoItem) : SearchResultItem()
    object LoadingItem : SearchResultItem()
}
