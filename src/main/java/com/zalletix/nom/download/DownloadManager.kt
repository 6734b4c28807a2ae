/*
 * Downloads video episodes to local files on a two-thread pool. Every task lives in an in-memory
 * map plus an insertion-ordered id list, and the whole list is saved as JSON in SharedPreferences
 * after each status change. start() marks a task PENDING, stamps it with a fresh run token and
 * queues download(), which resumes from the current file length with an HTTP Range request.
 * Pausing, deleting and restarting are cooperative: the worker checks the paused set and its token
 * before every read and then exits quietly. All listener callbacks are posted to the main thread,
 * and save() writes nothing until initialize() has set prefs.
 */
package com.zalletix.nom.download

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalletix.nom.model.DownloadStatus
import com.zalletix.nom.model.DownloadTask
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * 视频下载管理器：逐集下载到文件，支持暂停/继续，任务列表持久化，重启后可继续
 */
class DownloadManager private constructor() {

    /**
     * 下载事件监听
     */
    interface DownloadListener {
        fun onDownloadAdded(task: DownloadTask)
        fun onDownloadStatusChanged(task: DownloadTask)
        fun onDownloadProgress(taskId: String, progress: Int, speed: Long)
        fun onDownloadError(taskId: String, error: String)
        fun onDownloadDeleted(taskId: String)
    }

    /**
     * Task snapshots keyed by id; every change replaces the entry with a copy.
     */
    private val tasks = ConcurrentHashMap<String, DownloadTask>()
    private val order = CopyOnWriteArrayList<String>()
    private val listeners = CopyOnWriteArrayList<DownloadListener>()
    /**
     * Ids whose worker must stop. deleteDownload() also adds to this set, and only
     * resumeDownload() removes from it.
     */
    private val paused = ConcurrentHashMap.newKeySet<String>()
    /** 每个任务当前的下载线程标记：继续下载时换新，旧线程读完手上的一块即退出 */
    private val runs = ConcurrentHashMap<String, Any>()
    /**
     * At most two downloads transfer at once; further tasks wait in the pool queue while showing
     * PENDING.
     */
    private val executor = Executors.newFixedThreadPool(2)
    private val mainHandler = Handler(Looper.getMainLooper())
    private val client = OkHttpClient()
    private val gson = Gson()
    private var prefs: SharedPreferences? = null

    /**
     * 初始化：读回保存的任务，未完成的任务改为暂停
     */
    @Synchronized
    fun initialize(context: Context) {
        // Only the first call loads anything; later calls return at once, so saved tasks are never
        // restored twice.
        if (prefs != null) return
        prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val json = prefs?.getString(KEY_TASKS, null) ?: return
        val saved: List<DownloadTask> = gson.fromJson(json, object : TypeToken<List<DownloadTask>>() {}.type) ?: return
        saved.forEach {
            // Tasks for which canPause() is true come back PAUSED with zero speed. They are not
            // added to the paused set, so resumeDownload() just starts them again.
            val task = if (it.canPause()) it.copy(status = DownloadStatus.PAUSED, speed = 0) else it
            tasks[task.id] = task
            order.add(task.id)
        }
        Log.d(TAG, "恢复下载任务: ${saved.size}")
    }

    /**
     * 添加下载任务并开始下载；同一视频同一集已存在时返回 false
     */
    fun addDownloadTask(task: DownloadTask): Boolean {
        // Duplicates are judged by video id, episode index and source index, not by task id.
        if (tasks.values.any { it.videoId == task.videoId && it.episodeIndex == task.episodeIndex && it.sourceIndex == task.sourceIndex }) {
            return false
        }
        tasks[task.id] = task
        order.add(task.id)
        save()
        notify { it.onDownloadAdded(task) }
        start(task.id)
        return true
    }

    /**
     * 全部下载任务（按添加顺序）
     */
    fun getAllDownloadTasks(): List<DownloadTask> = order.mapNotNull { tasks[it] }

    /**
     * 暂停下载
     */
    fun pauseDownload(taskId: String) {
        // Adding to the set is what stops the worker, at its next check before a read. Bytes
        // already written stay in the file and become the resume offset.
        paused.add(taskId)
        update(taskId) { it.copy(status = DownloadStatus.PAUSED, speed = 0) }
    }

    /**
     * 继续下载（从已下载的位置续传）
     */
    fun resumeDownload(taskId: String) {
        // Removing the id first lets the new worker pass its paused check. start() also replaces
        // the run token, so an older worker that has not yet exited stops instead of writing
        // alongside the new one.
        paused.remove(taskId)
        start(taskId)
    }

    /**
     * 删除任务及其文件
     */
    fun deleteDownload(taskId: String): Boolean {
        // Marking the id paused first makes a running worker stop at its next check and skip the
        // FAILED report; the id stays in the set afterwards.
        paused.add(taskId)
        val task = tasks.remove(taskId) ?: return false
        order.remove(taskId)
        File(task.filePath).delete()
        save()
        notify { it.onDownloadDeleted(taskId) }
        return true
    }

