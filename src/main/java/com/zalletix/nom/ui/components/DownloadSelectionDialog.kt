/*
 * Shows a bottom sheet that lists the episodes of one play source of a VideoDetail and queues the
 * chosen ones as DownloadTask entries with the shared DownloadManager. newInstance packs the
 * arguments, and onCreate reads them, so videoDetail is set before onViewCreated builds the views,
 * wires the adapter and calls loadEpisodes. The source's url is a "#"-separated list of "name$url"
 * entries. loadEpisodes turns it into titles for DownloadEpisodeAdapter, and
 * downloadSelectedEpisodes splits the same string again to build tasks from the selected indices.
 * The sheet closes once at least one task is accepted.
 */
package com.zalletix.nom.ui.components

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalletix.nom.R
import com.zalletix.nom.activity.DownloadListActivity
import com.zalletix.nom.adapter.DownloadEpisodeAdapter
import com.zalletix.nom.download.DownloadManager
import com.zalletix.nom.model.DownloadTask
import com.zalletix.nom.model.VideoDetail
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.UUID

class DownloadSelectionDialog : BottomSheetDialogFragment() {

    private lateinit var ivClose: ImageView
    private lateinit var rvEpisodes: RecyclerView
    private lateinit var btnDownloadAll: TextView
    private lateinit var btnViewDownloads: TextView

    /**
     * Set only when arguments are present, so a fragment not built through newInstance throws on
     * first access in loadEpisodes.
     */
    private lateinit var videoDetail: VideoDetail
    /**
     * Picks an entry of videoDetail.playSources; only loadEpisodes checks it against the list
     * size.
     */
    private var currentSourceIndex: Int = 0
    private lateinit var episodeAdapter: DownloadEpisodeAdapter
    /**
     * The instance is fetched when the fragment is constructed, but initialize runs later in
     * onViewCreated, before any task lookup.
     */
    private val downloadManager = DownloadManager.getInstance()

    companion object {
        private const val ARG_VIDEO_DETAIL = "video_detail"
        private const val ARG_CURRENT_SOURCE_INDEX = "current_source_index"

        fun newInstance(videoDetail: VideoDetail, currentSourceIndex: Int): DownloadSelectionDialog {
            val dialog = DownloadSelectionDialog()
            val args = Bundle()
            args.putSerializable(ARG_VIDEO_DETAIL, videoDetail)
            args.putInt(ARG_CURRENT_SOURCE_INDEX, currentSourceIndex)
            dialog.arguments = args
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The cast throws if the bundle holds no VideoDetail under this key.
            videoDetail = it.getSerializable(ARG_VIDEO_DETAIL) as VideoDetail
            currentSourceIndex = it.getInt(ARG_CURRENT_SOURCE_INDEX, 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_download_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 初始化DownloadManager
        downloadManager.initialize(requireContext())

        // 初始化视图
        initViews(view)
        // The order matters: initViews fills the lateinit views these two use, and
        // setupRecyclerView creates episodeAdapter before loadEpisodes fills it.
        setupRecyclerView()
        setupListeners()

        // 加载剧集数据
        loadEpisodes()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Runs once the dialog is shown, when the sheet container can be looked up. Expanding it
        // and skipping the collapsed state opens the sheet at full height and lets a downward drag
        // dismiss it in one step.
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED      // 设置展开状态
                behavior.skipCollapsed = true  // 跳过折叠状态
            }
        }
        return dialog
    }

    private fun initViews(view: View) {
        ivClose = view.findViewById(R.id.iv_close)
        rvEpisodes = view.findViewById(R.id.rv_episodes)
        btnDownloadAll = view.findViewById(R.id.btn_download_all)
        btnViewDownloads = view.findViewById(R.id.btn_view_downloads)
    }

    private fun setupRecyclerView() {
        episodeAdapter = DownloadEpisodeAdapter()
        rvEpisodes.apply {
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = episodeAdapter
        }

        // Keeps the main button's label in step with the number of checked episodes.
        episodeAdapter.setOnSelectionChangedListener { selectedCount ->
            updateDownloadAllButton(selectedCount)
        }
    }

    private fun setupListeners() {
        ivClose.setOnClickListener {
            dismiss()
        }

        btnDownloadAll.setOnClickListener {
            val selectedEpisodes = episodeAdapter.getSelectedEpisodes()
            // An empty selection matches the "全部下载" label, so every episode is selected and that
            // full list is queued. Otherwise only the checked indices are queued.
            if (selectedEpisodes.isEmpty()) {
                // 全部下载
                episodeAdapter.selectAll(true)
                downloadSelectedEpisodes(episodeAdapter.getSelectedEpisodes())
            } else {
                // 下载选中的
                downloadSelectedEpisodes(selectedEpisodes)
            }
        }

        btnViewDownloads.setOnClickListener {
            // 启动下载列表Activity
            val intent = Intent(requireContext(), DownloadListActivity::class.java)
            startActivity(intent)
            dismiss()
        }
    }

