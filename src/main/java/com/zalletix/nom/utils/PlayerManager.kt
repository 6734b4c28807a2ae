/*
 * Keeps one process-wide ExoPlayer, the PlayerView it draws into, and the last playback settings
 * (URL, headers, position, speed, loop, mute), so playback can be rebuilt after view switches,
 * background pauses or errors. createExoPlayer builds the player and installs a listener. The
 * listener reports buffering, ready, ended and error states to currentContext whenever that
 * Context implements VideoLoadingListener. It also schedules delayed restarts for a fixed set of
 * network and parsing errors. startPlay and playLocalFile load media into the existing player, so
 * createExoPlayer must run first; otherwise their safe calls do nothing. onHostPause and
 * onHostResume use the floating-window flag to decide whether playback continues in the
 * background. parseAndPlay turns a page URL into a playable URL through a client parser or an HTTP
 * endpoint and hands the result to ParseCallback on the main thread without starting playback
 * itself.
 */
package com.zalletix.nom.utils

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerView
import com.zalletix.nom.R
import com.zalletix.nom.api.ApiConfig
import com.zalletix.nom.model.PlaySource
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import org.json.JSONObject

/**
 * The constructor is private, so the only instance comes from getInstance(); all fields below are
 * shared by every caller in the process.
 */
class PlayerManager private constructor() {
    
