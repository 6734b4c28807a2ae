/*
 * Holds one playback record's position, total duration and progress ratio, and turns them into
 * display text; the text helpers only read these fields.
 */
package com.zalletix.nom.model

/**
 * 播放记录数据模型
 */
data class PlayHistory(
    val id: String = "",                    // 记录ID
    val videoId: String = "",           // 视频ID
    val videoName: String = "",         // 视频标题
    val episodeNumber: String = "",     // 集数信息
    val episodeIndex: Int = 0,          // 当前播放的集数索引
    val currentPosition: Long = 0L,     // 当前播放位置(毫秒)
    val totalDuration: Long = 0L,       // 总时长(毫秒)
    val playProgress: Float = 0.0f,     // 播放进度比例(0~1)
    val lastPlayTime: Long = System.currentTimeMillis(), // 最后播放时间
    val videoUrl: String = "",          // 视频URL
    val posterUrl: String = "",         // 封面URL
    val sourceIndex: Int = 0,           // 播放源索引
    val sourceName: String = "",        // 播放源名称
    val isCompleted: Boolean = false    // 是否已看完
) {
    /**
     * 计算播放进度文本
     */
    fun getProgressText(): String {
        // Multiplying by 100 and truncating toward zero gives a whole percent, e.g. 0.456 becomes
        // 45; values outside 0 to 1 are not clamped.
        val percentage = (playProgress * 100).toInt()
        return "${percentage}%"
    }

    /**
     * 获取播放位置文本
     */
    fun getPositionText(): String {
        // Minutes are not wrapped into hours, so 3,725,000 ms shows as 62:05; leftover
        // milliseconds are dropped.
        val minutes = (currentPosition / 1000 / 60).toInt()
        val seconds = ((currentPosition / 1000) % 60).toInt()
        return "%02d:%02d".format(minutes, seconds)
    }

    /**
     * 获取总时长文本
     */
    fun getDurationText(): String {
        // Uses the same minute and second split as the position text, so the two strings line up.
        val minutes = (totalDuration / 1000 / 60).toInt()
        val seconds = ((totalDuration / 1000) % 60).toInt()
        return "%02d:%02d".format(minutes, seconds)
    }

    /**
     * 是否可以继续播放
     */
    fun canContinuePlay(): Boolean {
        return true
    }
}
