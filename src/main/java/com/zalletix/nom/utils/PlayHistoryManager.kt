/*
 * Stores play history as one JSON array inside a single SharedPreferences string, with at most one
 * entry per video. Every change reads the whole list, edits it and writes it back. The
 * synchronized methods keep these read-modify-write steps from interleaving. init must run before
 * any other call, otherwise reads are empty and writes do nothing.
 */
package com.zalletix.nom.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalletix.nom.model.PlayHistory

/**
 * 本地播放历史管理器（SharedPreferences 中保存 JSON 列表，每个视频一条记录）
 */
class PlayHistoryManager private constructor() {

    /**
     * Null until init; while it is null, getAllHistory returns an empty list and save does
     * nothing.
     */
    private var prefs: SharedPreferences? = null
    private val gson = Gson()

    /**
     * 初始化存储
     */
    fun init(context: Context) {
        // Only the first init takes effect, so later contexts are ignored.
        if (prefs == null) {
            prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        }
    }

    /**
     * 获取全部播放历史（最近播放在前）
     */
    @Synchronized
    fun getAllHistory(): List<PlayHistory> {
        // A missing key means no history has been written yet.
        val json = prefs?.getString(KEY_HISTORY, null) ?: return emptyList()
        // Gson can return null for some inputs, and the elvis turns that into an empty list.
        val list: List<PlayHistory> = gson.fromJson(json, object : TypeToken<List<PlayHistory>>() {}.type) ?: emptyList()
        // Sorting here puts the newest entry first, so getRecentHistory's take(limit) keeps the
        // latest plays and getVideoHistory gets the latest match.
        return list.sortedByDescending { it.lastPlayTime }
    }

    /**
     * 获取最近的若干条播放历史
     */
    fun getRecentHistory(limit: Int): List<PlayHistory> = getAllHistory().take(limit)

    /**
     * 获取某个视频的播放历史
     */
    fun getVideoHistory(videoId: String): PlayHistory? = getAllHistory().firstOrNull { it.videoId == videoId }

    /**
     * 添加或更新某个视频的播放历史
     */
    @Synchronized
    fun addOrUpdateHistory(
        videoId: String,
        videoName: String,
        posterUrl: String,
        episodeIndex: Int,
        episodeName: String,
        currentPosition: Long,
        totalDuration: Long,
        sourceKey: String
    ) {
        // id is set equal to videoId. For progress, 30,000 of 120,000 ms gives 0.25, and a zero
        // duration gives 0 and never counts as completed.
        val history = PlayHistory(
            id = videoId,
            videoId = videoId,
            videoName = videoName,
            episodeNumber = episodeName,
            episodeIndex = episodeIndex,
            currentPosition = currentPosition,
            totalDuration = totalDuration,
            playProgress = if (totalDuration > 0) currentPosition.toFloat() / totalDuration else 0f,
            posterUrl = posterUrl,
            sourceName = sourceKey,
            isCompleted = totalDuration > 0 && currentPosition >= totalDuration
        )
        // Removes any entry for the same video before appending the new one, so each video keeps a
        // single record. Storage order does not matter because reads sort.
        save(getAllHistory().filter { it.videoId != videoId } + history)
        Log.d(TAG, "保存播放历史: $videoName $episodeName")
    }

    /**
     * 删除一条播放历史
     */
    @Synchronized
    fun deleteHistory(id: String) {
        // Entries written by addOrUpdateHistory use the video ID as id, so for those this removes
        // the video's record.
        save(getAllHistory().filter { it.id != id })
    }

    /**
     * 清空全部播放历史
     */
    @Synchronized
    fun clearAllHistory() {
        // Writes an empty JSON array rather than removing the key.
        save(emptyList())
    }

    /**
     * 清理超过保留期的短剧记录，返回清理条数
     */
    @Synchronized
    fun cleanExpiredShortDramas(): Int {
        val all = getAllHistory()
        // The cutoff is now minus seven days.
        val deadline = System.currentTimeMillis() - SHORT_DRAMA_KEEP_MS
        // Only short-drama entries older than the cutoff are removed; all other entries are kept
        // regardless of age.
        val kept = all.filterNot { it.sourceName == SHORT_DRAMA_SOURCE && it.lastPlayTime < deadline }
        // Skips the write when nothing was removed.
        if (kept.size != all.size) save(kept)
        return all.size - kept.size
    }

    private fun save(list: List<PlayHistory>) {
        // apply updates the in-memory preferences at once, so the next read sees the change while
        // the disk write runs in the background.
        prefs?.edit()?.putString(KEY_HISTORY, gson.toJson(list))?.apply()
    }

    companion object {
        private const val TAG = "PlayHistoryManager"
        private const val PREFS_NAME = "play_history"
        private const val KEY_HISTORY = "history_list"
        /** 短剧播放记录的来源标识 */
        const val SHORT_DRAMA_SOURCE = "short_drama"
        /**
         * 604,800,000 ms; the L suffix makes the multiplication a Long.
         */
        private const val SHORT_DRAMA_KEEP_MS = 7 * 24 * 3600 * 1000L

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists.
         */
        @Volatile
        private var instance: PlayHistoryManager? = null

        /**
         * 获取单例
         */
        fun getInstance(): PlayHistoryManager =
            instance ?: synchronized(this) { instance ?: PlayHistoryManager().also { instance = it } }
    }
}
