/*
 * Holds the play sources of one title, turns the selected source's url into an ordered episode
 * list and tracks which episode is current. setPlaySources clamps the source index and splits that
 * source's url on '#' into entries of the form name$url. switchToEpisode and its next/previous
 * wrappers move the current index and push the parsed name and URL to the registered
 * EpisodeChangeListener. All of this state lives in one shared instance, so callers set the
 * sources and the listener before switching, and reset clears everything.
 */
package com.zalletix.nom.manager

import android.util.Log

import com.zalletix.nom.model.PlaySource

/**
 * 剧集管理器
 * 负责处理剧集切换、解析播放源、管理剧集列表
 */
class EpisodeManager private constructor() {

    private var playSources: List<PlaySource> = emptyList()
    private var episodeList: List<String> = emptyList()
    private var currentSourceIndex: Int = 0
    /**
     * -1 means no episode is chosen yet. setPlaySources leaves this value unchanged, so it points
     * into the new list only after switchToEpisode is called.
     */
    private var currentEpisodeIndex: Int = -1

    // 剧集切换监听器
    private var episodeChangeListener: EpisodeChangeListener? = null

    companion object {
        @Volatile
        private var instance: EpisodeManager? = null

        fun getInstance(): EpisodeManager {
            return instance ?: synchronized(this) {
                instance ?: EpisodeManager().also { instance = it }
            }
        }

        private const val TAG = "EpisodeManager"
    }

    /**
     * 设置播放源
     */
    fun setPlaySources(sources: List<PlaySource>, sourceIndex: Int = 0) {
        this.playSources = sources
        // For example, index 5 with 3 sources becomes 2. With no sources, maxOf gives the range
        // 0..0, so the index is 0 and parseEpisodeList yields an empty list.
        this.currentSourceIndex = sourceIndex.coerceIn(0, maxOf(sources.size - 1, 0))
        parseEpisodeList()

        Log.d(TAG, "设置播放源: ${sources.size}个源, 当前源索引: $currentSourceIndex")
        Log.d(TAG, "当前源剧集数量: ${episodeList.size}")
    }

    /**
     * 解析剧集列表
     */
    private fun parseEpisodeList() {
        if (playSources.isEmpty() || currentSourceIndex >= playSources.size) {
            episodeList = emptyList()
            return
        }

        val currentSource = playSources[currentSourceIndex]
        episodeList = if (currentSource.url.contains("#")) {
            currentSource.url.split("#").filter { it.isNotEmpty() }
        } else {
            listOf(currentSource.url)
        }

        Log.d(TAG, "解析剧集列表完成: ${episodeList.size}集")
    }

    /**
     * 获取当前播放源名称
     */
    fun getCurrentSourceName(): String {
        return if (playSources.isNotEmpty() && currentSourceIndex < playSources.size) {
            playSources[currentSourceIndex].name
        } else {
            "default"
        }
    }

    /**
     * 设置剧集切换监听器
     */
    fun setEpisodeChangeListener(listener: EpisodeChangeListener?) {
        this.episodeChangeListener = listener
    }

    /**
     * 切换到指定剧集
     */
    fun switchToEpisode(episodeIndex: Int) {
        if (episodeList.isEmpty()) {
            episodeChangeListener?.onEpisodeError("没有可播放的剧集")
            return
        }

        // Out-of-range requests are clamped, not rejected; for example, 7 with 3 episodes plays
        // index 2. The index must be stored before parseEpisodeInfo runs, because that method uses
        // it for the default name.
        currentEpisodeIndex = episodeIndex.coerceIn(0, episodeList.size - 1)
        val episode = episodeList[currentEpisodeIndex]
        val (episodeName, episodeUrl) = parseEpisodeInfo(episode)

        Log.d(TAG, "切换到剧集: 第${currentEpisodeIndex + 1}集 - $episodeName")
        episodeChangeListener?.onEpisodeChanged(currentEpisodeIndex, episodeName, episodeUrl)
    }

