/*
 * Shows a list of topic videos with full details. setData replaces the adapter's own list and
 * rebinds everything. Each holder fills the title, remarks, actor line, a year/area/language/score
 * line, an HTML-stripped blurb and a Glide-loaded cover. A click is mapped from the holder's
 * current adapter position back to its video and passed to the listener registered with
 * setOnVideoClickListener.
 */
package com.zalletix.nom.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.zalletix.nom.R
import com.zalletix.nom.model.TopicVideo
import com.zalletix.nom.utils.HtmlUtils

/**
 * 专题详情适配器 - 用于展示具体视频
 */
class TopicDetailAdapter : RecyclerView.Adapter<TopicDetailAdapter.VideoDetailViewHolder>() {

    /**
     * Holders read this list both when binding and when a click arrives, and only setData changes
     * it, so positions stay in step with the notify call.
     */
    private val videos = mutableListOf<TopicVideo>()

    /**
     * Clears and refills instead of keeping the caller's list, so later edits to that list do not
     * show until setData is called again; notifyDataSetChanged rebinds every row without item
     * animations.
     */
    fun setData(newVideos: List<TopicVideo>) {
        videos.clear()
        videos.addAll(newVideos)
        notifyDataSetChanged()
    }

    /**
     * Null until registered and read at click time, so a listener set after rows exist still takes
     * effect.
     */
    private var onVideoClickListener: ((TopicVideo) -> Unit)? = null

    fun setOnVideoClickListener(listener: (TopicVideo) -> Unit) {
        this.onVideoClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoDetailViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_topic_video_detail, parent, false)
        return VideoDetailViewHolder(view)
    }

    override fun onBindViewHolder(holder: VideoDetailViewHolder, position: Int) {
        holder.bind(videos[position])
    }

    override fun getItemCount(): Int = videos.size

    inner class VideoDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivVideoCover: ImageView = itemView.findViewById(R.id.iv_video_cover)
        private val tvVideoTitle: TextView = itemView.findViewById(R.id.tv_video_title)
        private val tvVideoActor: TextView = itemView.findViewById(R.id.tv_video_actor)
        private val tvVideoOther: TextView = itemView.findViewById(R.id.tv_video_other)
        private val tvVideoDesc: TextView = itemView.findViewById(R.id.tv_video_desc)
        private val tvVideoRemarks: TextView = itemView.findViewById(R.id.tv_video_remarks)

        init {
            itemView.setOnClickListener {
                // adapterPosition is NO_POSITION while the row is being removed or a pending
                // update has not been laid out; indexing videos then would be invalid, so the
                // click is dropped.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onVideoClickListener?.invoke(videos[position])
                }
            }
        }

        /**
         * Every view is set on each bind, fallback texts included, so a recycled holder never
         * keeps the previous video's values; the cover uses the same placeholder while loading and
         * on error, with 16-pixel rounded corners.
         */
        fun bind(video: TopicVideo) {
            tvVideoTitle.text = video.vodName
            tvVideoRemarks.text = video.vodRemarks ?: "少年的奇幻盗墓之旅"

            // 主演和其他信息
            tvVideoActor.text = if (video.vodActor.isNotEmpty()) {
                "主演：${video.vodActor}"
            } else {
                "主演：暂无信息"
            }

            // Each non-empty year, area or language adds its value followed by a slash, and the
            // score always comes last with its fixed suffix, so an empty field just drops its
            // segment; with only the year 2020 set, the text is 其他：2020年/ followed by the score
            // part.
            val otherInfo = StringBuilder("其他：")
            if (video.vodYear.isNotEmpty()) {
                otherInfo.append("${video.vodYear}年/")
            }
            if (video.vodArea.isNotEmpty()) {
                otherInfo.append("${video.vodArea}/")
            }
            if (video.vodLang.isNotEmpty()) {
                otherInfo.append("${video.vodLang}/")
            }
            otherInfo.append("${video.vodScore}.0分")
            tvVideoOther.text = otherInfo.toString()

            // 简介
            tvVideoDesc.text = if (video.vodBlurb.isNotEmpty()) {
                "简介：${HtmlUtils.removeHtmlTags(video.vodBlurb)}"
            } else {
                "简介：暂无简介信息"
            }

            // 加载视频封面
            Glide.with(itemView.context)
                .load(video.vodPic)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.placeholder_video)
                        .error(R.drawable.placeholder_video)
                        .transform(RoundedCorners(16))
                )
                .into(ivVideoCover)
        }
    }
}
