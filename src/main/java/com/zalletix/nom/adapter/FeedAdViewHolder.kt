/*
 * A RecyclerView holder that shows one express feed ad inside a FrameLayout, with a loading layout
 * and an error layout around it. bind shows the loading layout, destroys any earlier ad through
 * FeedAdManager, and stores the new ad in currentAd. It then registers render, video and dislike
 * handling and calls render. When rendering succeeds, a task posted to the container detaches the
 * ad's view from any old parent and adds it to the container. A missing view or any exception
 * switches to the error layout. currentAd is the state shared by every method here:
 * clearPreviousAd and recycle destroy and null it, and the query methods read it.
 */
package com.zalletix.nom.adapter

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.zalletix.nom.R
import com.zalletix.nom.utils.FeedAdManager

class FeedAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Loading is shown from bind until the posted render-success task runs. Error is shown only
     * when adView is null or adding it throws.
     */
    private val adContainer: FrameLayout = itemView.findViewById(R.id.feed_ad_container)
    private val loadingLayout: View = itemView.findViewById(R.id.loading_layout)
    private val errorLayout: View = itemView.findViewById(R.id.error_layout)

    /**
     * The ad this holder currently owns and must destroy before it holds another. When it is null,
     * hasAd returns false and every getter returns null.
     */
    private var currentAd: TTFeedAd? = null

    companion object {
        private const val TAG = "FeedAdViewHolder"
    }

    /**
     * 绑定信息流广告
     */
    fun bind(ad: TTFeedAd, activity: Activity? = null) {
        Log.d(TAG, "绑定信息流广告")

        // 显示加载状态
        loadingLayout.visibility = View.VISIBLE
        // Hiding the error layout here keeps a holder reused after a failed ad from showing the
        // error while the new ad loads.
        errorLayout.visibility = View.GONE

        // 清理之前的广告
        clearPreviousAd()

        // 设置新广告
        currentAd = ad

        // 设置Activity引用（用于下载应用类型广告，交互类型4）
        if (activity != null && ad.interactionType == 4) {
            // The Activity is passed only when interactionType is 4, which the comment above ties
            // to download-app ads. If activity is null, this step is skipped.
            ad.setActivityForDownloadApp(activity)
        }

        // 设置广告渲染成功回调
        ad.setExpressRenderListener(object : TTNativeAd.ExpressRenderListener {
            override fun onRenderSuccess(view: View, width: Float, height: Float, isExpress: Boolean) {
                Log.d(TAG, "广告渲染成功: width=$width, height=$height, isExpress=$isExpress")

                // 使用post延迟执行，确保在View系统完全初始化后再操作
                adContainer.post {
                    // The task reads currentAd when it runs, not the ad given to bind. If bind ran
                    // again in between, the newest ad's view is added. If recycle cleared the ad,
                    // nothing is added, but loading is still hidden.
                    try {
                        // 隐藏加载状态
                        loadingLayout.visibility = View.GONE
                        errorLayout.visibility = View.GONE

                        // 清除之前的视图
                        adContainer.removeAllViews()

                        // 添加广告视图到容器
                        currentAd?.let { feedAd ->
                            feedAd.adView?.let { adView ->
                                // 确保adView的父容器为null
                                if (adView.parent is ViewGroup) {
                                    (adView.parent as ViewGroup).removeView(adView)
                                }

                                // 设置明确的布局参数
                                val layoutParams = FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT
                                ).apply {
                                    gravity = android.view.Gravity.CENTER
                                }
                                // The ad's view fills the container's width and wraps its own
                                // height, centered. These params replace any params the view had
                                // before.
                                adView.layoutParams = layoutParams

                                // addView throws if the view still has a parent, which is why it
                                // is detached first. Any exception thrown here goes to the catch
                                // below, which shows the error layout.
                                adContainer.addView(adView)

                                // 确保容器可见
                                adContainer.visibility = View.VISIBLE

                                // 设置广告关闭回调
                                setupDislikeCallback(feedAd)

                                // 强制刷新布局
                                adContainer.requestLayout()
                                adView.requestLayout()

                                Log.d(TAG, "广告视图已添加到容器，容器可见性: ${adContainer.visibility}")
                                // requestLayout only schedules a layout pass, so the sizes logged
                                // here come from the last finished layout and may be 0 the first
                                // time.
                                Log.d(TAG, "广告视图尺寸: ${adView.width}x${adView.height}")
                                Log.d(TAG, "容器尺寸: ${adContainer.width}x${adContainer.height}")

                            } ?: run {
                                // An ad that rendered but has no view is treated like a failure.
                                Log.e(TAG, "广告视图为空")
                                loadingLayout.visibility = View.GONE
                                errorLayout.visibility = View.VISIBLE
                            }
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "添加广告视图失败", e)
                        loadingLayout.visibility = View.GONE
                        errorLayout.visibility = View.VISIBLE
                    }
                }
            }
        })

        // 设置视频广告监听
        ad.setVideoAdListener(object : TTFeedAd.VideoAdListener {
            // The video callbacks only log and do not change the holder's state.
            override fun onVideoLoad(ad: TTFeedAd) {
                Log.d(TAG, "视频广告加载完成")
            }

            override fun onVideoError(errorCode: Int, extraCode: Int) {
                Log.e(TAG, "视频广告播放错误: errorCode=$errorCode, extraCode=$extraCode")
            }

            override fun onVideoAdStartPlay(ad: TTFeedAd) {
                Log.d(TAG, "视频广告开始播放")
            }

            override fun onVideoAdPaused(ad: TTFeedAd) {
                Log.d(TAG, "视频广告暂停")
            }

            override fun onVideoAdContinuePlay(ad: TTFeedAd) {
                Log.d(TAG, "视频广告继续播放")
            }

            override fun onProgressUpdate(current: Long, duration: Long) {
                // 播放进度更新
            }

            override fun onVideoAdComplete(ad: TTFeedAd) {
                Log.d(TAG, "视频广告播放完成")
            }
        })

        Log.d(TAG, "开始渲染广告，广告类型: ${ad.imageMode}")

        // 开始渲染广告
        ad.render()
    }

    /**
     * 清理之前的广告
     */
    private fun clearPreviousAd() {
        // Views are removed before the ad is destroyed. Exceptions are logged and swallowed so
        // that bind can go on. If removeAllViews or destroyAd throws, currentAd keeps the old ad
        // until bind overwrites it.
        try {
            // 清除容器中的所有视图
            adContainer.removeAllViews()

            // 销毁之前的广告对象
            currentAd?.let { ad ->
                FeedAdManager.destroyAd(ad)
            }

            currentAd = null

        } catch (e: Exception) {
            Log.e(TAG, "清理广告失败", e)
        }
    }

    /**
     * 回收ViewHolder
     */
    fun recycle() {
        // Removes the ad's view and destroys the ad. After this, hasAd is false until the next
        // bind.
        clearPreviousAd()
    }

    /**
     * 获取当前广告
     */
    fun getCurrentAd(): TTFeedAd? {
        return currentAd
    }

    /**
     * 检查是否有广告
     */
    fun hasAd(): Boolean {
        return currentAd != null
    }

    /**
     * 获取当前广告类型
     */
    fun getAdType(): Int? {
        return currentAd?.imageMode
    }

    /**
     * 获取当前广告交互类型
     */
    fun getInteractionType(): Int? {
        return currentAd?.interactionType
    }

    /**
     * 检查是否是视频广告（图片模式5或15）
     */
    fun isVideoAd(): Boolean {
        // True only for imageMode 5 or 15. Without an ad, the null mode equals neither number, so
        // the result is false.
        return currentAd?.imageMode == 5 ||
               currentAd?.imageMode == 15
    }

    /**
     * 暂停视频
     */
    fun pauseVideo() {
        if (isVideoAd()) {
            try {
                // 这里记录日志即可
                Log.d(TAG, "暂停视频广告播放")
            } catch (e: Exception) {
                Log.e(TAG, "暂停视频广告失败", e)
            }
        }
    }

    /**
     * 恢复视频
     */
    fun resumeVideo() {
        if (isVideoAd()) {
            try {
                // 这里记录日志即可
                Log.d(TAG, "恢复视频广告播放")
            } catch (e: Exception) {
                Log.e(TAG, "恢复视频广告失败", e)
            }
        }
    }

    /**
     * 设置广告关闭回调
     */
    private fun setupDislikeCallback(ad: TTFeedAd) {
        try {
            // 使用activity上下文设置关闭回调
            val context = adContainer.context
            // The dislike callback needs an Activity. If the container's context is anything else,
            // such as a wrapper around an Activity, no callback is registered and only a warning
            // is logged.
            if (context is Activity) {
                ad.setDislikeCallback(context, object : TTAdDislike.DislikeInteractionCallback {
                    override fun onShow() {
                        Log.d(TAG, "广告关闭选项显示")
                    }

                    // Choosing a dislike reason empties and hides the container but does not
                    // destroy or clear currentAd, so hasAd stays true until recycle or the next
                    // bind. A later render success makes the container visible again.
                    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                        Log.d(TAG, "用户选择关闭广告: position=$position, value=$value, enforce=$enforce")

                        // 关闭广告并隐藏容器
                        adContainer.post {
                            try {
                                // 清除所有广告视图
                                adContainer.removeAllViews()

                                adContainer.visibility = View.GONE
                                Log.d(TAG, "广告已关闭并隐藏")

                                // 如果enforce为true，说明穿山甲SDK强制关闭了广告
                                if (enforce) {
                                    Log.d(TAG, "穿山甲SDK强制关闭了广告")
                                }
                            } catch (e: Exception) {
                                Log.e(TAG, "关闭广告失败", e)
                            }
                        }
                    }

                    override fun onCancel() {
                        Log.d(TAG, "用户取消关闭广告")
                    }
                })
                Log.d(TAG, "广告关闭回调设置成功")
            } else {
                Log.w(TAG, "无法设置广告关闭回调：上下文不是Activity")
            }
        } catch (e: Exception) {
            Log.e(TAG, "设置广告关闭回调失败", e)
        }
    }
}
