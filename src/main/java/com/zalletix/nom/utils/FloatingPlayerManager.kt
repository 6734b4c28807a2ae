/*
 * Keeps process-wide state for a floating-window video player and drives the switch between the
 * in-app player and FloatingPlayerService. startFloatingWindow goes through the overlay permission
 * check, records the video and episode data, and starts the service with those values as Intent
 * extras. It then snapshots position and play state from PlayerManager and puts PlayerManager into
 * floating mode. closeFloatingWindow pauses playback, stops the service and reverses the mode.
 * isFloatingWindowActive gates most later calls, and init has to run first for
 * updateFloatingVideoInfo and stopFloatingService to reach the service.
 */
package com.zalletix.nom.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.zalletix.nom.service.FloatingPlayerService
import java.io.Serializable

/**
 * 悬浮窗播放器工具类
 * 提供悬浮窗播放功能的完整工具方法
 */
object FloatingPlayerManager {
    
    private const val TAG = "FloatingPlayerManager"
    
    // 悬浮窗状态
    var isFloatingWindowActive = false
        private set
    
    // 当前视频信息
    private var currentVideoTitle = ""
    private var currentVideoUrl = ""
    /**
     * Position in milliseconds, as logged; it holds the caller's value after saveCurrentPlayInfo,
     * but saveMainPlayerState and restoreMainPlayerView then replace it with PlayerManager's
     * position.
     */
    var currentPosition = 0L
        private set
    var isPlaying = false
        private set
    
    // 选集信息
    var currentEpisodeIndex = 0
        private set
    /**
     * Holds the caller's list by reference after saveCurrentPlayInfo, so later changes the caller
     * makes to that list also affect playNextEpisode's bounds check.
     */
    private var episodeList = ArrayList<String>()
    private var currentVideoId = ""
    
    // 悬浮窗服务
    private var floatingServiceIntent: Intent? = null
    
    // 回调接口
    interface FloatingPlayerCallback {
        fun onFloatingWindowOpened()
        fun onFloatingWindowClosed()
        fun onPlayNextEpisode()
        fun onFloatingPlayerStateChanged(isPlaying: Boolean, position: Long)
    }
    
    /**
     * Only one callback is held; setCallback replaces it, and passing null silences all
     * notifications.
     */
    private var floatingPlayerCallback: FloatingPlayerCallback? = null
    
    // Application Context实例
    private var applicationContext: Context? = null

    /**
     * 初始化悬浮窗播放器
     * @param context 上下文（会自动转换为Application Context）
     */
    fun init(context: Context) {
        // 存储Application Context实例
        applicationContext = context.applicationContext
        Log.d(TAG, "FloatingPlayerManager 初始化完成")
    }
    
    /**
     * 设置回调
     */
    fun setCallback(callback: FloatingPlayerCallback?) {
        this.floatingPlayerCallback = callback
    }
    
    /**
     * 开始悬浮窗播放
     * @param activity 当前Activity
     * @param videoTitle 视频标题
     * @param videoUrl 视频URL
     * @param position 当前播放位置
     * @param playing 是否正在播放
     * @param episodeIndex 当前集数索引
     * @param episodes 选集列表
     * @param videoId 当前视频ID
     */
    fun startFloatingWindow(
        activity: Activity,
        videoTitle: String,
        videoUrl: String,
        position: Long,
        playing: Boolean,
        episodeIndex: Int,
        episodes: ArrayList<String>,
        videoId: String
    ) {
        Log.d(TAG, "尝试启动悬浮窗播放")
        
        // 检查悬浮窗权限
        FloatingPermissionManager.checkAndRequestPermission(activity, object : FloatingPermissionManager.PermissionCallback {
            // The service Intent is built from the values saved first, and only afterwards does
            // saveMainPlayerState overwrite position and play state from PlayerManager, so the
            // service receives the caller's numbers while this object keeps the player's.
            override fun onPermissionGranted() {
                Log.d(TAG, "悬浮窗权限已授权，启动悬浮窗")
                
                // 保存当前播放状态
                saveCurrentPlayInfo(
                    videoTitle, videoUrl, position, playing,
                    episodeIndex, episodes, videoId
                )
                
                // 启动悬浮窗服务
                startFloatingService(activity)
                
                // 保存主播放器状态
                saveMainPlayerState()
                
                // PlayerManager切换到悬浮窗模式
                PlayerManager.getInstance().setFloatingWindowMode(true)
                
                // 设置悬浮窗状态
                isFloatingWindowActive = true
                
                // 通知回调
                floatingPlayerCallback?.onFloatingWindowOpened()
            }
            
            override fun onPermissionDenied(reason: String) {
                Log.w(TAG, "悬浮窗权限被拒绝: $reason")
                // Each retry re-enters startFloatingWindow with the same arguments, so every
                // further denial shows this dialog again, with no limit on attempts.
                FloatingPermissionManager.showPermissionDeniedDialog(activity) {
                    // 重试权限申请
                    startFloatingWindow(
                        activity, videoTitle, videoUrl, position, playing,
                        episodeIndex, episodes, videoId
                    )
                }
            }
        })
    }
    
