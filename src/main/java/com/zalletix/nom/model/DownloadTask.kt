package com.zalletix.nom.model

/**
 * 单集下载任务；progress 为 0..100，speed 为字节/秒
 */
data class DownloadTask(
    val id: String,
    val videoId: Int,
    val videoName: String,
    val episodeName: String,
    val episodeIndex: Int = 0,
    val sourceIndex: Int = 0,
    val sourceName: String = "",
    val sourceKey: String = "",
    val videoUrl: String = "",
    val vodPic: String? = null,
    val filePath: String = "",
    val status: DownloadStatus = DownloadStatus.PENDING,
    val progress: Int = 0,
    val speed: Long = 0L,
    val fileSize: Long = 0L,
    val downloadedSize: Long = 0L
) {
    /** 封面地址（同 vodPic） */
    val coverUrl: String? get() = vodPic

    /**
     * 是否已下载完成
     */
    fun isCompleted(): Boolean = status == DownloadStatus.COMPLETED

    /**
     * 是否可暂停（等待中或下载中）
     */
    fun canPause(): Boolean = status == DownloadStatus.PENDING || status == DownloadStatus.DOWNLOADING

    /**
     * 是否可继续（已暂停或失败）
     */
    fun canResume(): Boolean = status == DownloadStatus.PAUSED || status == DownloadStatus.FAILED
}
