/*
 * Lists every task held by the shared DownloadManager, grouped by video, with an edit mode for
 * batch pause, resume and delete. Each full refresh reads getAllDownloadTasks, groups the tasks
 * with groupTasksByVideo and hands the groups to the adapter, while progress callbacks update only
 * the adapter's progress for one task. Full refreshes come from swipe-to-refresh, from listener
 * callbacks moved onto the UI thread, and from a one-second main-looper poll that redraws only
 * while some task is DOWNLOADING. The listener is registered in initViews and removed in
 * onDestroy. The poll is started in onCreate and onResume and stopped in onPause and onDestroy.
 */
package com.zalletix.nom.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zalletix.nom.R
import com.zalletix.nom.adapter.DownloadTaskAdapter
import com.zalletix.nom.download.DownloadManager
import com.zalletix.nom.model.DownloadGroup
import com.zalletix.nom.model.DownloadStatus
import com.zalletix.nom.model.DownloadTask
import com.zalletix.nom.ui.VideoDetailActivity
import com.zalletix.nom.utils.SafeToast

import java.io.File

class DownloadListActivity : AppCompatActivity(), DownloadManager.DownloadListener {

    /**
     * The same singleton instance is used to add this activity as a listener and to remove it, so
     * the pair stays matched.
     */
    private val downloadManager = DownloadManager.getInstance()

    // 自动刷新
    private var autoRefreshHandler: Handler? = null
    /**
     * Both are kept so that stopAutoRefresh can remove exactly the runnable that was posted; both
     * are null whenever polling is stopped.
     */
    private var autoRefreshRunnable: Runnable? = null
    /**
     * Delay in milliseconds, used both for the first post and for every re-post of the poll.
     */
    private val REFRESH_INTERVAL = 1000L // 1秒刷新一次

    private lateinit var ivBack: ImageView
    private lateinit var tvEdit: TextView
    private lateinit var layoutDownloadStats: LinearLayout
    private lateinit var tvDownloadStats: TextView
    private lateinit var tvClearCompleted: TextView
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var rvDownloads: RecyclerView
    private lateinit var layoutEmpty: FrameLayout
    private lateinit var layoutBottomActions: LinearLayout
    private lateinit var cbSelectAll: CheckBox
    private lateinit var btnPauseResume: TextView
    private lateinit var btnDelete: TextView

