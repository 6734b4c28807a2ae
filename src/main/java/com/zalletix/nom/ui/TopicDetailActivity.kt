/*
 * Shows one topic handed over in an Intent extra: its name goes in the top bar, its own video list
 * fills a vertical RecyclerView, and the first video's cover, blurred, becomes the page
 * background. onCreate reads the extra before anything else and finishes early without it, so the
 * lateinit topic is set before initViews, setupRecyclerView and loadData run in that order.
 * Blurring takes one of two paths: a Glide bitmap load blurred by BlurUtils on a worker thread, or
 * Glide's BlurTransformation straight into the view. Tapping a video opens VideoDetailActivity
 * with the video's id as a string.
 */
package com.zalletix.nom.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zalletix.nom.R
import com.zalletix.nom.adapter.TopicDetailAdapter
import com.zalletix.nom.model.TopicItem
import com.zalletix.nom.utils.BlurUtils
import jp.wasabeef.glide.transformations.BlurTransformation

class TopicDetailActivity : AppCompatActivity() {

    private lateinit var topic: TopicItem
    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var ivBackgroundBlur: ImageView
    private lateinit var rvTopicVideos: RecyclerView
    private lateinit var rlTopBar: android.widget.RelativeLayout
    private lateinit var topicDetailAdapter: TopicDetailAdapter
    