    private fun loadEpisodes() {
        // Shows an error and closes when there are no sources or the index is at or past the end
        // of the list.
        if (videoDetail.playSources.isEmpty() || currentSourceIndex >= videoDetail.playSources.size) {
            Toast.makeText(requireContext(), "播放源信息错误", Toast.LENGTH_SHORT).show()
            dismiss()
            return
        }

        val currentSource = videoDetail.playSources[currentSourceIndex]
        val episodes = currentSource.url.split("#").mapIndexed { index, episode ->
            if (episode.indexOf('$') > 0) {
                episode.substring(0, episode.indexOf('$'))
            } else {
                "第${index + 1}集"
            }
        }

        // 获取已下载的剧集
        val downloadedTasks = downloadManager.getAllDownloadTasks()
            .filter { task -> task.videoId == videoDetail.vodId }

        // 设置剧集和下载状态
        episodeAdapter.setEpisodes(episodes, downloadedTasks)
    }

    private fun updateDownloadAllButton(selectedCount: Int) {
        if (selectedCount > 0) {
            btnDownloadAll.text = "下载选中($selectedCount)"
        } else {
            btnDownloadAll.text = "全部下载"
        }
    }

    /**
     * The indices are positions in the "#" split of the source url, the same order in which
     * loadEpisodes produced the titles.
     */
    private fun downloadSelectedEpisodes(selectedEpisodes: List<Int>) {
        if (selectedEpisodes.isEmpty()) {
            Toast.makeText(requireContext(), "请选择要下载的剧集", Toast.LENGTH_SHORT).show()
            return
        }

        android.util.Log.d("DownloadDialog", "开始下载选中的剧集，数量: ${selectedEpisodes.size}")

        val currentSource = videoDetail.playSources[currentSourceIndex]
        var successCount = 0

        selectedEpisodes.forEach { episodeIndex ->
            android.util.Log.d("DownloadDialog", "处理剧集索引: $episodeIndex")

            // An index past the entry count is logged and skipped, so the loop continues with the
            // remaining indices.
            if (episodeIndex < currentSource.url.split("#").size) {
                val episodeData = currentSource.url.split("#")[episodeIndex]
                val dollarIndex = episodeData.indexOf('$')

                android.util.Log.d("DownloadDialog", "剧集数据: $episodeData, dollarIndex: $dollarIndex")

                if (dollarIndex > 0 && dollarIndex < episodeData.length - 1) {
                    val episodeName = episodeData.substring(0, dollarIndex)
                    val videoUrl = episodeData.substring(dollarIndex + 1)

                    android.util.Log.d("DownloadDialog", "剧集标题: $episodeName, 视频URL: $videoUrl")

                    // Each call makes a new random UUID, so selecting the same episode again
                    // builds a task with a different id.
                    val downloadTask = DownloadTask(
                        id = UUID.randomUUID().toString(),
                        videoId = videoDetail.vodId,
                        videoName = videoDetail.vodName,
                        episodeName = episodeName,
                        episodeIndex = episodeIndex,
                        sourceIndex = currentSourceIndex,
                        sourceName = currentSource.name,
                        sourceKey = currentSource.sourceKey,
                        videoUrl = videoUrl,
                        vodPic = videoDetail.vodPic,
                        filePath = generateFilePath(videoDetail.vodName, episodeName)
                    )

                    android.util.Log.d("DownloadDialog", "创建下载任务: ${downloadTask.episodeName}")

                    // Only tasks that addDownloadTask accepts are counted; a false return is
                    // logged and the loop moves on.
                    if (downloadManager.addDownloadTask(downloadTask)) {
                        successCount++
                        android.util.Log.d("DownloadDialog", "下载任务添加成功")
                    } else {
                        android.util.Log.w("DownloadDialog", "下载任务添加失败")
                    }
                } else {
                    android.util.Log.w("DownloadDialog", "剧集数据格式错误: $episodeData")
                }
            } else {
                android.util.Log.w("DownloadDialog", "剧集索引超出范围: $episodeIndex >= ${currentSource.url.split("#").size}")
            }
        }

        android.util.Log.d("DownloadDialog", "下载任务处理完成，成功: $successCount")

        // The sheet stays open when nothing was added, so the user can change the selection and
        // try again.
        if (successCount > 0) {
            Toast.makeText(requireContext(), "已添加 $successCount 个下载任务", Toast.LENGTH_SHORT).show()
            dismiss()
        } else {
            Toast.makeText(requireContext(), "添加下载任务失败，请检查网络连接", Toast.LENGTH_SHORT).show()
        }
    }

    private fun generateFilePath(videoName: String, episodeName: String): String {
        // 生成文件路径：Downloads/{videoName}/{episodeName}.mp4
        val downloadsDir = requireContext().getExternalFilesDir("Downloads")
        // Builds <external files dir>/Downloads/<video>/<episode>.mp4, where toPathSegment turns
        // each name into a single path segment.
        return "${downloadsDir?.absolutePath}/${toPathSegment(videoName)}/${toPathSegment(episodeName)}.mp4"
    }

    private fun toPathSegment(name: String): String {
        // Replacing both slash kinds and NUL stops a name from splitting into extra directories.
        // "." becomes "_" and ".." becomes "__", so neither can point to the current or parent
        // directory.
        val segment = name.replace('/', '_').replace('\\', '_').replace('\u0000', '_')
        return if (segment == "." || segment == "..") segment.replace('.', '_') else segment
    }
}