    private lateinit var downloadAdapter: DownloadTaskAdapter
    /**
     * Only toggleEditMode writes this flag, and it mirrors each change into the adapter and the
     * bottom action bar.
     */
    private var isEditMode = false




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download_list)
        setupStatusBar()
        // Must run before setupListeners and loadDownloadTasks, since those use the lateinit views
        // and the adapter that are assigned here.
        initViews()
        setupListeners()
        loadDownloadTasks()
        // 启动自动刷新
        startAutoRefresh()
    }

    private fun initViews() {
        ivBack = findViewById(R.id.iv_back)
        tvEdit = findViewById(R.id.tv_edit)
        layoutDownloadStats = findViewById(R.id.layout_download_stats)
        tvDownloadStats = findViewById(R.id.tv_download_stats)
        tvClearCompleted = findViewById(R.id.tv_clear_completed)
        swipeRefresh = findViewById(R.id.swipe_refresh)
        rvDownloads = findViewById(R.id.rv_downloads)
        layoutEmpty = findViewById(R.id.layout_empty)
        layoutBottomActions = findViewById(R.id.layout_bottom_actions)
        cbSelectAll = findViewById(R.id.cb_select_all)
        btnPauseResume = findViewById(R.id.btn_pause_resume)
        btnDelete = findViewById(R.id.btn_delete)

        rvDownloads.layoutManager = LinearLayoutManager(this)
        downloadAdapter = DownloadTaskAdapter()
        // The adapter has to exist before setupAdapterListeners attaches callbacks to it.
        rvDownloads.adapter = downloadAdapter

        // 设置适配器监听
        setupAdapterListeners()
        // 添加下载监听器
        downloadManager.addDownloadListener(this)
    }

    private fun setupListeners() {
        ivBack.setOnClickListener { finish() }

        tvEdit.setOnClickListener {
            toggleEditMode()
        }

        swipeRefresh.setOnRefreshListener {
            loadDownloadTasks()
        }

        tvClearCompleted.setOnClickListener {
            clearCompletedTasks()
        }

        cbSelectAll.setOnCheckedChangeListener { _, isChecked ->
            downloadAdapter.selectAll(isChecked)
        }

        btnPauseResume.setOnClickListener {
            handleBatchPauseResume()
        }

        btnDelete.setOnClickListener {
            handleBatchDelete()
        }
    }

    /**
     * Runs synchronously on the main thread, so the refresh indicator is set and cleared in the
     * same pass. It also stops the spinner that a swipe started.
     */
    private fun loadDownloadTasks() {
        swipeRefresh.isRefreshing = true

        val tasks = downloadManager.getAllDownloadTasks()

        // In the empty case the adapter is not given a new list, so it keeps its previous groups
        // while the RecyclerView is hidden.
        if (tasks.isEmpty()) {
            showEmptyState()
        } else {
            val groups = groupTasksByVideo(tasks)
            showDownloadList(groups)
            updateStats(tasks)
        }

        swipeRefresh.isRefreshing = false
    }

    private fun showEmptyState() {
        rvDownloads.visibility = View.GONE
        layoutEmpty.visibility = View.VISIBLE
        layoutDownloadStats.visibility = View.GONE
    }

    private fun showDownloadList(groups: List<DownloadGroup>) {
        rvDownloads.visibility = View.VISIBLE
        layoutEmpty.visibility = View.GONE
        layoutDownloadStats.visibility = View.VISIBLE
        downloadAdapter.setDownloadGroups(groups)
    }

    private fun updateStats(tasks: List<com.zalletix.nom.model.DownloadTask>) {
        val total = tasks.size
        // Completion is judged by isCompleted(); for example, 5 tasks with 2 finished give
        // "共5个任务，已完成2个".
        val completed = tasks.count { it.isCompleted() }
        tvDownloadStats.text = "共${total}个任务，已完成${completed}个"
    }

    /**
     * The bottom action bar holding the select-all, pause/resume and delete controls is visible
     * only while edit mode is on.
     */
    private fun toggleEditMode() {
        isEditMode = !isEditMode
        if (isEditMode) {
            tvEdit.text = "完成"
            layoutBottomActions.visibility = View.VISIBLE
        } else {
            tvEdit.text = "编辑"
            layoutBottomActions.visibility = View.GONE
        }
        downloadAdapter.setEditMode(isEditMode)
    }

    private fun clearCompletedTasks() {
        try {
            val allTasks = downloadManager.getAllDownloadTasks()
            // Selection here compares status with COMPLETED, whereas the stats line uses
            // isCompleted().
            val completedTasks = allTasks.filter { task ->
                task.status == DownloadStatus.COMPLETED
            }

            if (completedTasks.isEmpty()) {
                Log.d("DownloadList", "没有已完成的任务")
                return
            }

            // The try block covers collecting the tasks and showing the dialog. The
            // positive-button lambda runs later, on click, outside this try.
            AlertDialog.Builder(this)
                .setTitle("清空已完成")
                .setMessage("确定要清除所有已完成的下载任务吗？\n共${completedTasks.size}个任务")
                .setPositiveButton("确定") { _, _ ->
                    var deletedCount = 0
                    // Each deleteDownload that returns true adds to the count. The list is then
                    // reloaded whatever the count is.
                    completedTasks.forEach { task ->
                        if (downloadManager.deleteDownload(task.id)) {
                            deletedCount++
                        }
                    }
                    Log.d("DownloadList", "已清除${deletedCount}个已完成任务")
                    loadDownloadTasks()
                }
                .setNegativeButton("取消", null)
                .show()

        } catch (e: Exception) {
            Log.e("DownloadList", "清除已完成任务失败: ${e.message}")
        }
    }

    private fun setupAdapterListeners() {
        downloadAdapter.setOnItemClickListener { group ->
            openVideoDetail(group)
        }

        // A long press only enters edit mode and never leaves it.
        downloadAdapter.setOnItemLongClickListener { group ->
            if (!isEditMode) {
                toggleEditMode()
            }
        }

        // Action strings other than the four listed are ignored.
        downloadAdapter.setOnActionClickListener { group, action ->
            when (action) {
                "play" -> openVideoDetail(group)
                "pause" -> pauseGroupDownload(group)
                "resume" -> resumeGroupDownload(group)
                "more" -> showMoreActionsMenu(group)
            }
        }
    }

    /**
     * mutableMapOf keeps insertion order, so groups follow the first appearance of each videoId
     * and tasks keep their input order. For example, tasks A(v1), B(v2), C(v1) become [v1:{A,C},
     * v2:{B}]. The name and cover come from the first task seen for that video.
     */
    private fun groupTasksByVideo(tasks: List<com.zalletix.nom.model.DownloadTask>): List<DownloadGroup> {
        val groupMap = mutableMapOf<Int, DownloadGroup>()

        tasks.forEach { task ->
            val videoId = task.videoId
            val group = groupMap.getOrPut(videoId) {
                DownloadGroup(task.videoId, task.videoName, task.coverUrl)
            }
            group.tasks.add(task)
        }

        return groupMap.values.toList()
    }

    private fun pauseGroupDownload(group: DownloadGroup) {
        // Tasks for which canPause() is false are skipped.
        group.tasks.forEach { task ->
            if (task.canPause()) {
                downloadManager.pauseDownload(task.id)
            }
        }
        Log.d("DownloadList", "已暂停: ${group.videoName}")
    }

    private fun resumeGroupDownload(group: DownloadGroup) {
        // Tasks for which canResume() is false are skipped.
        group.tasks.forEach { task ->
            if (task.canResume()) {
                downloadManager.resumeDownload(task.id)
            }
        }
        Log.d("DownloadList", "已恢复: ${group.videoName}")
    }

    private fun showMoreActionsMenu(group: DownloadGroup) {
        Log.d("DownloadList", "更多操作: ${group.videoName}")
    }

    /**
     * The choice is made per group. Any downloading task makes the whole group pause; otherwise it
     * resumes. A group with one downloading task and one paused task is therefore paused, and the
     * paused task stays paused.
     */
    private fun handleBatchPauseResume() {
        val selectedGroups = downloadAdapter.getSelectedGroups()
        if (selectedGroups.isEmpty()) {
            SafeToast.showShort(this, "请选择要操作的项目")
            return
        }

        selectedGroups.forEach { group ->
            if (group.hasDownloadingTask()) {
                pauseGroupDownload(group)
            } else {
                resumeGroupDownload(group)
            }
        }
    }

    private fun handleBatchDelete() {
        val selectedGroups = downloadAdapter.getSelectedGroups()
        if (selectedGroups.isEmpty()) {
            SafeToast.showShort(this, "请选择要删除的项目")
            return
        }

        // Every task in each selected group is deleted whatever its status. Return values are not
        // checked.
        selectedGroups.forEach { group ->
            group.tasks.forEach { task ->
                downloadManager.deleteDownload(task.id)
            }
        }

        // The toast counts groups, not tasks. Since the delete button is only visible in edit
        // mode, the toggle that follows always leaves edit mode.
        SafeToast.showShort(this, "已删除 ${selectedGroups.size} 个项目")
        loadDownloadTasks()
        toggleEditMode()
    }

    private fun openVideoDetail(group: DownloadGroup) {
        try {

            debugDownloadedFiles(group)

            val intent = Intent(this, VideoDetailActivity::class.java).apply {
                putExtra("video_id", group.videoId)
                putExtra("video_name", group.videoName)
                putExtra("video_pic", group.coverUrl)
                // 标记为本地播放模式
                putExtra("is_local_playback", group.isAllCompleted())
            }
            startActivity(intent)
        } catch (e: Exception) {
            Log.e("DownloadList", "打开视频详情失败: ${e.message}")
        }
    }

    /**
     * For each task, logs its status and path, and whether the file at that path exists, with its
     * size and readability.
     */
    private fun debugDownloadedFiles(group: DownloadGroup) {
        Log.d("DownloadList", "=== 调试下载文件状态 ===")
        Log.d("DownloadList", "视频名称: ${group.videoName}")
        Log.d("DownloadList", "总任务数: ${group.totalCount}")
        Log.d("DownloadList", "已完成数: ${group.completedCount}")
        Log.d("DownloadList", "是否全部完成: ${group.isAllCompleted()}")

        group.tasks.forEach { task ->
            Log.d("DownloadList", "任务: ${task.episodeName}")
            Log.d("DownloadList", "  状态: ${task.status}")
            Log.d("DownloadList", "  文件路径: ${task.filePath}")

            val file = File(task.filePath)
            if (file.exists()) {
                Log.d("DownloadList", "  文件存在，大小: ${file.length()} 字节")
                Log.d("DownloadList", "  文件可读: ${file.canRead()}")
            } else {
                Log.w("DownloadList", "  文件不存在！")
            }
        }
        Log.d("DownloadList", "=== 调试结束 ===")
    }


    private fun startAutoRefresh() {
        // Stopping first means repeated calls, such as onCreate followed by onResume, still leave
        // only one polling loop.
        stopAutoRefresh() // 先停止之前的定时器

        // The handler uses the main looper, so the runnable and its view updates run on the UI
        // thread.
        autoRefreshHandler = Handler(Looper.getMainLooper())
        autoRefreshRunnable = object : Runnable {
            override fun run() {
                // 检查是否有正在下载的任务
                val tasks = downloadManager.getAllDownloadTasks()
                // The task list is fetched on every tick, even when nothing is downloading.
                val hasDownloadingTask = tasks.any { it.status == DownloadStatus.DOWNLOADING }

                if (hasDownloadingTask) {
                    // Idle ticks skip the redraw but still re-post themselves below, so polling
                    // continues until stopAutoRefresh.
                    refreshDownloadList()
                }

                // 继续循环
                autoRefreshHandler?.postDelayed(this, REFRESH_INTERVAL)
            }
        }

        // 开始第一次刷新
        autoRefreshHandler?.postDelayed(autoRefreshRunnable!!, REFRESH_INTERVAL)
        Log.d("DownloadList", "自动刷新已启动")
    }

    private fun stopAutoRefresh() {
        autoRefreshRunnable?.let {
            // The callback is removed before the references are cleared. After that, the
            // runnable's handler?.postDelayed finds null and cannot re-post.
            autoRefreshHandler?.removeCallbacks(it)
        }
        autoRefreshHandler = null
        autoRefreshRunnable = null
        Log.d("DownloadList", "自动刷新已停止")
    }

    /**
     * Does the same work as loadDownloadTasks without the refresh indicator, and catches
     * exceptions, so frequent poll and listener calls cannot crash the screen.
     */
    private fun refreshDownloadList() {
        try {
            val tasks = downloadManager.getAllDownloadTasks()
            if (tasks.isEmpty()) {
                showEmptyState()
            } else {
                val groups = groupTasksByVideo(tasks)
                showDownloadList(groups)
                updateStats(tasks)
            }
        } catch (e: Exception) {
            Log.e("DownloadList", "刷新下载列表失败: ${e.message}")
        }
    }

    // 生命周期管理
    override fun onResume() {
        super.onResume()
        // Restarts the polling that onPause stopped.
        startAutoRefresh()
    }

    override fun onPause() {
        super.onPause()
        // Polling stops while the screen is not in front. Listener callbacks can still arrive,
        // because the listener is removed only in onDestroy.
        stopAutoRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopAutoRefresh()
        // Without this removal, the singleton manager would keep a reference to the destroyed
        // activity and keep calling it.
        downloadManager.removeDownloadListener(this)
    }

    // 下载监听器实现
    override fun onDownloadAdded(task: com.zalletix.nom.model.DownloadTask) {
        // runOnUiThread lets view updates happen on the main thread whichever thread the manager
        // calls from.
        runOnUiThread {
            refreshDownloadList()
        }
    }

    override fun onDownloadStatusChanged(task: com.zalletix.nom.model.DownloadTask) {
        runOnUiThread {
            refreshDownloadList()
            Log.d("DownloadList", "下载状态变化: ${task.episodeName} -> ${task.status}")
        }
    }

    override fun onDownloadProgress(taskId: String, progress: Int, speed: Long) {
        runOnUiThread {
            // Progress changes update only the adapter; they avoid a full regroup on every tick.
            downloadAdapter.updateProgress(taskId, progress, speed)
        }
    }

    override fun onDownloadError(taskId: String, error: String) {
        runOnUiThread {
            refreshDownloadList()
            Log.e("DownloadList", "下载错误: $taskId -> $error")
        }
    }

    override fun onDownloadDeleted(taskId: String) {
        runOnUiThread {
            refreshDownloadList()
        }
    }

    /**
     * 设置状态栏样式
     */
    private fun setupStatusBar() {
        // 获取Window对象
        val window = window

        // 设置状态栏为白色背景 + 黑色文字
        window.statusBarColor = android.graphics.Color.WHITE
        // The light-status-bar flag asks for dark status bar icons, so they remain visible on the
        // white background set above.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE)

        // 清除半透明标志，确保背景色生效
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // statusBarColor only takes effect when the window draws the system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // 处理System Bars的窗口Insets，确保内容不被遮挡
        val rootView = findViewById<View>(android.R.id.content)
        // The content root is padded by the system bar insets so that views do not sit under the
        // bars. The insets are returned unchanged, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
            windowInsets
        }
    }
}
