/*
 * Six states a download task can be in, from pending to cancelled.
 */
package com.zalletix.nom.model

/**
 * 下载任务状态
 */
enum class DownloadStatus {
    PENDING,
    DOWNLOADING,
    PAUSED,
    COMPLETED,
    FAILED,
    CANCELLED
}
