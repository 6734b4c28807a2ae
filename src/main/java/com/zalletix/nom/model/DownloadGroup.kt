package com.zalletix.nom.model

/**
 * 同一视频的下载任务分组，计数与进度由任务实时计算
 */
data class DownloadGroup(
    val videoId: Int,
    val videoName: String,
    val coverUrl: String?,
    val tasks: MutableList<DownloadTask> = mutableListOf()
) {
    /** 任务总数 */
    val totalCount: Int get() = tasks.size

    /** 已完成数 */
    val completedCount: Int get() = tasks.count { it.isCompleted() }

    /** 下载中的任务数 */
    val downloadingCount: Int get() = tasks.count { it.status == DownloadStatus.DOWNLOADING }

    /** 总进度 0..100（已完成的任务按 100 计） */
    val totalProgress: Int
        get() = if (tasks.isEmpty()) 0 else tasks.sumOf { if (it.isCompleted()) 100 else it.progress } / tasks.size

    /**
     * 是否全部完成
     */
    fun isAllCompleted(): Boolean = tasks.isNotEmpty() && completedCount == totalCount

    /**
     * 是否有下载中的任务
     */
    fun hasDownloadingTask(): Boolean = downloadingCount > 0
}