    companion object {
        private const val TAG = "TopicDetailActivity"
        private const val EXTRA_TOPIC = "extra_topic"
        
        /**
         * The topic is stored as an extra under EXTRA_TOPIC, and onCreate reads it back with
         * getSerializableExtra, so both ends must keep using the same key and serialized form.
         */
        fun start(context: Context, topic: TopicItem) {
            val intent = Intent(context, TopicDetailActivity::class.java).apply {
                putExtra(EXTRA_TOPIC, topic)
            }
            context.startActivity(intent)
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 设置状态栏为透明
        window.statusBarColor = Color.TRANSPARENT
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = false  // 浅色状态栏图标
        
        setContentView(R.layout.activity_topic_detail)
        
        // as? gives null both when the extra is missing and when it is not a TopicItem; either way
        // the activity finishes before any view is bound, so no lateinit field is read.
        val topic = intent.getSerializableExtra(EXTRA_TOPIC) as? TopicItem
        if (topic == null) {
            Log.e(TAG, "No topic data provided")
            finish()
            return
        }
        // The local value shadows the property; this assignment fills the lateinit field that
        // initViews and loadData read.
        this.topic = topic
        
        initViews()
        setupRecyclerView()
        loadData()
    }
    
    private fun initViews() {
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        ivBackgroundBlur = findViewById(R.id.iv_background_blur)
        rvTopicVideos = findViewById(R.id.rv_topic_videos)
        rlTopBar = findViewById(R.id.rl_top_bar)
        
        ivBack.setOnClickListener { finish() }
        // This relies on topic having been assigned in onCreate before initViews is called.
        tvTitle.text = topic.topicName
        
        // 动态设置顶部栏的padding以适应状态栏高度
        setupStatusBarPadding()
    }
    
    /**
     * 根据状态栏高度动态设置顶部栏的padding
     */
    private fun setupStatusBarPadding() {
        // With the status bar made transparent, the layout would otherwise sit under it; only the
        // top padding changes, so a 72 px status bar gives the top bar a 72 px top padding while
        // the other sides keep their layout values.
        val statusBarHeight = getStatusBarHeight()
        Log.d(TAG, "状态栏高度: ${statusBarHeight}px")
        
        // 设置顶部栏的顶部padding为状态栏高度
        rlTopBar.setPadding(
            rlTopBar.paddingLeft,
            statusBarHeight,
            rlTopBar.paddingRight,
            rlTopBar.paddingBottom
        )
    }
    
    /**
     * 获取状态栏高度
     */
    private fun getStatusBarHeight(): Int {
        var result = 0
        // getIdentifier looks up the platform dimen by name and returns 0 when it is not found, in
        // which case the result stays 0 and the top bar gets no extra padding.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }
    
    private fun setupRecyclerView() {
        topicDetailAdapter = TopicDetailAdapter()
        // The adapter is attached here, before loadData calls setData on it.
        rvTopicVideos.layoutManager = LinearLayoutManager(this)
        rvTopicVideos.adapter = topicDetailAdapter
        
        // 设置视频点击监听器
        topicDetailAdapter.setOnVideoClickListener { video ->
            // 点击视频跳转到VideoDetailActivity
            VideoDetailActivity.start(this, video.vodId.toString())
        }
    }
    
    /**
     * No request is made; the list shown is exactly the videos carried inside the passed
     * TopicItem.
     */
    private fun loadData() {
        Log.d(TAG, "加载片单详情数据: ${topic.topicName}")
        
        // 设置Blur背景（使用第一个视频的封面图）
        setupBlurBackground()
        
        // 使用片单中已有的视频数据
        topicDetailAdapter.setData(topic.videos)
    }
    
    /**
     * 设置高斯模糊背景
     * 优先使用Android官方RenderEffect，否则使用Glide transformations
     */
    private fun setupBlurBackground() {
        // Only the first video's cover is used; an empty list or an empty vodPic falls through to
        // the placeholder drawable.
        val firstVideo = topic.videos.firstOrNull()
        if (firstVideo != null && firstVideo.vodPic.isNotEmpty()) {
            Log.d(TAG, "设置高斯模糊背景: ${firstVideo.vodPic}")
            
            // 检查是否支持Android官方高斯模糊
            if (BlurUtils.isRenderEffectSupported()) {
                Log.d(TAG, "使用Android官方RenderEffect进行高斯模糊")
                loadImageWithRenderEffectBlur(firstVideo.vodPic)
            } else {
                Log.d(TAG, "使用Glide transformations进行高斯模糊")
                loadImageWithGlideBlur(firstVideo.vodPic)
            }
        } else {
            // 使用默认背景
            Log.d(TAG, "没有可用的封面图片，使用默认背景")
            ivBackgroundBlur.setImageResource(R.drawable.placeholder_video)
        }
    }
    
    /**
     * 使用Android官方RenderEffect进行高斯模糊
     */
    private fun loadImageWithRenderEffectBlur(imageUrl: String) {
        // Glide decodes the cover into a bitmap scaled and center-cropped to 800x600 before any
        // blur, which bounds how many pixels the blur has to process.
        Glide.with(this)
            .asBitmap()
            .load(imageUrl)
            .apply(
                RequestOptions()
                    .override(800, 600)
                    .centerCrop()
            )
            .into(object : CustomTarget<Bitmap>() {
                // This callback runs on the main thread, so the blur is moved to a new Thread and
                // its result posted back with runOnUiThread; a null result or a thrown exception
                // shows the unblurred bitmap instead.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // 在后台线程进行高斯模糊处理
                    Thread {
                        try {
                            val blurredBitmap = BlurUtils.blurBitmap(resource, 20f)
                            runOnUiThread {
                                if (blurredBitmap != null) {
                                    Log.d(TAG, "RenderEffect高斯模糊处理成功")
                                    ivBackgroundBlur.setImageBitmap(blurredBitmap)
                                } else {
                                    Log.e(TAG, "RenderEffect高斯模糊处理失败，使用原图")
                                    ivBackgroundBlur.setImageBitmap(resource)
                                }
                            }
                        } catch (e: Exception) {
                            Log.e(TAG, "RenderEffect高斯模糊异常: ${e.message}")
                            runOnUiThread {
                                ivBackgroundBlur.setImageBitmap(resource)
                            }
                        }
                    }.start()
                }
                
                override fun onLoadCleared(placeholder: Drawable?) {
                    // 资源被清除时的回调
                    Log.d(TAG, "图片加载被清除")
                }
                
                // A failed download shows the same placeholder used when there is no cover at all.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    Log.e(TAG, "图片加载失败")
                    ivBackgroundBlur.setImageResource(R.drawable.placeholder_video)
                }
            })
    }
    

    /**
     * 使用Glide的高斯模糊变换（作为备选方案）
     */
    private fun loadImageWithGlideBlur(imageUrl: String) {
        try {
            // Glide applies CenterCrop first and then BlurTransformation with radius 20, and shows
            // the placeholder while loading and on error by itself; the catch only covers
            // exceptions thrown while the request is being built or started.
            Glide.with(this)
                .load(imageUrl)
                .apply(
                    RequestOptions()
                        .transform(CenterCrop(), BlurTransformation(20))
                        .override(800, 600)
                        .placeholder(R.drawable.placeholder_video)
                        .error(R.drawable.placeholder_video)
                )
                .into(ivBackgroundBlur)
        } catch (e: Exception) {
            Log.e(TAG, "Glide高斯模糊加载失败: ${e.message}")
            ivBackgroundBlur.setImageResource(R.drawable.placeholder_video)
        }
    }
}
