/*
 * Shows episode titles with checkboxes so the user can choose which ones to download, pairing each
 * title with the download task whose episodeIndex equals its position. setEpisodes rebuilds the
 * rows and empties the selection. selectAll and the per-row checkbox listeners edit one shared set
 * of selected indices, which ViewHolder.bind reads back whenever a row is bound or recycled. Each
 * selection change reports the new count to the registered listener, and getSelectedEpisodes hands
 * out a copy of the indices.
 */
package com.zalletix.nom.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalletix.nom.R
import com.zalletix.nom.model.DownloadStatus
import com.zalletix.nom.model.DownloadTask

/**
 * 下载剧集选择适配器
 */
class DownloadEpisodeAdapter : RecyclerView.Adapter<DownloadEpisodeAdapter.ViewHolder>() {

    private val episodes = mutableListOf<EpisodeItem>()
    /**
     * Holds episode indices, which equal list positions because setEpisodes numbers items in
     * order; being a set, a repeated add of the same row never double-counts.
     */
    private val selectedEpisodes = mutableSetOf<Int>()
    /**
     * Receives only the number of selected episodes, not which ones; it must be registered before
     * setEpisodes to receive that call's initial count of 0.
     */
    private var onSelectionChangedListener: ((Int) -> Unit)? = null

    data class EpisodeItem(
        val index: Int,
        val title: String,
        val downloadTask: DownloadTask? = null
    ) {
        fun isDownloaded(): Boolean = downloadTask?.status == DownloadStatus.COMPLETED
        fun isDownloading(): Boolean = downloadTask?.status == DownloadStatus.DOWNLOADING
        /**
         * Only these cases are picked by selectAll; a completed or in-progress task keeps the
         * episode out of a bulk selection.
         */
        fun canDownload(): Boolean = downloadTask == null || downloadTask.status == DownloadStatus.FAILED || downloadTask.status == DownloadStatus.CANCELLED
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_download_episode, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(episodes[position])
    }

    override fun getItemCount() = episodes.size

    fun setEpisodes(episodeList: List<String>, downloadTasks: List<DownloadTask> = emptyList()) {
        episodes.clear()
        selectedEpisodes.clear()
        
        episodeList.forEachIndexed { index, title ->
            val downloadTask = downloadTasks.find { it.episodeIndex == index }
            episodes.add(EpisodeItem(index, title, downloadTask))
        }
        
        // The whole list is rebound because every item and every checkbox state may have changed.
        notifyDataSetChanged()
        notifySelectionChanged()
    }

    fun selectAll(select: Boolean) {
        // Clearing first makes selectAll(false) deselect everything and makes selectAll(true)
        // replace rather than extend; with tasks [COMPLETED, none, FAILED] the set becomes {1, 2}.
        selectedEpisodes.clear()
        if (select) {
            episodes.forEachIndexed { index, episode ->
                if (episode.canDownload()) {
                    selectedEpisodes.add(index)
                }
            }
        }
        notifyDataSetChanged()
        notifySelectionChanged()
    }

    fun getSelectedEpisodes(): List<Int> {
        // Returns a copy in the order the indices were added, not sorted by index, so callers
        // cannot change the adapter's selection through it.
        return selectedEpisodes.toList()
    }

    fun setOnSelectionChangedListener(listener: (Int) -> Unit) {
        onSelectionChangedListener = listener
    }

    private fun notifySelectionChanged() {
        onSelectionChangedListener?.invoke(selectedEpisodes.size)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val cbSelect: CheckBox = itemView.findViewById(R.id.cb_select)
        private val tvEpisodeTitle: TextView = itemView.findViewById(R.id.tv_episode_title)
        private val tvEpisodeStatus: TextView = itemView.findViewById(R.id.tv_episode_status)
        private val ivDownloadStatus: ImageView = itemView.findViewById(R.id.iv_download_status)

        fun bind(episode: EpisodeItem) {
            tvEpisodeTitle.text = episode.title

            // 先移除旧监听器，避免设置选中状态时触发上一项的监听
            cbSelect.setOnCheckedChangeListener(null)

            // 根据下载状态设置UI
            when {
                episode.isDownloaded() -> {
                    // 已下载，禁用选择
                    tvEpisodeStatus.visibility = View.VISIBLE
                    tvEpisodeStatus.text = "已下载"
                    tvEpisodeStatus.setTextColor(itemView.context.getColor(android.R.color.holo_green_dark))
                    ivDownloadStatus.visibility = View.VISIBLE
                    ivDownloadStatus.setImageResource(R.drawable.ic_download_done)
                    ivDownloadStatus.setColorFilter(itemView.context.getColor(android.R.color.holo_green_dark))
                    cbSelect.isEnabled = false
                    // Unchecked while the listener is detached, so this does not alter
                    // selectedEpisodes or fire the count callback.
                    cbSelect.isChecked = false
                }
                episode.isDownloading() -> {
                    // 下载中，禁用选择
                    tvEpisodeStatus.visibility = View.VISIBLE
                    tvEpisodeStatus.text = "下载中"
                    tvEpisodeStatus.setTextColor(itemView.context.getColor(android.R.color.holo_orange_dark))
                    ivDownloadStatus.visibility = View.VISIBLE
                    ivDownloadStatus.setImageResource(R.drawable.ic_downloading)
                    ivDownloadStatus.setColorFilter(itemView.context.getColor(android.R.color.holo_orange_dark))
                    cbSelect.isEnabled = false
                    cbSelect.isChecked = false
                }
                episode.downloadTask?.status == DownloadStatus.FAILED -> {
                    // 下载失败，允许重新选择
                    tvEpisodeStatus.visibility = View.VISIBLE
                    tvEpisodeStatus.text = "下载失败"
                    tvEpisodeStatus.setTextColor(itemView.context.getColor(android.R.color.holo_red_dark))
                    ivDownloadStatus.visibility = View.VISIBLE
                    ivDownloadStatus.setImageResource(R.drawable.ic_download_error)
                    ivDownloadStatus.setColorFilter(itemView.context.getColor(android.R.color.holo_red_dark))
                    cbSelect.isEnabled = true
                    // Checked state comes from the shared set because a recycled holder still
                    // shows the previous row's checkbox state.
                    cbSelect.isChecked = selectedEpisodes.contains(episode.index)
                }
                else -> {
                    // 未下载，可以选择
                    tvEpisodeStatus.visibility = View.GONE
                    ivDownloadStatus.visibility = View.GONE
                    cbSelect.isEnabled = true
                    // Covers episodes with no task and any status not matched above, such as
                    // CANCELLED, using the same set lookup.
                    cbSelect.isChecked = selectedEpisodes.contains(episode.index)
                }
            }

            // 设置选择监听器
            cbSelect.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    // The listener captures this row's index and is attached only after the
                    // checked state is set, so binding itself never adds or removes entries.
                    selectedEpisodes.add(episode.index)
                } else {
                    selectedEpisodes.remove(episode.index)
                }
                notifySelectionChanged()
            }

            // 设置项目点击事件
            itemView.setOnClickListener {
                // A tap anywhere on the row toggles the checkbox, which fires the listener above;
                // disabled rows ignore taps.
                if (cbSelect.isEnabled) {
                    cbSelect.isChecked = !cbSelect.isChecked
                }
            }
        }
    }
}