    companion object {
        private const val TAG = "PlayerManager"
        
        /**
         * Volatile so a thread reading INSTANCE outside the lock in getInstance sees a fully
         * published object.
         */
        @Volatile
        private var INSTANCE: PlayerManager? = null
        /**
         * A getter rather than a stored value, so every request reads
         * ApiConfig.ApiUrls.VIDEO_PARSE afresh.
         */
        private val parseApiUrl: String
            get() = ApiConfig.ApiUrls.VIDEO_PARSE
        
        /**
         * Double-checked locking: the first null check skips the lock once the instance exists,
         * and the second check inside synchronized stops two threads that both saw null from
         * creating two managers.
         */
        fun getInstance(): PlayerManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: PlayerManager().also { INSTANCE = it }
            }
        }
    }
    
    // ExoPlayer相关属性
    private var exoPlayer: ExoPlayer? = null
    /**
     * Can come from setPlayerView, switchPlayerView, the layout lookup in setExoPlayerView, or a
     * view that setExoPlayerView creates; release() sets it back to null.
     */
    private var exoPlayerView: PlayerView? = null
    

    
    // 播放器容器
    private var playerContainer: ViewGroup? = null
    /**
     * Set on every createExoPlayer call; all listener notifications go through it only when the
     * Context also implements VideoLoadingListener. release() does not clear it.
     */
    private var currentContext: Context? = null
    
    // 当前播放状态
    private var currentUrl: String = ""
    /**
     * Kept so that retries and switchPlayerType can call startPlay again with the same request
     * headers.
     */
    private var currentHeaders: Map<String, String>? = null
    /**
     * Milliseconds. Written by onHostPause and by createExoPlayer when it rebuilds, and read by
     * the STATE_READY restore and by switchPlayerType.
     */
    private var currentPosition: Long = 0

    /**
     * These three values are replayed by switchPlayerType and reset to 1.0, false and false by
     * release().
     */
    private var currentRate: Float = 1.0f
    private var isLoop: Boolean = false
    private var isMute: Boolean = false
    
    /**
     * When true, onHostPause leaves the player running and onHostResume neither calls
     * PlayerView.onResume nor restarts playback.
     */
    private var isFloatingWindowMode: Boolean = false // 悬浮窗模式标志
    
    // 后台播放状态恢复标志
    private var wasPlayingBeforePause = false
    /**
     * Set by onHostPause and forceRecreatePlayer; while true, createExoPlayer rebuilds instead of
     * reusing, isPlayerHealthy reports false, and STATE_READY may restore the saved position.
     */
    private var isInBackground = false
    /**
     * Becomes true at the first STATE_READY and is cleared only by release(); onHostResume replays
     * playback only once this is true.
     */
    private var isPlayerReady = false // 播放器准备状态标记
    
    // 重试机制相关
    private var retryCount = 0
    /**
     * Wall-clock time of the last error that passed the error-code check, so isRetryableError can
     * refuse errors that arrive less than a second apart.
     */
    private var lastErrorTime = 0L
    /**
     * Worked limit: retries run while retryCount is 0, 1 or 2, so at most three restarts happen
     * between two successful STATE_READY events.
     */
    private val maxRetryCount = 3
    private val retryDelayMs = 2000L // 2秒后重试
    
    // 播放状态回调接口
    interface PlayStateChangeListener {
        /**
         * Called with true by startPlay, resume and onHostResume's replay branch, and with false
         * by pause; stopPlay and release do not call it.
         */
        fun onPlayStateChanged(isPlaying: Boolean)
    }
    
    // 视频加载状态监听接口
    interface VideoLoadingListener {
        /**
         * Never registered directly: the manager calls these methods only when the Context given
         * to createExoPlayer implements this interface.
         */
        fun onVideoLoading()
        fun onVideoLoadingComplete()
        fun onVideoLoadingError(message: String)
        
        /**
         * Sent only when a scheduled retry's startPlay returns false.
         */
        fun onSegmentPlaybackError(error: String)
        /**
         * Sent by the PlaySource overload of parseAndPlay only after both client and server
         * parsing have failed.
         */
        fun onParseError(error: String)
        fun onVideoPlaybackEnded()
    }
    
    private var playStateChangeListener: PlayStateChangeListener? = null

    
    // 解析回调接口
    interface ParseCallback {
        /**
         * On the server path, headers and playerCore are null rather than empty when the response
         * has none.
         */
        fun onSuccess(url: String, headers: Map<String, String>? = null, playerCore: String? = null)
        fun onError(message: String)
    }
    
    /**
     * 初始化ExoPlayer
     */
    fun initSDK(context: Context) {
        // Only writes a log entry; the context is not stored or used.
        Log.d(TAG, "初始化ExoPlayer播放器SDK")
        // ExoPlayer无需全局初始化，直接创建实例即可
    }
    
    /**
     * 获取ExoPlayer实例
     */
    fun getExoPlayer(): ExoPlayer? {
        // Null before createExoPlayer and after release() has run.
        return exoPlayer
    }
    
    /**
     * 创建ExoPlayer播放器
     */
    fun createExoPlayer(context: Context): ExoPlayer {
        // The context is stored even when the existing player is returned, so later notifications
        // go to the most recent caller.
        this.currentContext = context
        
        // 如果已存在播放器实例且状态正常，直接返回
        if (exoPlayer != null && !isInBackground) {
            Log.d(TAG, "ExoPlayer实例已存在且状态正常，直接返回")
            return exoPlayer!!
        }
        
        // 保存当前播放状态（如果有）
        val currentPos = exoPlayer?.currentPosition ?: 0L
        // Snapshot taken before release(), because the old instance cannot be queried after it is
        // released.
        val wasPlaying = exoPlayer?.isPlaying ?: false
        
        // 释放现有实例后重新创建
        if (exoPlayer != null) {
            // Saved into the shared fields so the new player's STATE_READY can seek back;
            // isInBackground is still true on this path, which that restore requires.
            Log.d(TAG, "释放现有ExoPlayer实例，保存状态: position=$currentPos, wasPlaying=$wasPlaying")
            currentPosition = currentPos
            wasPlayingBeforePause = wasPlaying
            exoPlayer?.release()
            exoPlayer = null
        }
        
        // 构建ExoPlayer实例
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                15000,  // 最小缓冲时长（毫秒）
                30000,  // 最大缓冲时长（毫秒）
                1000,   // 播放所需最小缓冲时长（毫秒）
                3000    // 重新缓冲所需最小时长（毫秒）
            )
            .build()
        
        // The load control above starts playback once 1 s is buffered, waits for 3 s after a
        // stall, and keeps between 15 s and 30 s buffered. The builder checks that both start
        // thresholds do not exceed the 15 s minimum and that the minimum does not exceed the 30 s
        // maximum, so any new values must keep that order.
        exoPlayer = ExoPlayer.Builder(context)
            .setLoadControl(loadControl)
            .setVideoScalingMode(androidx.media3.common.C.VIDEO_SCALING_MODE_SCALE_TO_FIT)
            .build()
        
        // The new player has no view or media yet; callers still need setPlayerView or
        // setExoPlayerView, then startPlay, for anything to appear.
        exoPlayer?.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                when (playbackState) {
                    Player.STATE_IDLE -> Log.d(TAG, "ExoPlayer 空闲状态")
                    Player.STATE_BUFFERING -> {
                        // A rebuffer after playback has started also lands here, so onVideoLoading
                        // can fire many times in one session.
                        Log.d(TAG, "ExoPlayer 缓冲中")
                        // 通知上层显示加载界面
                        if (currentContext is VideoLoadingListener) {
                            (currentContext as VideoLoadingListener).onVideoLoading()
                        }
                    }
                    Player.STATE_READY -> {
                        Log.d(TAG, "ExoPlayer 准备就绪")
                        // The ready flag and the retry counter reset together, so a stream that
                        // recovers gets a fresh budget of three retries for later errors.
                        isPlayerReady = true
                        // 重置重试计数，因为播放器已成功启动
                        resetRetryCount()
                        
                        // 从后台恢复时，恢复播放位置和状态（悬浮窗模式下暂停后仍在播放，只在重建后从头就绪时恢复）
                        if (isInBackground && currentPosition > 0 && (!isFloatingWindowMode || exoPlayer?.currentPosition == 0L)) {
                            // Reached only when the ready event arrives while still marked as
                            // background, a position was saved, and either floating mode is off or
                            // the player is at 0. For example, a floating player still at 42000 ms
                            // is not pulled back, but a rebuilt floating player at 0 seeks to the
                            // saved 42000 ms; the flag is then cleared so later ready events do
                            // not seek again.
                            Log.d(TAG, "从后台恢复，恢复播放位置: $currentPosition")
                            exoPlayer?.seekTo(currentPosition)
                            if (wasPlayingBeforePause) {
                                exoPlayer?.play()
                            }
                            isInBackground = false
                        }
                        
                        // 通知上层加载完成
                        if (currentContext is VideoLoadingListener) {
                            (currentContext as VideoLoadingListener).onVideoLoadingComplete()
                        }
                        
                        // 播放器准备就绪时，确保视图可见（避免黑帧）
                        try {
                            // Undoes any hiding the host applied while loading; view errors here
                            // are ignored so playback continues.
                            exoPlayerView?.alpha = 1f
                            exoPlayerView?.visibility = View.VISIBLE
                        } catch (_: Exception) {}
                    }
                    Player.STATE_ENDED -> {
                        Log.d(TAG, "ExoPlayer 播放结束")
                        // With isLoop set, the player restarts from 0 and the host is not told
                        // that playback ended.
                        if (isLoop) {
                            exoPlayer?.seekTo(0)
                            exoPlayer?.play()
                        } else {
                            // 通知上层播放结束
                            if (currentContext is VideoLoadingListener) {
                                (currentContext as VideoLoadingListener).onVideoPlaybackEnded()
                            }
                        }
                    }
                }
            }
            
            override fun onPlayerError(error: PlaybackException) {
                // Every error takes one of two paths: a delayed restart, or an immediate
                // onVideoLoadingError to the host.
                Log.e(TAG, "ExoPlayer 播放错误: ${error.message}")
                
                // 通知上层加载错误
                val errorMessage = error.message ?: "未知错误"
                
                // 判断是否为可重试的错误
                if (isRetryableError(error)) {
                    Log.d(TAG, "检测到可重试的错误，尝试智能恢复")
                    // isRetryableError has already stamped lastErrorTime; handleRetryableError
                    // raises retryCount and schedules the restart.
                    handleRetryableError(error)
                } else {
                    // 非可重试错误，直接通知上层处理
                    Log.e(TAG, "检测到不可重试的错误，通知上层处理")
                    // Also reached for retryable codes once three retries are used up or when
                    // errors come less than one second apart.
                    if (currentContext is VideoLoadingListener) {
                        (currentContext as VideoLoadingListener).onVideoLoadingError("播放失败: $errorMessage")
                    }
                }
            }
            
            override fun onRenderedFirstFrame() {
                // onVideoLoadingComplete is also sent at STATE_READY, so listeners get it at least
                // twice per load and must accept repeated calls.
                Log.d(TAG, "ExoPlayer 首帧已渲染")
                // 首帧渲染完成，确保控件完全可见
                try {
                    exoPlayerView?.alpha = 1f
                    exoPlayerView?.visibility = View.VISIBLE
                } catch (_: Exception) {}
                // 通知上层加载完成
                if (currentContext is VideoLoadingListener) {
                    (currentContext as VideoLoadingListener).onVideoLoadingComplete()
                }
            }
        })
        
        // Non-null here because the builder result was just assigned.
        return exoPlayer!!
    }
    
    /**
     * 创建点播播放器（兼容旧代码的命名）
     */
    fun createVodPlayer(context: Context): ExoPlayer {
        // Same behaviour as createExoPlayer, including reuse and rebuild.
        return createExoPlayer(context)
    }
    
    /**
     * 获取点播播放器实例
     */
    fun getVodPlayer(): ExoPlayer? {
        // Same reference as getExoPlayer().
        return exoPlayer
    }
    
    /**
     * 设置播放器容器
     */
    fun setPlayerContainer(container: ViewGroup) {
        // setExoPlayerView searches this container for R.id.video_view or adds a new view to it;
        // release() removes every child it has.
        this.playerContainer = container
    }
    
    /**
     * 设置播放器视图
     * @param videoView 播放器视图（PlayerView或其他View）
     */
    fun setPlayerView(videoView: Any) {
        // 如果传入的是PlayerView，则绑定到exoPlayerView
        if (videoView is PlayerView) {
            // Any other argument is ignored without error. If no player exists yet, the view is
            // bound to null and must be bound again after createExoPlayer.
            Log.d(TAG, "setPlayerView: 绑定外部传入的PlayerView")
            exoPlayerView = videoView
            exoPlayerView?.useController = false
            exoPlayerView?.setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER)
            exoPlayerView?.setKeepContentOnPlayerReset(true)
            // Binding after the view settings means the first frame already shows with no
            // controller and no buffering spinner.
            exoPlayerView?.player = exoPlayer
        } else {
            Log.d(TAG, "setPlayerView: 非PlayerView参数，忽略")
        }
    }
    
    /**
     * 切换播放器视图（用于全屏切换等场景）
     * 确保切换后播放不中断，进度不丢失
     * @param newPlayerView 新的PlayerView实例
     */
    fun switchPlayerView(newPlayerView: PlayerView) {
        Log.d(TAG, "切换播放器视图到新的PlayerView")
        
        // 保存当前播放状态
        val currentPos = exoPlayer?.currentPosition ?: 0L
        // The snapshot is taken before unbinding, since the restore below needs the state as it
        // was while the old view was attached.
        val wasPlaying = exoPlayer?.isPlaying ?: false
        
        // 先断开旧的绑定
        exoPlayerView?.player = null
        
        // 绑定到新的PlayerView
        exoPlayerView = newPlayerView
        // Same configuration as setPlayerView, so either entry point gives a view with no
        // controller, no spinner, and the last frame kept on reset.
        exoPlayerView?.useController = false
        exoPlayerView?.setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER)
        exoPlayerView?.setKeepContentOnPlayerReset(true)
        exoPlayerView?.player = exoPlayer
        
        // 恢复播放位置
        if (currentPos > 0) {
            // A position of 0 skips the seek; for example, switching at 12500 ms seeks back to
            // 12500 ms on the same player.
            exoPlayer?.seekTo(currentPos)
        }
        // 恢复播放（如果切换前是播放状态，只调用一次 play）
        if (wasPlaying) {
            // Called only when playback was running; a paused player stays paused after the
            // switch.
            exoPlayer?.play()
        }
        
        Log.d(TAG, "播放器视图切换完成")
    }
    
    /**
     * 设置ExoPlayer视图
     */
    fun setExoPlayerView(context: Context) {
        // 优先尝试复用布局中的PlayerView（避免重复添加/错序）
        if (exoPlayerView == null) {
            try {
                // The lookup runs only while no view is bound, so a view set earlier by
                // setPlayerView is never replaced here.
                val existing = playerContainer?.findViewById<PlayerView>(R.id.video_view)
                if (existing != null) {
                    Log.d(TAG, "setExoPlayerView: 复用布局中的PlayerView")
                    exoPlayerView = existing
                    exoPlayerView?.useController = false
                    exoPlayerView?.setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER)
                    exoPlayerView?.setKeepContentOnPlayerReset(true)
                    // The shutter colour call is wrapped separately so a failure there still
                    // leaves the rest of the configuration applied.
                    try { exoPlayerView?.setShutterBackgroundColor(Color.TRANSPARENT) } catch (_: Exception) {}
                    exoPlayerView?.resizeMode = androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT
                }
            } catch (e: Exception) {
                Log.e(TAG, "查找布局内PlayerView失败", e)
            }
        }
        // 若未找到复用，再兜底创建并添加到容器
        if (exoPlayerView == null) {
            // Reached when there is no container, no matching id, or the lookup threw.
            Log.d(TAG, "setExoPlayerView: 未找到布局PlayerView，创建新的")
            val newView = PlayerView(context).apply {
                useController = false
                setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER)
                setKeepContentOnPlayerReset(true)
                try { setShutterBackgroundColor(Color.TRANSPARENT) } catch (_: Exception) {}
                resizeMode = androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT
            }
            // Assigned even when playerContainer is null, in which case the view exists but is not
            // attached anywhere.
            exoPlayerView = newView
            // 添加到容器
            playerContainer?.let { container ->
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                // 放到容器的最底层（index 0），避免挡住控制UI（控制在独立父容器）
                container.addView(newView, 0, layoutParams)
                // Index 0 places the video under every sibling already in the container.
                Log.d(TAG, "已将新建PlayerView添加到容器(索引0)")
            }
        }
        // 绑定ExoPlayer（保持播放在全屏/正常切换之间不中断）
        exoPlayerView?.player = exoPlayer
        
        // 确保视图正确刷新（不触发暂停/恢复，避免画面重建）
        exoPlayerView?.let { playerView ->
            // 使用主线程异步刷新
            android.os.Handler(android.os.Looper.getMainLooper()).post {
                // Posted rather than run inline, so it runs after the current main-thread work and
                // also works when called from another thread.
                playerView.invalidate()
                playerView.requestLayout()
                Log.d(TAG, "ExoPlayer视图已绑定并刷新")
            }
        }
    }
    
    /**
     * 强制切换到ExoPlayer
     */
    fun switchPlayerType(context: Context, playerType: Int) {
        // The playerType argument is not read; the player stays an ExoPlayer.
        Log.d(TAG, "切换播放器类型请求，但现在统一使用ExoPlayer")
        
        // 确保ExoPlayer已初始化
        if (exoPlayer == null) {
            createExoPlayer(context)
        }
        
        // 绑定到视图
        setExoPlayerView(context)
        
        // 如果有正在播放的URL，使用新的播放器重新播放
        if (currentUrl.isNotEmpty()) {
            // startPlay loads the stream from the beginning, so the saved currentPosition (from
            // the last pause or rebuild, not the live position) is applied as a seek right after.
            startPlay(currentUrl, 0, currentHeaders)
            
            // 恢复播放位置
            if (currentPosition > 0) {
                // currentPosition is milliseconds stored as Long and is narrowed to Int for
                // seekTo.
                seekTo(currentPosition.toInt())
            }
            
            // 恢复播放速度
            setPlaybackSpeed(currentRate)
            
            // 恢复其他设置
            setLoop(isLoop)
            // Re-applying loop and mute writes repeatMode and volume onto the player, which may be
            // new.
            setMute(isMute)
        }
    }
    
    /**
     * 启动播放
     */
    fun startPlay(url: String, startTime: Int = 0, headers: Map<String, String>? = null): Boolean {
        // Returns true once the media has been handed to the player; a failure to load the stream
        // is reported later through onPlayerError, not through this return value.
        Log.d(TAG, "开始播放: $url")
        
        // The raw URL is stored, not the prefixed one, so retries apply the same prefix rule
        // again.
        currentUrl = url
        currentHeaders = headers
        
        var playUrl = url
        
        // 确保URL格式正确
        if (!url.startsWith("http")) {
            playUrl = "https://$url"
        }
        

        
        try {
            // 检测是否为M3U8流
            val isM3U8 = playUrl.contains(".m3u8", ignoreCase = true)
            Log.d(TAG, "检测到${if (isM3U8) "HLS" else "普通"}流: $playUrl")
            
            // 如果有headers，创建带headers的MediaSource
            if (headers != null && headers.isNotEmpty()) {
                Log.d(TAG, "ExoPlayer使用headers创建MediaSource: $headers")
                
                // 添加必要的默认headers（包括User-Agent）
                val enhancedHeaders = headers.toMutableMap()
                // The headers are copied so the caller's map is not changed. The key check is
                // case-sensitive: a caller key spelled user-agent does not count, and the fixed
                // browser User-Agent string is added as well.
                if (!enhancedHeaders.containsKey("User-Agent")) {
                    enhancedHeaders["User-Agent"] = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.124 Safari/537.36"
                }
                
                // Cross-protocol redirects let an https request follow a redirect to http and the
                // reverse; both timeouts are 30 s, three times the 10 s used by the parse request.
                val dataSourceFactory = DefaultHttpDataSource.Factory()
                    .setDefaultRequestProperties(enhancedHeaders)
                    .setAllowCrossProtocolRedirects(true) // 允许跨协议重定向
                    .setConnectTimeoutMs(30000) // 30秒超时
                    .setReadTimeoutMs(30000)
                
                Log.d(TAG, "设置ExoPlayer完整请求头: $enhancedHeaders")
                
                // 根据是否为M3U8流选择合适的MediaSource工厂
                val mediaItem = MediaItem.fromUri(playUrl)
                val mediaSource = if (isM3U8) {
                    Log.d(TAG, "创建HlsMediaSource用于M3U8流")
                    // HLS needs its own source so the playlist is fetched and segments are
                    // requested with the same headers.
                    HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
                } else {
                    Log.d(TAG, "创建ProgressiveMediaSource用于普通流")
                    ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
                }
                
                // setMediaSource replaces whatever was loaded before.
                exoPlayer?.setMediaSource(mediaSource)
            } else {
                // 没有headers时，简化流程
                val mediaItem = MediaItem.fromUri(playUrl)
                
                // 对于M3U8流，即使没有headers也要使用HlsMediaSource
                if (isM3U8) {
                    Log.d(TAG, "使用默认HlsMediaSource")
                    // A factory with library defaults, so HLS still gets an explicit HLS source
                    // even without headers.
                    val defaultDataSourceFactory = DefaultHttpDataSource.Factory()
                    val mediaSource = HlsMediaSource.Factory(defaultDataSourceFactory).createMediaSource(mediaItem)
                    exoPlayer?.setMediaSource(mediaSource)
                } else {
                    Log.d(TAG, "使用默认MediaItem")
                    // The player's default media source factory chooses the format from the URI.
                    exoPlayer?.setMediaItem(mediaItem)
                }
            }
            
            // prepare must come before play for loading to start. If exoPlayer is null, every call
            // here does nothing and the method still returns true.
            exoPlayer?.prepare()
            exoPlayer?.play()
            
            Log.d(TAG, "ExoPlayer启动成功")
            
            // 触发播放状态改变回调
            playStateChangeListener?.onPlayStateChanged(true)
            // Only thrown exceptions reach the catch, so false means setup threw, not that the
            // stream failed later.
            return true
            
        } catch (e: Exception) {
            Log.e(TAG, "ExoPlayer启动失败: ${e.message}")
            return false
        }
    }
    
    /**
     * 暂停播放
     */
    fun pause() {
        // Off the main thread, the pause is posted and happens later, so isPlaying() right after
        // this call can still report true.
        val mainLooper = android.os.Looper.getMainLooper()
        if (android.os.Looper.myLooper() == mainLooper) {
            // 在主线程中，直接执行
            exoPlayer?.pause()
            // The listener is told false even if the player was already paused or missing.
            playStateChangeListener?.onPlayStateChanged(false)
        } else {
            // 切换到主线程执行
            android.os.Handler(mainLooper).post {
                exoPlayer?.pause()
                playStateChangeListener?.onPlayStateChanged(false)
            }
        }
    }
    
    /**
     * 暂停播放器（兼容旧代码的命名）
     */
    fun pausePlayer() {
        // Alias of pause().
        pause()
    }
    
    /**
     * 恢复播放
     */
    fun resume() {
        // Same dispatch rule as pause(): run inline on the main thread, otherwise posted to it.
        val mainLooper = android.os.Looper.getMainLooper()
        if (android.os.Looper.myLooper() == mainLooper) {
            // 在主线程中，直接执行
            exoPlayer?.play()
            // 触发播放状态改变回调
            playStateChangeListener?.onPlayStateChanged(true)
        } else {
            // 切换到主线程执行
            android.os.Handler(mainLooper).post {
                // 触发播放状态改变回调
                exoPlayer?.play()
                playStateChangeListener?.onPlayStateChanged(true)
            }
        }
    }
    
    /**
     * 停止播放
     */
    fun stopPlay() {
        // Clears the loaded items but keeps currentUrl and currentHeaders, so switchPlayerType or
        // a pending retry can still replay the stream.
        val mainLooper = android.os.Looper.getMainLooper()
        if (android.os.Looper.myLooper() == mainLooper) {
            // 在主线程中，直接执行
            exoPlayer?.stop()
            exoPlayer?.clearMediaItems()
        } else {
            // 切换到主线程执行
            android.os.Handler(mainLooper).post {
                exoPlayer?.stop()
                exoPlayer?.clearMediaItems()
            }
        }
    }
    
    /**
     * 停止播放（兼容旧代码的命名）
     */
    fun stop() {
        // Alias of stopPlay().
        stopPlay()
    }
    
    /**
     * 主机恢复时调用（生命周期管理）
     */
    fun onHostResume() {
        try {
            Log.d(TAG, "onHostResume: 检查是否需要恢复播放器，悬浮窗模式: $isFloatingWindowMode")
            // Clearing the flag here means the STATE_READY restore only runs when the player
            // becomes ready before the host resumes.
            isInBackground = false
            
            // 非悬浮窗模式下恢复PlayerView
            if (!isFloatingWindowMode) {
                // Skipped in floating mode, because onHostPause also skipped PlayerView.onPause
                // there.
                exoPlayerView?.onResume()
            }
            
            // 恢复播放状态（仅当播放器已准备就绪，且非悬浮窗模式）
            if (exoPlayer != null && wasPlayingBeforePause && isPlayerReady && !isFloatingWindowMode) {
                Log.d(TAG, "非悬浮窗模式，恢复播放状态")
                
                // Playback restarts only if it was playing at the last onHostPause, the player has
                // been ready at least once, and floating mode is off; otherwise the listener just
                // gets the current isPlaying value.
                exoPlayer?.play()
                
                // 触发播放状态改变回调
                playStateChangeListener?.onPlayStateChanged(true)
            } else {
                // 触发播放状态改变回调
                playStateChangeListener?.onPlayStateChanged(exoPlayer?.isPlaying ?: false)
            }
        } catch (e: Exception) {
            Log.e(TAG, "onHostResume失败", e)
        }
    }
    
    /**
     * 主机暂停时调用（生命周期管理）
     */
    fun onHostPause() {
        try {
            // All failures are caught and logged, so a lifecycle callback never throws into the
            // host.
            Log.d(TAG, "onHostPause: 检查是否需要暂停播放器，悬浮窗模式: $isFloatingWindowMode")
            
            // Set before saving state, so a createExoPlayer call during the pause rebuilds the
            // player instead of reusing it.
            isInBackground = true
            
            // 保存当前播放状态
            exoPlayer?.let { player ->
                val currentPos = player.currentPosition
                val wasPlaying = player.isPlaying
                // Saved on every pause, including in floating mode, so a later rebuild can restore
                // the position.
                currentPosition = currentPos
                wasPlayingBeforePause = wasPlaying
                
                Log.d(TAG, "保存播放状态: position=$currentPos, wasPlaying=$wasPlaying")
                
                // 只有在非悬浮窗模式下才暂停播放
                // 悬浮窗模式下保持播放状态
                if (!isFloatingWindowMode && player.isPlaying) {
                    Log.d(TAG, "非悬浮窗模式，暂停播放")
                    // Outside floating mode, only a playing player is paused; in floating mode
                    // playback continues untouched.
                    player.pause()
                } else if (isFloatingWindowMode) {
                    Log.d(TAG, "悬浮窗模式，保持播放状态")
                }
            }
            
            // 非悬浮窗模式下保存PlayerView状态
            if (!isFloatingWindowMode) {
                // Matches the onResume call in onHostResume, which is also skipped in floating
                // mode.
                exoPlayerView?.onPause()
            }
            
        } catch (e: Exception) {
            Log.e(TAG, "onHostPause失败", e)
        }
    }
    
    /**
     * 播放本地文件（使用ExoPlayer）
     * @param filePath 本地文件路径
     * @return 是否播放成功
     */
    fun playLocalFile(filePath: String): Boolean {
        // Returns false without touching the player when the path does not exist; otherwise the
        // result comes from the main-thread load.
        Log.d(TAG, "播放本地文件: $filePath")
        
        try {
            val file = File(filePath)
            if (!file.exists()) {
                Log.e(TAG, "本地文件不存在: $filePath")
                return false
            }
            
            // Existence is the only check before loading; whether the file can be played is
            // reported through onPlayerError.
            return playLocalFileWithExo(filePath)
            
        } catch (e: Exception) {
            Log.e(TAG, "播放本地文件失败: ${e.message}")
            return false
        }
    }
        
    /**
     * 使用ExoPlayer播放本地文件
     */
    private fun playLocalFileWithExo(filePath: String): Boolean {
        // ExoPlayer calls here run on the main thread. From another thread, the caller blocks
        // until the posted load finishes.
        return try {
            // 确保在主线程中执行
            if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
                playLocalFileOnMainThread(filePath)
            } else {
                // Written on the main thread; the latch countDown makes the new value visible to
                // this thread after await returns.
                var result = false
                val handler = android.os.Handler(android.os.Looper.getMainLooper())
                val latch = CountDownLatch(1)
                
                handler.post {
                    result = playLocalFileOnMainThread(filePath)
                    latch.countDown()
                }
                
                // 等待主线程执行完成
                latch.await(5, TimeUnit.SECONDS)
                // If the 5 s wait times out, this returns false, yet the posted block may still
                // run later and start playback.
                result
            }
        } catch (e: Exception) {
            Log.e(TAG, "ExoPlayer播放本地文件失败: ${e.message}")
            false
        }
    }
    
    /**
     * 在主线程中播放本地文件
     */
    private fun playLocalFileOnMainThread(filePath: String): Boolean {
        return try {
            // Uri.fromFile gives a file URI, so the default media source reads the file directly
            // with no HTTP headers.
            val uri = Uri.fromFile(File(filePath))
            val mediaItem = MediaItem.fromUri(uri)
            
            exoPlayer?.setMediaItem(mediaItem)
            exoPlayer?.prepare()
            exoPlayer?.play()
            
            Log.d(TAG, "ExoPlayer播放本地文件成功")
            true
        } catch (e: Exception) {
            Log.e(TAG, "ExoPlayer在主线程播放本地文件失败: ${e.message}")
            false
        }
    }
    
    /**
     * 设置循环播放
     */
    fun setLoop(loop: Boolean) {
        // Both the field and the player are updated; with REPEAT_MODE_ONE the player repeats the
        // item itself, and the STATE_ENDED branch also restarts when isLoop is true.
        isLoop = loop
        exoPlayer?.repeatMode = if (loop) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
    }
    
    /**
     * Setting the property stores the value even with no player, so switchPlayerType can apply it
     * later; for example, 1.5f plays at one and a half times normal speed.
     */
    var rate: Float
        get() = currentRate
        set(value) {
            currentRate = value
            exoPlayer?.setPlaybackSpeed(value)
        }
    
    /**
     * Goes through the rate setter so the stored value and the player stay the same.
     */
    fun setPlaybackSpeed(speed: Float) {
        rate = speed
    }
    
    /**
     * 设置静音状态
     */
    fun setMute(mute: Boolean) {
        // Unmuting always sets volume 1, not any lower level set earlier by setVolume.
        isMute = mute
        exoPlayer?.volume = if (mute) 0f else 1f
    }
    
    /**
     * 设置音量
     */
    fun setVolume(volume: Int) {
        // volume范围0-100，转换为0-1
        val volumeFloat = volume / 100.0f
        // Worked values: 50 gives 0.5; 150 gives 1.5, clamped to 1; -10 gives -0.1, clamped to 0.
        // isMute is left unchanged.
        exoPlayer?.volume = volumeFloat.coerceIn(0f, 1f)
    }
    
    /**
     * 设置悬浮窗模式
     */
    fun setFloatingWindowMode(isFloating: Boolean) {
        // Takes effect at the next onHostPause or onHostResume, and in the STATE_READY restore
        // check.
        isFloatingWindowMode = isFloating
        Log.d(TAG, "悬浮窗模式设置为: $isFloating")
    }
    
    /**
     * 获取悬浮窗模式状态
     */
    fun isFloatingWindowMode(): Boolean {
        return isFloatingWindowMode
    }
    
    /**
     * 跳转播放进度
     */
    fun seekTo(position: Int) {
        // Position is in milliseconds; seek errors are logged and ignored.
        Log.d(TAG, "跳转到指定位置: ${position}ms")
        
        try {
            exoPlayer?.seekTo(position.toLong())
        } catch (e: Exception) {
            Log.e(TAG, "跳转失败: ${e.message}")
        }
    }
    
    /**
     * 获取当前播放位置
     */
    fun getCurrentPosition(): Long {
        // 0 when no player exists.
        return exoPlayer?.currentPosition ?: 0L
    }
    
    /**
     * 获取视频总时长
     */
    fun getDuration(): Long {
        // 0 only when no player exists; an existing player with unknown duration returns the
        // library's C.TIME_UNSET constant, which is negative.
        return exoPlayer?.duration ?: 0L
    }
    
    /**
     * 是否正在播放
     */
    fun isPlaying(): Boolean {
        // False when no player exists.
        return exoPlayer?.isPlaying ?: false
    }
    
    /**
     * 解析视频URL并播放
     */
    fun parseAndPlay(url: String, playSource: PlaySource, callback: ParseCallback) {
        // Chooses between client parsing and the server endpoint; playback is left to the
        // callback's owner.
        Log.d(TAG, "开始解析视频URL: $url, source: ${playSource.sourceKey}")
        
        // 检查是否有可用的解析接口
        val parseApis = playSource.parseApis
        // With a null or empty API list, the server overload is used directly.
        if (parseApis.isNullOrEmpty()) {
            Log.d(TAG, "没有解析接口配置，使用传统解析方式")
            parseAndPlay(url, playSource.sourceKey, callback)
            return
        }
        
        // 查找第一个启用客户端解析的接口
        val clientParseApi = parseApis.find { it.isClientParse }
        // Only the first API flagged for client parsing is used; any other APIs in the list are
        // not tried.
        if (clientParseApi != null) {
            Log.d(TAG, "使用客户端解析: ${clientParseApi.apiName}")
            
            // 使用ClientVideoParser进行解析
            ClientVideoParser.parseVideo(url, clientParseApi, object : ClientVideoParser.ParseCallback {
                // The chosen API's playerCore is passed on, not a value from the parser.
                override fun onSuccess(parsedUrl: String, headers: Map<String, String>?) {
                    // 播放解析后的URL
                    callback.onSuccess(parsedUrl, headers, clientParseApi.playerCore)
                }
                
                override fun onError(error: String) {
                    // Falls back to the server once; a server success is forwarded unchanged.
                    Log.w(TAG, "客户端解析失败，尝试服务端解析: $error")
                    // 客户端解析失败，尝试服务端解析
                    parseAndPlay(url, playSource.sourceKey, object : ParseCallback {
                        override fun onSuccess(playUrl: String, headers: Map<String, String>?, playerCore: String?) {
                            callback.onSuccess(playUrl, headers, playerCore)
                        }
                        override fun onError(error: String) {
                            // Only this double failure sends onParseError to the host; a direct
                            // server failure on the other paths reaches only the callback.
                            Log.e(TAG, "服务端解析也失败: $error")
                            // 通知上层解析错误
                            if (currentContext is VideoLoadingListener) {
                                (currentContext as VideoLoadingListener).onParseError("解析失败，建议切换播放源: $error")
                            }
                            // The callback gets its own message in addition to the host
                            // notification above.
                            callback.onError("解析失败: $error")
                        }
                    })
                }
            })
        } else {
            // Reached when APIs exist but none has the client-parse flag.
            Log.d(TAG, "没有启用客户端解析的接口，使用服务端解析")
            // 使用传统的服务端解析方式
            parseAndPlay(url, playSource.sourceKey, callback)
        }
    }
    
    /**
     * 传统的服务端解析方式（保持兼容性）
     */
    fun parseAndPlay(url: String, source: String, callback: ParseCallback) {
        // Runs the request on a new thread; every callback is posted to the main looper, so
        // callers may update the UI directly.
        Log.d(TAG, "开始解析视频URL: $url, source: $source")
        
        thread {
            try {
                // 使用HttpURLConnection进行网络请求
                val encodedUrl = URLEncoder.encode(url, "UTF-8")
                // Only url is URL-encoded; source is appended as given.
                val requestUrl = "$parseApiUrl?url=$encodedUrl&source=$source"
                
                Log.d(TAG, "请求解析接口: $requestUrl")
                
                // Both connect and read time out after 10 s; a timeout throws and is reported
                // through the catch below.
                val urlConnection = URL(requestUrl).openConnection() as HttpURLConnection
                urlConnection.requestMethod = "GET"
                urlConnection.connectTimeout = 10000
                urlConnection.readTimeout = 10000
                urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36")
                
                // Reading responseCode sends the request.
                val responseCode = urlConnection.responseCode
                Log.d(TAG, "解析接口响应码: $responseCode")
                
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // Reads the whole body into memory using the platform default charset, which
                    // is UTF-8 on Android.
                    val reader = BufferedReader(InputStreamReader(urlConnection.inputStream))
                    val response = reader.readText()
                    reader.close()
                    
                    Log.d(TAG, "解析接口响应: $response")
                    
                    // 使用统一的智能处理方法
                    val processedResponse = ApiDecryptionHelper.smartProcessResponse(response)
                    // A null result from ApiDecryptionHelper is treated as a parse failure.
                    if (processedResponse == null) {
                        Log.e(TAG, "响应处理失败")
                        Handler(Looper.getMainLooper()).post {
                            callback.onError("解析失败：响应处理失败")
                        }
                        return@thread
                    }
                    
                    Log.d(TAG, "处理后的响应: $processedResponse")
                    
                    // 使用JSONObject解析响应
                    val jsonResponse = JSONObject(processedResponse)
                    // A missing or non-numeric code gives -1 and goes to the failure branch; text
                    // that is not JSON makes the constructor throw into the catch.
                    val code = jsonResponse.optInt("code", -1)
                    
                    if (code == 200) {
                        // 支持两种格式：新格式在根对象，旧格式在data对象里
                        var playUrl = ""
                        var playerCore = ""
                        
                        // 首先尝试新格式（根对象直接包含url）
                        playUrl = jsonResponse.optString("url", "")
                        // The root-level format uses the key player_core.
                        playerCore = jsonResponse.optString("player_core", "")
                        
                        // 如果新格式没有数据，尝试旧格式（data对象）
                        if (playUrl.isEmpty()) {
                            // The data object is read only when the root url is empty. Its player
                            // key then replaces the root player_core, and when data is absent the
                            // root player_core is kept.
                            val dataObj = jsonResponse.optJSONObject("data")
                            if (dataObj != null) {
                                playUrl = dataObj.optString("url", "")
                                playerCore = dataObj.optString("player", "")
                                Log.d(TAG, "使用旧格式解析，从data对象获取数据")
                            }
                        } else {
                            Log.d(TAG, "使用新格式解析，直接从根对象获取数据")
                        }
                        
                        // 提取headers数据
                        val headers = mutableMapOf<String, String>()
                        
                        // 首先尝试从根对象获取headers
                        var headersObj = jsonResponse.optJSONObject("headers")
                        
                        // 如果根对象没有headers，尝试从data对象获取
                        if (headersObj == null) {
                            val dataObj = jsonResponse.optJSONObject("data")
                            // Headers are taken from the root if present, otherwise from data;
                            // they are never merged.
                            headersObj = dataObj?.optJSONObject("headers")
                        }
                        
                        headersObj?.let { headersJson ->
                            val keys = headersJson.keys()
                            while (keys.hasNext()) {
                                val key = keys.next()
                                // getString converts non-string values, such as numbers, to text.
                                val value = headersJson.getString(key)
                                headers[key] = value
                            }
                        }
                        
                        if (playUrl.isNotEmpty()) {
                            Log.d(TAG, "解析成功，播放URL: $playUrl, 播放器内核: $playerCore")
                            Handler(Looper.getMainLooper()).post {
                                // Empty headers and an empty player core are passed as null,
                                // matching ParseCallback's defaults.
                                callback.onSuccess(playUrl, headers.ifEmpty { null }, playerCore.ifEmpty { null })
                            }
                        } else {
                            Log.e(TAG, "解析失败：未获取到播放地址，响应内容: $processedResponse")
                            Handler(Looper.getMainLooper()).post {
                                callback.onError("解析失败：未获取到播放地址")
                            }
                        }
                    } else {
                        // Message precedence is msg, then message, then the default text.
                        val message = jsonResponse.optString("msg", 
                            jsonResponse.optString("message", "解析失败"))
                        Log.e(TAG, "解析失败：code=$code, message=$message")
                        Handler(Looper.getMainLooper()).post {
                            callback.onError("解析失败：$message")
                        }
                    }
                } else {
                    Handler(Looper.getMainLooper()).post {
                        // Any status other than 200 is reported with its number; the body is not
                        // read.
                        callback.onError("网络请求失败：HTTP $responseCode")
                    }
                }
                
                urlConnection.disconnect()
            } catch (e: Exception) {
                // Covers network errors, JSON errors and anything else thrown, reporting the
                // exception message.
                Log.e(TAG, "解析视频URL失败", e)
                Handler(Looper.getMainLooper()).post {
                    callback.onError("解析失败：${e.message}")
                }
            }
        }
    }
    
    /**
     * 销毁播放器
     */
    fun release() {
        // The order matters: detach the view, clear the surface, then release, so the view never
        // keeps a released player. Fields not reset here, such as currentHeaders, the
        // floating-window flag and the retry counters, keep their values.
        val run: () -> Unit = {
            // 释放PlayerView，解除与Player的引用
            try { exoPlayerView?.player = null } catch (_: Exception) {}
            
            // 清理Surface，避免设备端遗留黑帧
            try { exoPlayer?.clearVideoSurface() } catch (_: Exception) {}
            
            // 释放ExoPlayer实例
            try { 
                exoPlayer?.release() 
                // Set to null only if release() did not throw.
                exoPlayer = null
            } catch (e: Exception) {
                Log.e(TAG, "释放ExoPlayer失败", e)
            }
            
            // 释放容器与引用
            try {
                // removeAllViews removes every child of the container, including a PlayerView from
                // the layout.
                playerContainer?.removeAllViews()
                playerContainer = null
            } catch (_: Exception) {}
            exoPlayerView = null
            
            // 状态复位
            currentUrl = ""
            currentPosition = 0L
            currentRate = 1.0f
            isLoop = false
            isMute = false
            isPlayerReady = false
            wasPlayingBeforePause = false
            isInBackground = false
        }
        
        // Runs inline on the main thread; from any other thread the cleanup is posted and happens
        // later.
        val mainLooper = android.os.Looper.getMainLooper()
        if (android.os.Looper.myLooper() == mainLooper) {
            run()
        } else {
            android.os.Handler(mainLooper).post(run)
        }
    }
    
    /**
     * 检查播放器健康状态
     */
    fun isPlayerHealthy(): Boolean {
        // False after onHostPause until onHostResume or a STATE_READY restore clears the
        // background flag.
        return exoPlayer != null && !isInBackground
    }
    
    /**
     * 强制重新创建播放器（用于后台恢复时）
     */
    fun forceRecreatePlayer(context: Context) {
        Log.d(TAG, "强制重新创建播放器")
        // Setting the flag makes createExoPlayer release and rebuild an existing player, saving
        // its position and playing state first.
        isInBackground = true // 标记需要重新创建
        createExoPlayer(context)
    }
    
    /**
     * 设置播放状态改变监听器
     */
    fun setPlayStateChangeListener(listener: PlayStateChangeListener?) {
        // Pass null to stop notifications.
        playStateChangeListener = listener
    }
    
    /**
     * 获取当前播放器类型
     */
    fun getCurrentPlayerType(): Int {
        // Always returns 1.
        return 1 // ExoPlayer固定返回1
    }
    
    /**
     * 判断错误是否可重试
     */
    private fun isRetryableError(error: PlaybackException): Boolean {
        // 定义可重试的错误类型
        val retryableErrorCodes = listOf(
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT,
            PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS,
            PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED,
            PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED
        )
        
        // Only these five error codes can be retried; every other code goes straight to the host.
        if (!retryableErrorCodes.contains(error.errorCode)) {
            Log.d(TAG, "不可重试的错误: errorCode=${error.errorCode}")
            return false
        }
        
        val currentTime = System.currentTimeMillis()
        val timeSinceLastError = currentTime - lastErrorTime
        
        // Stamped before the decision, so the gap is always measured from the latest eligible
        // error. For example, errors at t and t+500 ms: the second is refused because 500 is not
        // over 1000.
        lastErrorTime = currentTime
        
        // The first error after a reset sees lastErrorTime 0, which gives a very large gap, so it
        // passes the time check.
        val shouldRetry = retryCount < maxRetryCount && timeSinceLastError > 1000L // 至少间隔1秒
        
        Log.d(TAG, "错误分析: errorCode=${error.errorCode}, retryCount=$retryCount, " +
                "timeSinceLastError=$timeSinceLastError, shouldRetry=$shouldRetry")
        
        return shouldRetry
    }
    
    /**
     * 处理可重试的错误
     */
    private fun handleRetryableError(error: PlaybackException) {
        // Counted when scheduled, not when the restart runs, so errors arriving during the 2 s
        // delay still count toward the limit.
        retryCount++
        Log.d(TAG, "处理可重试错误，第${retryCount}次重试")
        
        // 延迟重试
        android.os.Handler(Looper.getMainLooper()).postDelayed({
            // If release() has cleared currentUrl before the delay ends, the retry does nothing.
            if (currentUrl.isNotEmpty()) {
                Log.d(TAG, "开始重试播放: $currentUrl")
                // The restart begins at position 0, with the stored headers.
                val result = startPlay(currentUrl, 0, currentHeaders)
                
                // startPlay returns false only when its setup throws; a restart that fails while
                // loading comes back through onPlayerError instead.
                if (!result) {
                    Log.e(TAG, "重试失败，通知上层切换播放源")
                    // 重试失败，通知上层切换播放源
                    if (currentContext is VideoLoadingListener) {
                        (currentContext as VideoLoadingListener).onSegmentPlaybackError("切片播放失败，建议切换播放源")
                    }
                }
            }
        }, retryDelayMs)
    }
    
    /**
     * 重置重试计数
     */
    private fun resetRetryCount() {
        // Called at every STATE_READY, which restores the full three-retry budget and the
        // one-second gap check.
        retryCount = 0
        lastErrorTime = 0L
    }
}
