/*
 * Shows one row per download group in a RecyclerView, with a cover image, episode counts, a status
 * label, a progress bar, byte totals and an action icon, and supports a multi-select edit mode.
 * The host replaces the whole list with setDownloadGroups, then pushes group replacements through
 * updateDownloadGroup or task progress through updateProgress, and each of these rebinds only the
 * affected row. Selection is a set of row positions shared by the checkboxes, selectAll and
 * getSelectedGroups, so it is cleared whenever the list or the edit mode changes. Row clicks, long
 * clicks and action-icon taps go to listeners the host registers.
 */
package com.zalletix.nom.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zalletix.nom.R
import com.zalletix.nom.model.DownloadGroup

class DownloadTaskAdapter : RecyclerView.Adapter<DownloadTaskAdapter.ViewHolder>() {
    private val downloadGroups = mutableListOf<DownloadGroup>()
    /**
     * Holds row positions, not group ids, so an entry only stays meaningful while downloadGroups
     * keeps its order. As a mutableSetOf, it iterates in insertion order.
     */
    private val selectedGroups = mutableSetOf<Int>()
    private var isEditMode = false
    private var onItemClickListener: ((DownloadGroup) -> Unit)? = null
    private var onItemLongClickListener: ((DownloadGroup) -> Unit)? = null
    /**
     * Receives the group plus one of the strings play, pause or resume, which bind chooses at tap
     * time.
     */
    private var onActionClickListener: ((DownloadGroup, String) -> Unit)? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val cbSelect: CheckBox = itemView.findViewById(R.id.cb_select)
        private val ivCover: ImageView = itemView.findViewById(R.id.iv_cover)
        private val tvVideoTitle: TextView = itemView.findViewById(R.id.tv_video_title)
        private val tvDownloadInfo: TextView = itemView.findViewById(R.id.tv_download_info)
        private val progressDownload: ProgressBar = itemView.findViewById(R.id.progress_download)
        private val tvDownloadStatus: TextView = itemView.findViewById(R.id.tv_download_status)
        private val tvFileSize: TextView = itemView.findViewById(R.id.tv_file_size)
        private val ivAction: ImageView = itemView.findViewById(R.id.iv_action)