    /**
     * 关闭悬浮窗播放，同时暂停播放器
     */
    fun closeFloatingWindow() {
        Log.d(TAG, "关闭悬浮窗")
        
        // Guards against a second close, so PlayerManager is not paused or switched back again
        // once the window is inactive, including after onServiceDestroyed has cleared the flag.
        if (!isFloatingWindowActive) {
            Log.w(TAG, "悬浮窗未激活，无需关闭")
            return
        }
        
        // 停止悬浮窗中的播放器播放
        Log.d(TAG, "悬浮窗关闭：停止播放器播放")
        // Paused before the service stops so playback does not continue once the window closes;
        // restoreMainPlayerView then records the paused position.
        PlayerManager.getInstance().pause()
        
        // 停止悬浮窗服务
        stopFloatingService()
        
        // 恢复主播放器视图（不自动播放）
        restoreMainPlayerView()
        
        // PlayerManager中恢复正常模式
        PlayerManager.getInstance().setFloatingWindowMode(false)
        
        // 重置悬浮窗状态
        isFloatingWindowActive = false
        
        // 通知回调
        floatingPlayerCallback?.onFloatingWindowClosed()
    }
    
    /**
     * 更新悬浮窗视频信息
     * 当主播放器切换到新的视频时，同步更新到悬浮窗
     */
    fun updateFloatingVideoInfo(title: String, url: String, episodeIndex: Int) {
        if (!isFloatingWindowActive) return
        
        Log.d(TAG, "更新悬浮窗视频信息: $title, 第${episodeIndex + 1}集")
        
        // 更新本地数据
        currentVideoTitle = title
        currentVideoUrl = url
        currentEpisodeIndex = episodeIndex
        
        // 通知悬浮窗服务更新显示
        val context = applicationContext ?: return
        // If init was never called, the fields above are still updated but nothing is sent.
        // startService with the UPDATE_VIDEO_INFO action hands the new extras to the running
        // service, and position and play state come from the last stored values, not from
        // PlayerManager.
        val intent = Intent(context, FloatingPlayerService::class.java).apply {
            action = "UPDATE_VIDEO_INFO"
            putExtra("video_title", title)
            putExtra("video_url", url)
            putExtra("episode_index", episodeIndex)
            putExtra("current_position", currentPosition)
            putExtra("is_playing", isPlaying)
            putExtra("episode_list", episodeList as Serializable)
            putExtra("video_id", currentVideoId)
        }
        
        try {
            context.startService(intent)
            Log.d(TAG, "悬浮窗视频信息更新Intent已发送")
        } catch (e: Exception) {
            Log.e(TAG, "发送悬浮窗更新Intent失败", e)
        }
    }
    
    /**
     * 播放下一集
     */
    fun playNextEpisode() {
        Log.d(TAG, "悬浮窗播放下一集")
        
        // 检查是否还有下一集
        if (currentEpisodeIndex < episodeList.size - 1) {
            // Advances only while a later episode exists: with three episodes, index 1 becomes 2
            // and the callback fires, while index 2 stays put. An empty list gives a bound of -1,
            // so nothing happens. The index moves before onPlayNextEpisode, so the callback sees
            // the new value.
            currentEpisodeIndex++
            
            // 通知回调处理播放下一集
            floatingPlayerCallback?.onPlayNextEpisode()
        } else {
            Log.d(TAG, "已经是最后一集了")
        }
    }
    
