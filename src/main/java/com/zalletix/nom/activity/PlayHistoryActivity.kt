/*
 * Lists the locally stored play history, letting the user reopen an entry in VideoDetailActivity,
 * delete single entries by button or swipe, or clear everything after confirmation.
 * PlayHistoryManager is the store: initData fetches its singleton and calls init(this) before any
 * read or delete. loadHistoryData rereads the store into historyList after purging expired short
 * dramas, and is rerun on resume, after clearing, and when a delete fails. historyList mirrors the
 * store inside the activity and drives the switch between the list and the empty layout.
 */
package com.zalletix.nom.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalletix.nom.adapter.PlayHistoryAdapter
import com.zalletix.nom.databinding.ActivityPlayHistoryBinding
import com.zalletix.nom.model.PlayHistory
import com.zalletix.nom.ui.VideoDetailActivity
import com.zalletix.nom.utils.PlayHistoryManager
import com.zalletix.nom.utils.SwipeToDeleteCallback

/**
 * 播放历史页面
 * 展示用户的播放记录
 */
class PlayHistoryActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPlayHistoryBinding
    private lateinit var playHistoryManager: PlayHistoryManager
    private lateinit var historyAdapter: PlayHistoryAdapter
    /**
     * Activity-side copy of the stored entries; deletions remove from it by id so the empty layout
     * can appear without rereading the store.
     */
    private val historyList = mutableListOf<PlayHistory>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlayHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupStatusBar()

        initViews()
        initData()
        // Must follow initData because it reads playHistoryManager; onResume loads again right
        // after, so the store is read twice when the page first opens.
        loadHistoryData()
    }

    private fun initViews() {
        // 返回按钮
        binding.ivBack.setOnClickListener {
            finish()
        }

        // 清空按钮
        binding.tvManage.setOnClickListener {
            clearAllHistory()
        }

        // RecyclerView 适配器
        historyAdapter = PlayHistoryAdapter(
            onItemClick = { history ->
                // 跳转到视频详情页，并传入集数
                val intent = Intent(this, VideoDetailActivity::class.java).apply {
                    // Stored ids are strings but the detail page takes an Int: "123" becomes 123,
                    // while a non-numeric id such as "abc" falls back to 0.
                    val videoIdInt = history.videoId.toIntOrNull() ?: 0
                    putExtra("video_id", videoIdInt)
                    putExtra("episodeIndex", history.episodeIndex)
                }
                startActivity(intent)
            },
            onDeleteClick = { history ->
                // 删除该条历史记录
                deleteHistoryItem(history)
            }
        )

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = historyAdapter

        // 设置侧滑删除
        setupSwipeToDelete()
    }

    private fun initData() {
        playHistoryManager = PlayHistoryManager.getInstance()
        playHistoryManager.init(this)
    }

    private fun loadHistoryData() {
        try {
            val history = playHistoryManager.getAllHistory()
            
            // 检查并清理已过期的短剧
            checkAndCleanExpiredShortDramas(history)
            
            historyList.clear()
            historyList.addAll(history)

            // Only a non-empty list is pushed to the adapter; when empty the RecyclerView is
            // hidden instead, and any exception from the store also ends with the empty layout.
            if (historyList.isEmpty()) {
                // 显示空视图
                binding.recyclerView.visibility = View.GONE
                binding.emptyLayout.visibility = View.VISIBLE
            } else {
                // 显示列表
                binding.recyclerView.visibility = View.VISIBLE
                binding.emptyLayout.visibility = View.GONE
                historyAdapter.updateData(historyList)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            binding.recyclerView.visibility = View.GONE
            binding.emptyLayout.visibility = View.VISIBLE
        }
    }
    
    /**
     * 检查并清理已过期的短剧
     */
    private fun checkAndCleanExpiredShortDramas(historyList: List<PlayHistory>) {
        // The removal itself happens in the store; the returned count only decides the toast, e.g.
        // 2 gives a message naming 2 records and 0 shows nothing.
        val cleanedCount = playHistoryManager.cleanExpiredShortDramas()
        
        if (cleanedCount > 0) {
            Toast.makeText(this, "已清理${cleanedCount}条过期的短剧记录", Toast.LENGTH_SHORT).show()
        }
    }

    private fun setupSwipeToDelete() {
        // The swiped row is looked up by adapter position; a null result leaves everything
        // unchanged, otherwise the row leaves the adapter and then the store and historyList.
        val swipeToDeleteCallback = SwipeToDeleteCallback(this, historyAdapter) { position ->
            val history = historyAdapter.getHistoryAt(position)
            if (history != null) {
                historyAdapter.removeItem(position)
                deleteHistoryItem(history)
            }
        }

        val itemTouchHelper = ItemTouchHelper(swipeToDeleteCallback)
        itemTouchHelper.attachToRecyclerView(binding.recyclerView)
    }

    private fun deleteHistoryItem(history: PlayHistory) {
        try {
            playHistoryManager.deleteHistory(history.id)
            // Removes every local entry sharing this id, so entries with the same id disappear
            // together.
            historyList.removeAll { it.id == history.id }
            
            if (historyList.isEmpty()) {
                binding.recyclerView.visibility = View.GONE
                binding.emptyLayout.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // If the store delete throws, rereading the store brings historyList and the views
            // back in line with what is saved.
            loadHistoryData()
        }
    }

    private fun clearAllHistory() {
        // Nothing is cleared unless the user confirms; the reload afterwards makes the screen
        // reflect what the store then holds, and the cancel button with a null listener only
        // dismisses the dialog.
        AlertDialog.Builder(this)
            .setTitle("清空历史记录")
            .setMessage("确定要清空所有播放历史记录吗？")
            .setPositiveButton("确定") { _, _ ->
                playHistoryManager.clearAllHistory()
                loadHistoryData()
            }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun setupStatusBar() {
        // Same status-bar setup as the requests page: white bar, dark icons, translucency off, and
        // content padded by the system bar insets.
        window.statusBarColor = Color.WHITE
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        )
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                systemBars.bottom
            )
            insets
        }
    }

    override fun onResume() {
        super.onResume()
        // 每次返回页面时刷新数据
        loadHistoryData()
    }
}