        fun bind(group: DownloadGroup) {
            // The checkbox shows only in edit mode, and its checked state is read from
            // selectedGroups before this bind's change listener is attached.
            cbSelect.visibility = if (isEditMode) View.VISIBLE else View.GONE
            cbSelect.isChecked = selectedGroups.contains(adapterPosition)
            // Checking writes the holder's current adapter position into the shared set. A row
            // click in edit mode also ends up here, because it toggles the checkbox.
            cbSelect.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    selectedGroups.add(adapterPosition)
                } else {
                    selectedGroups.remove(adapterPosition)
                }
            }

            Glide.with(itemView.context)
                .load(group.coverUrl)
                .placeholder(R.drawable.placeholder_poster)
                .into(ivCover)

            tvVideoTitle.text = group.videoName

            val completedCount = group.completedCount
            val totalCount = group.totalCount

            val downloadingCount = group.downloadingCount

            // Branch order matters: equal counts are tested first, so a group whose completed and
            // total counts are both 0 also shows as finished. For example, 3 of 5 with 1
            // downloading takes the downloading branch, while 3 of 5 with none downloading falls
            // through to waiting.
            when {
                completedCount == totalCount -> {
                    tvDownloadInfo.text = "已缓存${totalCount}集"
                    tvDownloadStatus.text = "下载完成"
                    tvDownloadStatus.setTextColor(itemView.context.getColor(android.R.color.holo_green_dark))
                    progressDownload.visibility = View.GONE
                    ivAction.setImageResource(R.drawable.ic_play)
                    ivAction.setColorFilter(itemView.context.getColor(android.R.color.holo_green_dark))
                }
                downloadingCount > 0 -> {
                    tvDownloadInfo.text = "已缓存${completedCount}集 · 共${totalCount}集"
                    tvDownloadStatus.text = "下载中"
                    tvDownloadStatus.setTextColor(itemView.context.getColor(android.R.color.holo_orange_dark))
                    progressDownload.visibility = View.VISIBLE
                    progressDownload.progress = group.totalProgress
                    ivAction.setImageResource(R.drawable.ic_pause)
                    ivAction.setColorFilter(itemView.context.getColor(android.R.color.holo_orange_dark))
                }
                else -> {
                    tvDownloadInfo.text = "已缓存${completedCount}集 · 共${totalCount}集"
                    tvDownloadStatus.text = "等待中"
                    tvDownloadStatus.setTextColor(itemView.context.getColor(android.R.color.darker_gray))
                    progressDownload.visibility = View.VISIBLE
                    progressDownload.progress = group.totalProgress
                    ivAction.setImageResource(R.drawable.ic_play)
                    ivAction.setColorFilter(itemView.context.getColor(android.R.color.darker_gray))
                }
            }

            // Byte totals are re-summed over every task on each bind, and a zero total shows a
            // calculating placeholder instead of sizes.
            val totalSize = group.tasks.sumOf { it.fileSize }
            val downloadedSize = group.tasks.sumOf { it.downloadedSize }
            if (totalSize > 0) {
                tvFileSize.text = "${formatFileSize(downloadedSize)} / ${formatFileSize(totalSize)}"
            } else {
                tvFileSize.text = "计算中..."
            }

            itemView.setOnClickListener {
                if (isEditMode) {
                    cbSelect.isChecked = !cbSelect.isChecked
                } else {
                    onItemClickListener?.invoke(group)
                }
            }

            // The long click is consumed only outside edit mode. In edit mode it returns false, so
            // the event is not marked as handled.
            itemView.setOnLongClickListener {
                if (!isEditMode) {
                    onItemLongClickListener?.invoke(group)
                    true
                } else {
                    false
                }
            }

            // The action is decided again when the icon is tapped, from the group's own checks
            // rather than the counts used for the labels above.
            ivAction.setOnClickListener {
                val action = when {
                    group.isAllCompleted() -> "play"
                    group.hasDownloadingTask() -> "pause"
                    else -> "resume"
                }
                onActionClickListener?.invoke(group, action)
            }
        }

        /**
         * Divides by 1024 per unit and formats to one decimal in the default locale. For example,
         * 1023 gives 1023B, 1536 gives 1.5KB, and anything of 1024 MB or more is shown in GB.
         */
        private fun formatFileSize(bytes: Long): String {
            if (bytes < 1024) return "${bytes}B"
            val kb = bytes / 1024.0
            if (kb < 1024) return "%.1fKB".format(kb)
            val mb = kb / 1024.0
            if (mb < 1024) return "%.1fMB".format(mb)
            val gb = mb / 1024.0
            return "%.1fGB".format(gb)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_download_group, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(downloadGroups[position])
    }

    override fun getItemCount(): Int = downloadGroups.size

    /**
     * Drops the selection, because the stored positions could now point at different groups.
     */
    fun setDownloadGroups(groups: List<DownloadGroup>) {
        downloadGroups.clear()
        downloadGroups.addAll(groups)
        selectedGroups.clear()
        notifyDataSetChanged()
    }

    /**
     * Replaces the first group with a matching videoId in place. An unknown id is ignored rather
     * than appended.
     */
    fun updateDownloadGroup(group: DownloadGroup) {
        val index = downloadGroups.indexOfFirst { it.videoId == group.videoId }
        if (index != -1) {
            downloadGroups[index] = group
            notifyItemChanged(index)
        }
    }

    /**
     * Stops at the first task with a matching id and writes a copy with the new progress and speed
     * back into that group's tasks, which must therefore be mutable. Only that row is redrawn, and
     * an unknown id changes nothing.
     */
    fun updateProgress(taskId: String, progress: Int, speed: Long) {
        for (i in downloadGroups.indices) {
            val group = downloadGroups[i]
            val taskIndex = group.tasks.indexOfFirst { it.id == taskId }
            if (taskIndex >= 0) {
                val task = group.tasks[taskIndex].copy(progress = progress, speed = speed)
                group.tasks[taskIndex] = task
                notifyItemChanged(i)
                break
            }
        }
    }

    /**
     * Does nothing when the mode is unchanged. Otherwise it resets the selection and rebinds every
     * row so the checkboxes appear or disappear.
     */
    fun setEditMode(editMode: Boolean) {
        if (isEditMode != editMode) {
            isEditMode = editMode
            selectedGroups.clear()
            notifyDataSetChanged()
        }
    }

    /**
     * Selecting stores every current index from 0 up to size - 1, and deselecting leaves the set
     * empty.
     */
    fun selectAll(select: Boolean) {
        selectedGroups.clear()
        if (select) {
            for (i in downloadGroups.indices) {
                selectedGroups.add(i)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Maps each stored position back to its group, in selection order.
     */
    fun getSelectedGroups(): List<DownloadGroup> {
        return selectedGroups.map { downloadGroups[it] }
    }

    fun setOnItemClickListener(listener: (DownloadGroup) -> Unit) {
        onItemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: (DownloadGroup) -> Unit) {
        onItemLongClickListener = listener
    }

    fun setOnActionClickListener(listener: (DownloadGroup, String) -> Unit) {
        onActionClickListener = listener
    }
}