    /**
     * 更新悬浮窗播放状态
     */
    fun updateFloatingPlayerState(playing: Boolean, position: Long) {
        // Updates are dropped while the window is inactive, so state reported after closing cannot
        // overwrite the position restoreMainPlayerView recorded.
        if (isFloatingWindowActive) {
            this.isPlaying = playing
            this.currentPosition = position
            
            // 通知回调更新状态
            floatingPlayerCallback?.onFloatingPlayerStateChanged(playing, position)
        }
    }
    
    /**
     * 保存当前播放信息
     */
    private fun saveCurrentPlayInfo(
        videoTitle: String,
        videoUrl: String,
        currentPosition: Long,
        isPlaying: Boolean,
        currentEpisodeIndex: Int,
        episodeList: ArrayList<String>,
        currentVideoId: String
    ) {
        this.currentVideoTitle = videoTitle
        this.currentVideoUrl = videoUrl
        this.currentPosition = currentPosition
        this.isPlaying = isPlaying
        this.currentEpisodeIndex = currentEpisodeIndex
        this.episodeList = episodeList
        this.currentVideoId = currentVideoId
        
        Log.d(TAG, "保存播放信息: $videoTitle, 位置: ${currentPosition}ms, 播放状态: $isPlaying")
    }
    
    /**
     * 启动悬浮窗服务
     */
    private fun startFloatingService(context: Context) {
        try {
            // The Intent is kept so stopFloatingService can stop the same service later; it is
            // started from the Activity passed in, while stopping uses the application context.
            floatingServiceIntent = Intent(context, FloatingPlayerService::class.java).apply {
                putExtra("video_title", currentVideoTitle)
                putExtra("video_url", currentVideoUrl)
                putExtra("current_position", currentPosition)
                putExtra("is_playing", isPlaying)
                putExtra("episode_index", currentEpisodeIndex)
                putStringArrayListExtra("episode_list", episodeList)
                putExtra("video_id", currentVideoId)
            }
            context.startService(floatingServiceIntent)
            Log.d(TAG, "悬浮窗服务启动成功")
        } catch (e: Exception) {
            Log.e(TAG, "启动悬浮窗服务失败", e)
        }
    }
    
    /**
     * 停止悬浮窗服务
     */
    private fun stopFloatingService() {
        try {
            // Does nothing when no Intent was stored; if init was never called, stopService is
            // skipped but the Intent is still cleared.
            floatingServiceIntent?.let {
                applicationContext?.stopService(it)
                floatingServiceIntent = null
                Log.d(TAG, "悬浮窗服务停止成功")
            }
        } catch (e: Exception) {
            Log.e(TAG, "停止悬浮窗服务失败", e)
        }
    }
    
    /**
     * 保存主播放器状态
     */
    private fun saveMainPlayerState() {
        // A PlayerManager failure is logged and leaves the values saved from the caller in place.
        try {
            // 保存主播放器状态
            currentPosition = PlayerManager.getInstance().getCurrentPosition()
            isPlaying = PlayerManager.getInstance().isPlaying()
            
            Log.d(TAG, "主播放器状态已保存，位置: ${currentPosition}ms, 状态: $isPlaying")
        } catch (e: Exception) {
            Log.e(TAG, "保存主播放器状态失败", e)
        }
    }
    
    /**
     * 恢复主播放器视图，保持暂停状态（不自动播放）
     */
    private fun restoreMainPlayerView() {
        try {
            // 记录主播放器当前位置，并标记为暂停
            currentPosition = PlayerManager.getInstance().getCurrentPosition()
            // Set to false to match the pause in closeFloatingWindow, whatever PlayerManager
            // reports.
            isPlaying = false
            
            // 通知回调悬浮窗已关闭
            floatingPlayerCallback?.onFloatingWindowClosed()
            
            Log.d(TAG, "主播放器视图已恢复，位置: ${currentPosition}ms, 播放已停止")
        } catch (e: Exception) {
            Log.e(TAG, "恢复主播放器视图失败", e)
        }
    }
    
    /**
     * 悬浮窗服务销毁时调用
     */
    fun onServiceDestroyed() {
        Log.d(TAG, "悬浮窗服务已销毁")
        // Resets only the active flag and the stored Intent, without touching PlayerManager or
        // notifying the callback, so a later closeFloatingWindow returns early.
        isFloatingWindowActive = false
        floatingServiceIntent = null
    }
}