    /**
     * 添加监听
     */
    fun addDownloadListener(listener: DownloadListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    /**
     * 移除监听
     */
    fun removeDownloadListener(listener: DownloadListener) {
        listeners.remove(listener)
    }

    /**
     * Stores a new token object before queueing. download() compares tokens by identity, so only
     * the most recently started worker for a task keeps going.
     */
    private fun start(taskId: String) {
        update(taskId) { it.copy(status = DownloadStatus.PENDING) }
        val run = Any()
        runs[taskId] = run
        executor.execute { download(taskId, run) }
    }

    private fun download(taskId: String, run: Any) {
        val task = tasks[taskId] ?: return
        if (paused.contains(taskId)) return
        val file = File(task.filePath)
        file.parentFile?.mkdirs()
        // The file length on disk is the resume offset, e.g. 1,000 bytes sends Range: bytes=1000-.
        val offset = if (file.exists()) file.length() else 0L
        try {
            val request = Request.Builder().url(task.videoUrl).apply {
                if (offset > 0) header("Range", "bytes=$offset-")
            }.build()
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code}")
                val body = response.body ?: throw IllegalStateException("空响应")
                // Only a 206 means the range was honoured. With 200 the body is the whole file, so
                // done restarts at 0 and setLength(0) below truncates the old bytes.
                val resumed = response.code == 206
                var done = if (resumed) offset else 0L
                // A known length makes total count the resumed part too: offset 1,000 plus a 206
                // body of 4,000 gives 5,000. An unknown length leaves total at 0.
                val total = if (body.contentLength() > 0) done + body.contentLength() else 0L
                // 连接期间已暂停的任务保持暂停
                update(taskId) { it.copy(status = if (paused.contains(taskId)) it.status else DownloadStatus.DOWNLOADING, fileSize = total) }
                RandomAccessFile(file, "rw").use { out ->
                    out.setLength(done)
                    out.seek(done)
                    val buffer = ByteArray(8192)
                    val input = body.byteStream()
                    val started = System.currentTimeMillis()
                    var lastReport = 0L
                    while (true) {
                        // Since use is inline, return leaves download() entirely and skips the
                        // COMPLETED update, while the stream and file still get closed.
                        if (paused.contains(taskId) || runs[taskId] !== run) return
                        val read = input.read(buffer)
                        if (read < 0) break
                        out.write(buffer, 0, read)
                        done += read
                        val now = System.currentTimeMillis()
                        // Progress is reported at most about every 300 ms. It goes straight into
                        // the map without save(), so only status updates are persisted.
                        if (now - lastReport > 300) {
                            lastReport = now
                            // Average bytes per second, with done including any resumed offset:
                            // 600,000 bytes after 2,000 ms gives 300,000.
                            val speed = done * 1000 / maxOf(1L, now - started)
                            val progress = if (total > 0) (done * 100 / total).toInt() else 0
                            tasks[taskId] = tasks[taskId]?.copy(progress = progress, speed = speed, downloadedSize = done) ?: return
                            notify { it.onDownloadProgress(taskId, progress, speed) }
                        }
                    }
                }
                // fileSize is set to the bytes actually held, which also fills it in when the
                // length was unknown.
                update(taskId) { it.copy(status = DownloadStatus.COMPLETED, progress = 100, speed = 0, downloadedSize = done, fileSize = done) }
                Log.d(TAG, "下载完成: ${task.videoName} ${task.episodeName}")
            }
        } catch (e: Exception) {
            Log.e(TAG, "下载失败: ${task.videoUrl}", e)
            // Failures in a paused or superseded run are only logged, so cancelling never shows
            // FAILED.
            if (paused.contains(taskId) || runs[taskId] !== run) return
            update(taskId) { it.copy(status = DownloadStatus.FAILED, speed = 0) }
            notify { it.onDownloadError(taskId, e.message ?: "下载失败") }
        }
    }

    private fun update(taskId: String, change: (DownloadTask) -> DownloadTask) {
        // computeIfPresent applies the change atomically for this key. For a missing task, nothing
        // is saved or notified.
        val task = tasks.computeIfPresent(taskId) { _, old -> change(old) } ?: return
        save()
        notify { it.onDownloadStatusChanged(task) }
    }

    @Synchronized
    private fun save() {
        prefs?.edit()?.putString(KEY_TASKS, gson.toJson(getAllDownloadTasks()))?.apply()
    }

    private fun notify(event: (DownloadListener) -> Unit) {
        // The listener list is read when the posted block runs on the main thread, not when the
        // event is raised.
        mainHandler.post { listeners.forEach(event) }
    }

    companion object {
        private const val TAG = "DownloadManager"
        private const val PREFS_NAME = "download_tasks"
        private const val KEY_TASKS = "tasks"

        @Volatile
        private var instance: DownloadManager? = null

        /**
         * 获取单例
         */
        fun getInstance(): DownloadManager =
            instance ?: synchronized(this) { instance ?: DownloadManager().also { instance = it } }
    }
}
