/*
 * Lists topics, each row showing a title, a video count and its own horizontal RecyclerView. Each
 * holder creates one nested TopicVideoAdapter in its init and gives it the bound topic's videos. A
 * click on a nested video travels up as a vodId to this adapter's video listener, and a tap on the
 * row header reports the whole topic to the topic listener.
 */
package com.zalletix.nom.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalletix.nom.R
import com.zalletix.nom.model.TopicItem

/**
 * 专题广场适配器
 */
class TopicSquareAdapter : RecyclerView.Adapter<TopicSquareAdapter.TopicViewHolder>() {

    private val topics = mutableListOf<TopicItem>()

    fun setData(newTopics: List<TopicItem>) {
        topics.clear()
        topics.addAll(newTopics)
        notifyDataSetChanged()
    }

    private var onVideoClickListener: ((Int) -> Unit)? = null

    fun setOnVideoClickListener(listener: (Int) -> Unit) {
        this.onVideoClickListener = listener
    }

    private var onTopicClickListener: ((TopicItem) -> Unit)? = null

    fun setOnTopicClickListener(listener: (TopicItem) -> Unit) {
        this.onTopicClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_topic, parent, false)
        return TopicViewHolder(view)
    }

    override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
        holder.bind(topics[position])
    }

    override fun getItemCount(): Int = topics.size

    inner class TopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTopicTitle: TextView = itemView.findViewById(R.id.tv_topic_title)
        private val tvVideoCount: TextView = itemView.findViewById(R.id.tv_video_count)
        private val rvVideos: RecyclerView = itemView.findViewById(R.id.rv_videos)

        /**
         * One nested adapter per holder, reused across rebinds, so recycling a row swaps its data
         * instead of rebuilding the inner list.
         */
        private val videoAdapter = TopicVideoAdapter()

        init {
            rvVideos.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            rvVideos.adapter = videoAdapter

            // Goes through the outer property at click time, so a listener set on this adapter
            // after rows are created is still used.
            videoAdapter.setOnVideoClickListener { vodId ->
                onVideoClickListener?.invoke(vodId)
            }
        }

        fun bind(topic: TopicItem) {
            tvTopicTitle.text = topic.topicName
            tvVideoCount.text = "共${topic.videoCount}部"

            // 专题头部点击监听
            val llTopicHeader = itemView.findViewById<LinearLayout>(R.id.ll_topic_header)
            // Set again on every bind so the lambda captures the topic now shown in this row; the
            // safe call skips the listener when the layout has no header view.
            llTopicHeader?.setOnClickListener {
                onTopicClickListener?.invoke(topic)
            }

            // 设置视频列表
            videoAdapter.setData(topic.videos)
        }
    }
}
