/*
 * Runs a draggable system overlay that shows the shared player's video surface with a title and
 * play/pause, next-episode and close controls. The first start command builds the window and moves
 * the PlayerManager picture into it; later start commands reuse it and only refresh the title and
 * play icon from the intent extras. Button taps drive PlayerManager directly and report to
 * FloatingPlayerManager, and onDestroy removes the window before telling FloatingPlayerManager the
 * service is gone.
 */
package com.zalletix.nom.service

import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.IBinder
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.WindowManager
import com.zalletix.nom.R
import com.zalletix.nom.databinding.LayoutFloatingPlayerBinding
import com.zalletix.nom.utils.FloatingPlayerManager
import com.zalletix.nom.utils.PlayerManager

/**
 * 悬浮窗播放服务：把 layout_floating_player 放进系统悬浮窗，显示当前视频，提供播放/暂停、下一集、关闭
 */
class FloatingPlayerService : Service() {

    companion object {
        private const val TAG = "FloatingPlayerService"
    }

    private var windowManager: WindowManager? = null
    /**
     * A non-null binding means the window is already on screen; onStartCommand uses it to avoid
     * adding a second one.
     */
    private var binding: LayoutFloatingPlayerBinding? = null
    private lateinit var params: WindowManager.LayoutParams

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // 首次启动与 UPDATE_VIDEO_INFO 都按附带的信息刷新显示
        Log.d(TAG, "onStartCommand: action=${intent?.action}, title=${intent?.getStringExtra("video_title")}")
        val view = binding ?: showWindow()
        intent?.let {
            view.tvVideoTitle.text = it.getStringExtra("video_title") ?: ""
            // When the extra is missing, the player's actual state picks the icon.
            updatePlayIcon(it.getBooleanExtra("is_playing", PlayerManager.getInstance().isPlaying()))
        }
        // Not recreated by the system after being killed.
        return START_NOT_STICKY
    }

    /** 创建悬浮窗视图并加入 WindowManager */
    @SuppressLint("ClickableViewAccessibility")
    private fun showWindow(): LayoutFloatingPlayerBinding {
        val view = LayoutFloatingPlayerBinding.inflate(LayoutInflater.from(this))
        // An application overlay needs the draw-over-other-apps permission; the window takes no
        // key focus.
        params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).apply {
            // Top-start gravity makes x and y plain offsets from the top-left corner, so drag
            // deltas add straight onto them.
            gravity = Gravity.TOP or Gravity.START
            x = 0
            y = 200
        }
        val wm = getSystemService(WINDOW_SERVICE) as WindowManager
        wm.addView(view.root, params)
        windowManager = wm
        binding = view

        // 播放器画面移到悬浮窗
        PlayerManager.getInstance().switchPlayerView(view.videoView)

        view.ivPlayPause.setOnClickListener {
            val player = PlayerManager.getInstance()
            // playing is the state after the tap, used for the player, the manager and the icon
            // alike.
            val playing = !player.isPlaying()
            if (playing) player.resume() else player.pause()
            FloatingPlayerManager.updateFloatingPlayerState(playing, player.getCurrentPosition())
            updatePlayIcon(playing)
        }
        view.ivNextEpisode.setOnClickListener { FloatingPlayerManager.playNextEpisode() }
        view.ivClose.setOnClickListener {
            Log.d(TAG, "关闭悬浮窗，回到页面")
            FloatingPlayerManager.closeFloatingWindow()
            stopSelf()
        }

        // 拖动悬浮窗
        var downX = 0f
        var downY = 0f
        var startX = 0
        var startY = 0
        view.invisibleDragArea.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Records the finger's screen position and the window offset at touch-down; a
                    // move adds the finger's travel to that offset, e.g. down at rawX 300 with x
                    // 0, moved to 350, gives x 50.
                    downX = event.rawX; downY = event.rawY; startX = params.x; startY = params.y
                }
                MotionEvent.ACTION_MOVE -> {
                    params.x = startX + (event.rawX - downX).toInt()
                    params.y = startY + (event.rawY - downY).toInt()
                    windowManager?.updateViewLayout(view.root, params)
                }
            }
            false
        }
        Log.d(TAG, "悬浮窗已显示")
        return view
    }

    private fun updatePlayIcon(playing: Boolean) {
        binding?.ivPlayPause?.setImageResource(if (playing) R.drawable.ic_pause else R.drawable.ic_play)
    }

    override fun onDestroy() {
        binding?.let { windowManager?.removeView(it.root) }
        binding = null
        FloatingPlayerManager.onServiceDestroyed()
        Log.d(TAG, "悬浮窗服务已销毁")
        super.onDestroy()
    }
}