    /**
     * 切换到下一集
     */
    fun switchToNextEpisode(): Boolean {
        // With no episode chosen (-1) and 3 episodes, -1 >= 2 is false, so playback starts at
        // index 0. With an empty list, -1 >= -1 is true, so the method returns here and the
        // listener is never called.
        if (currentEpisodeIndex >= episodeList.size - 1) {
            Log.d(TAG, "已经是最后一集")
            return false
        }

        switchToEpisode(currentEpisodeIndex + 1)
        return true
    }

    /**
     * 切换到上一集
     */
    fun switchToPreviousEpisode(): Boolean {
        if (currentEpisodeIndex <= 0) {
            Log.d(TAG, "已经是第一集")
            return false
        }

        switchToEpisode(currentEpisodeIndex - 1)
        return true
    }

    /**
     * 解析剧集信息（名称和URL）
     */
    private fun parseEpisodeInfo(episode: String): Pair<String, String> {
        return if (episode.contains("$")) {
            // Only the first two pieces are used, so "A$u1$x" gives A and u1. "A$" gives name A
            // with an empty URL, because split keeps the trailing empty piece.
            val parts = episode.split("$")
            if (parts.size >= 2) {
                parts[0] to parts[1]
            } else {
                "第${currentEpisodeIndex + 1}集" to episode
            }
        } else {
            "第${currentEpisodeIndex + 1}集" to episode
        }
    }

    /**
     * 获取当前剧集信息
     */
    fun getCurrentEpisodeInfo(): Triple<Int, String, String>? {
        // Returns null instead of throwing while no episode is selected, or when the index lies
        // beyond a list that has since become shorter.
        if (episodeList.isEmpty() || currentEpisodeIndex < 0 || currentEpisodeIndex >= episodeList.size) {
            return null
        }

        val episode = episodeList[currentEpisodeIndex]
        val (episodeName, episodeUrl) = parseEpisodeInfo(episode)
        return Triple(currentEpisodeIndex, episodeName, episodeUrl)
    }

    /**
     * 获取当前剧集信息（简化版）
     */
    fun getCurrentEpisode(): Pair<String, String>? {
        if (episodeList.isEmpty() || currentEpisodeIndex < 0 || currentEpisodeIndex >= episodeList.size) {
            return null
        }
        val episode = episodeList[currentEpisodeIndex]
        return parseEpisodeInfo(episode)
    }

    /**
     * 获取当前剧集索引
     */
    fun getCurrentEpisodeIndex(): Int = currentEpisodeIndex

    /**
     * 获取剧集总数
     */
    fun getTotalEpisodeCount(): Int = episodeList.size

    /**
     * 获取当前播放源索引
     */
    fun getCurrentSourceIndex(): Int = currentSourceIndex

    /**
     * 获取格式化的剧集信息
     */
    fun getFormattedEpisodeInfo(): String {
        val totalEpisodes = getTotalEpisodeCount()
        // This does not check for -1, so before any switch it shows episode 0 out of the total.
        return "第${currentEpisodeIndex + 1}集/共${totalEpisodes}集"
    }

    /**
     * 检查是否有下一集
     */
    fun hasNextEpisode(): Boolean {
        // Before any switch (-1), this is true whenever the list is non-empty, which matches
        // switchToNextEpisode starting at index 0.
        return currentEpisodeIndex < episodeList.size - 1
    }

    /**
     * 检查是否有上一集
     */
    fun hasPreviousEpisode(): Boolean {
        return currentEpisodeIndex > 0
    }

    /**
     * 重置管理器
     */
    fun reset() {
        // The listener is dropped as well, so a screen must register it again after a reset.
        playSources = emptyList()
        episodeList = emptyList()
        currentSourceIndex = 0
        currentEpisodeIndex = -1
        episodeChangeListener = null
        Log.d(TAG, "剧集管理器已重置")
    }

    /**
     * 剧集切换监听器接口
     */
    interface EpisodeChangeListener {
        fun onEpisodeChanged(episodeIndex: Int, episodeName: String, episodeUrl: String)
        fun onEpisodeError(message: String)
    }
}
