/*
 * Process-wide singleton lifecycle observer that tracks whether the observed owner is started and
 * resumed and drives PlayerManager across pause and resume. On pause it stores the ExoPlayer's
 * position and playing flag into savedPlaybackState, then calls onHostPause. On resume it calls
 * onHostResume when the player reports healthy, or otherwise recreates the player and replays
 * savedPlaybackState. The recovery path needs init to have supplied a Context and a non-empty
 * saved url; the callbacks fire only once the instance is added to a Lifecycle.
 */
package com.zalletix.nom.utils

import android.content.Context
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class PlayerLifecycleManager private constructor() : DefaultLifecycleObserver {
    
    companion object {
        private const val TAG = "PlayerLifecycleManager"
        
        @Volatile
        private var INSTANCE: PlayerLifecycleManager? = null
        
        fun getInstance(): PlayerLifecycleManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: PlayerLifecycleManager().also { INSTANCE = it }
            }
        }
    }
    
    // 播放状态保存
    data class PlaybackState(
        var url: String = "",
        var position: Long = 0,
        var isPlaying: Boolean = false,
        var headers: MutableMap<String, String>? = null
    )

    /**
     * Held by the singleton until another init call replaces it; while null, the resume recovery
     * path does nothing.
     */
    private var context: Context? = null
    private var isActivityResumed = false
    private var isActivityVisible = false
    /**
     * Replaced with a new object rather than mutated; getSavedPlaybackState hands out the current
     * object, whose var fields callers can change.
     */
    private var savedPlaybackState: PlaybackState = PlaybackState()

    fun getSavedPlaybackState(): PlaybackState {
        return savedPlaybackState
    }
    
    // 初始化
    fun init(context: Context) {
        this.context = context
        Log.d(TAG, "播放器生命周期管理器已初始化")
    }
    
    // 保存播放状态
    fun savePlaybackState(url: String, position: Long, isPlaying: Boolean, headers: MutableMap<String, String>? = null) {
        savedPlaybackState = PlaybackState(url, position, isPlaying, headers)
        Log.d(TAG, "保存播放状态: url=$url, position=$position, isPlaying=$isPlaying")
    }
    
    // 清除保存的状态
    fun clearSavedState() {
        savedPlaybackState = PlaybackState()
        Log.d(TAG, "清除保存的播放状态")
    }
    
    // Activity生命周期方法
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Visibility is set here and cleared in onStop, while resumed is set in onResume and
        // cleared in onPause; isActivityInForeground needs both.
        isActivityVisible = true
        Log.d(TAG, "Activity变为可见")
    }
    
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        isActivityResumed = true
        Log.d(TAG, "Activity恢复")
        handleActivityResume()
    }
    
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        isActivityResumed = false
        Log.d(TAG, "Activity暂停")
        handleActivityPause()
    }
    
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        isActivityVisible = false
        Log.d(TAG, "Activity不可见")
    }
    
    // 处理Activity恢复
    private fun handleActivityResume() {
        try {
            val manager = PlayerManager.getInstance()
            // A healthy player gets only onHostResume; the saved state is not replayed.
            if (manager.isPlayerHealthy()) {
                // 播放器正常时通知播放器
                manager.onHostResume()
            } else {
                // 播放器异常时尝试恢复
                Log.d(TAG, "播放器状态异常，尝试恢复")
                val ctx = context
                if (ctx != null) {
                    // An empty saved url skips recovery, and in that branch onHostResume is not
                    // called either.
                    if (savedPlaybackState.url.isNotEmpty()) {
                        Log.d(TAG, "恢复播放: " + savedPlaybackState.url)
                        manager.forceRecreatePlayer(ctx)

                        // The Long position is narrowed with toInt, so values above 2,147,483,647
                        // ms (about 24.8 days) wrap.
                        val success = manager.startPlay(savedPlaybackState.url, savedPlaybackState.position.toInt(), savedPlaybackState.headers)
                        // Playback resumes only when startPlay succeeded and the saved state was
                        // playing.
                        if (success && savedPlaybackState.isPlaying) {
                            manager.resume()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "处理Activity恢复失败", e)
        }
    }
    
    // 处理Activity暂停
    private fun handleActivityPause() {
        try {
            val manager = PlayerManager.getInstance()
            
            // 保存当前播放状态
            val player = manager.getExoPlayer()
            // Without a player nothing is saved and the earlier state stays, but onHostPause is
            // still called.
            if (player != null) {
                // Stores an empty url and null headers, replacing any url and headers saved
                // before.
                savePlaybackState("", player.getCurrentPosition(), 
                               player.isPlaying(), null)
            }
            
            // 通知播放器
            manager.onHostPause()
        } catch (e: Exception) {
            Log.e(TAG, "处理Activity暂停失败", e)
        }
    }
    
    // 判断Activity是否处于前台
    fun isActivityInForeground(): Boolean {
        // True only between onResume and onPause of an owner that has also started.
        return isActivityVisible && isActivityResumed
    }
}
