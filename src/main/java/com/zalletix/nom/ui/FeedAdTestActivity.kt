/*
 * Shows a list of 20 placeholder video items and, if ad configuration is initialized and feed ads
 * are enabled, requests two feed ads and merges them into that same list. Each stage is reported
 * both in the log and as a toast. onCreate runs view setup, then list data, then the ad request.
 * Load results arrive through a callback object, which posts its list insertion to the UI thread.
 */
package com.zalletix.nom.ui

import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zalletix.nom.R
import com.zalletix.nom.adapter.VideoAdapter
import com.zalletix.nom.model.VideoItem
import com.zalletix.nom.utils.AdConfigManager
import com.zalletix.nom.utils.FeedAdManager

/**
 * 信息流广告测试Activity
 * 用于测试信息流广告的功能
 */
class FeedAdTestActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "FeedAdTestActivity"
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var videoAdapter: VideoAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_ad_test)

        // initViews must run first because setupTestData and the ad callback both use
        // videoAdapter, a lateinit field that throws if read before it is assigned.
        initViews()
        setupTestData()
        testFeedAds()
    }

    private fun initViews() {
        recyclerView = findViewById(R.id.recyclerView)
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        videoAdapter = VideoAdapter()
        // 设置Activity引用
        videoAdapter.setCurrentActivity(this)
        recyclerView.adapter = videoAdapter

        Log.d(TAG, "RecyclerView初始化完成，使用LinearLayoutManager")
    }

    private fun setupTestData() {
        // 创建测试视频数据
        val testVideos = mutableListOf<VideoItem>()

        // 添加20个测试视频
        for (i in 1..20) {
            // Each item carries its loop number in every field, so i = 3 gives id "3", title "测试视频
            // 3" and episode "第3集".
            testVideos.add(
                VideoItem(
                    id = i.toString(),
                    title = "测试视频 $i",
                    thumbnailUrl = "https://example.com/image$i.jpg",
                    episode = "第${i}集"
                )
            )
        }

        // The video list is in the adapter before the ad request starts, so the later addFeedAds
        // call inserts into an already populated list.
        videoAdapter.setVideos(testVideos)
        Log.d(TAG, "设置测试视频数据，数量: ${testVideos.size}")
    }

    private fun testFeedAds() {
        // Either failed check returns before any request is made, so the only result is a warning
        // log and a toast.
        if (!AdConfigManager.isInitialized()) {
            Log.w(TAG, "广告配置管理器未初始化")
            showToast("广告配置管理器未初始化")
            return
        }

        if (!AdConfigManager.isFeedAdEnabled()) {
            Log.w(TAG, "信息流广告未启用")
            showToast("信息流广告未启用")
            return
        }

        Log.d(TAG, "开始测试信息流广告")
        showToast("开始加载信息流广告...")

        // The second argument asks FeedAdManager for 2 ads; every outcome is delivered through the
        // callback object below.
        FeedAdManager.loadFeedAd(this, 2, object : FeedAdManager.FeedAdCallback {
            override fun onAdLoaded(ads: List<TTFeedAd>) {
                Log.d(TAG, "信息流广告加载成功，数量: ${ads.size}")
                showToast("信息流广告加载成功，数量: ${ads.size}")

                // 打印每个广告的详细信息
                ads.forEachIndexed { index, ad ->
                    Log.d(TAG, "广告[$index]: 类型=${ad.imageMode}, 交互类型=${ad.interactionType}")
                }

                // 插入到列表中
                runOnUiThread {
                    // The insertion runs inside runOnUiThread so the adapter is changed on the
                    // main thread whichever thread delivers onAdLoaded, and any exception becomes
                    // a toast instead of a crash.
                    try {
                        videoAdapter.addFeedAds(ads, 3)
                        Log.d(TAG, "信息流广告已插入到列表中")
                        showToast("广告已插入列表，请滚动查看")
                    } catch (e: Exception) {
                        Log.e(TAG, "插入信息流广告失败", e)
                        showToast("插入信息流广告失败: ${e.message}")
                    }
                }
            }

            override fun onAdFailed(code: Int, message: String) {
                Log.e(TAG, "信息流广告加载失败: code=$code, message=$message")
                showToast("信息流广告加载失败: $message")
            }

            // The show, click and dismiss events only log and toast; they do not change the list.
            override fun onAdShow(ad: TTFeedAd) {
                Log.d(TAG, "信息流广告展示")
                showToast("信息流广告展示")
            }

            override fun onAdClick(ad: TTFeedAd) {
                Log.d(TAG, "信息流广告被点击")
                showToast("信息流广告被点击")
            }

            override fun onAdDismiss(ad: TTFeedAd) {
                Log.d(TAG, "信息流广告关闭")
                showToast("信息流广告关闭")
            }
        })
    }

    private fun showToast(message: String) {
        // runOnUiThread lets showToast be called from ad callbacks on any thread; on the main
        // thread it runs at once.
        runOnUiThread {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }
}
