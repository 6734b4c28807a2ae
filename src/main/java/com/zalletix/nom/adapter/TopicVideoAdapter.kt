/*
 * Backs the horizontal video strip inside each topic row. setData replaces the list and rebinds
 * every item. Each holder shows a title and a Glide-loaded cover, and a click reports only the
 * video's vodId to the listener registered with setOnVideoClickListener.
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

/**
 * 专题视频适配器 - 用于水平滚动的视频列表
 */
class TopicVideoAdapter : RecyclerView.Adapter<TopicVideoAdapter.VideoViewHolder>() {

    private val videos = mutableListOf<TopicVideo>()

    /**
     * Copies the items into the adapter's own list; the full notify redraws the whole strip, which
     * is what lets TopicSquareAdapter rebind a recycled row to a different topic.
     */
    fun setData(newVideos: List<TopicVideo>) {
        videos.clear()
        videos.addAll(newVideos)
        notifyDataSetChanged()
    }

    /**
     * Receives a vodId rather than the TopicVideo, unlike the detail adapter's listener.
     */
    private var onVideoClickListener: ((Int) -> Unit)? = null

    fun setOnVideoClickListener(listener: (Int) -> Unit) {
        this.onVideoClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_topic_video, parent, false)
        return VideoViewHolder(view)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        holder.bind(videos[position])
    }

    override fun getItemCount(): Int = videos.size

    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivVideoCover: ImageView = itemView.findViewById(R.id.iv_video_cover)
        private val tvVideoTitle: TextView = itemView.findViewById(R.id.tv_video_title)

        init {
            itemView.setOnClickListener {
                // Resolved on click instead of captured at bind, so after the list changes the
                // click still maps to the video now shown; NO_POSITION means the row is detached
                // or awaiting layout and is ignored.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onVideoClickListener?.invoke(videos[position].vodId)
                }
            }
        }

        /**
         * Loading into itemView's ImageView lets Glide replace any earlier request for this view
         * when the holder is recycled; the placeholder covers both loading and failure.
         */
        fun bind(video: TopicVideo) {
            tvVideoTitle.text = video.vodName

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
