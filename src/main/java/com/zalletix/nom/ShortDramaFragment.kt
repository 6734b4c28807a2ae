/*
 * Shows short dramas in a vertical list that snaps one item at a time, and opens the player when
 * an item is tapped. onViewCreated binds the views, builds the adapter and layout manager, creates
 * the service and starts the first load. Scrolling near the end triggers further loads through the
 * same loadShortDramas path. shortDramaList mirrors the adapter's data so a clicked position maps
 * to a drama, while isLoading, currentPage and hasMoreData coordinate the loads and pick which of
 * the progress, list or error layouts is shown.
 */
package com.zalletix.nom

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.zalletix.nom.adapter.ShortDramaBrowseAdapter
import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.api.ShortDramaService
import com.zalletix.nom.model.ShortDrama
import com.zalletix.nom.ui.ShortDramaPlayerActivity
import com.zalletix.nom.widget.ShortDramaLayoutManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * 短剧浏览Fragment
 */
class ShortDramaFragment : Fragment() {
    
    companion object {
        fun newInstance(): ShortDramaFragment {
            return ShortDramaFragment()
        }
    }
    
    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var errorLayout: View
    private lateinit var tvRetry: TextView
    
    private lateinit var adapter: ShortDramaBrowseAdapter
    private lateinit var shortDramaService: ShortDramaService
    
    /**
     * Kept in step with the adapter: it is replaced on the first page and appended to afterwards,
     * so a position the adapter reports indexes the same drama here.
     */
    private var shortDramaList = mutableListOf<ShortDrama>()
    /**
     * Incremented after each successful load, so any value above 1 makes the next result append
     * rather than replace. It is not sent with the request.
     */
    private var currentPage = 1
    /**
     * True for the whole of one request and cleared in its finally block, so scroll callbacks that
     * fire many times in a row cannot start overlapping loads.
     */
    private var isLoading = false
    /**
     * Set back to true by retry and by each successful load.
     */
    private var hasMoreData = true

    /**
     * Adapter position of the item currently in view, updated from scroll events; within this
     * class it is only logged.
     */
    private var currentPosition = 0
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_short_drama, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initViews must run first because the later setup steps use recyclerView and tvRetry.
        initViews(view)
        initRecyclerView()
        initApi()
        setupListeners()

        // Page 1 makes this load replace the list and show the progress bar.
        currentPage = 1
        loadShortDramas()
    }
    
    private fun initViews(view: View) {
        recyclerView = view.findViewById(R.id.rv_short_drama_player)
        progressBar = view.findViewById(R.id.progress_bar)
        errorLayout = view.findViewById(R.id.error_layout)
        tvRetry = view.findViewById(R.id.tv_retry)
    }
    
    private fun initRecyclerView() {
        adapter = ShortDramaBrowseAdapter()
        
        // 设置点击事件监听器
        adapter.setOnItemClickListener { position ->
            // 根据点击的索引获取对应的短剧
            val drama = shortDramaList.getOrNull(position)
            // getOrNull yields null for a position beyond the list, so such a tap does nothing.
            if (drama != null) {
                val vodId = try {
                    drama.vodId
                } catch (e: Exception) {
                    0
                }
                // 跳转到短剧播放器
                ShortDramaPlayerActivity.start(requireContext(), vodId, drama.vodName, 0)
            }
        }
        
        // 设置垂直布局管理器
        val layoutManager = ShortDramaLayoutManager(requireContext())
        
        recyclerView.apply {
            // 设置布局管理器
            this.layoutManager = layoutManager
            this.adapter = this@ShortDramaFragment.adapter
        }
        
        // 添加PagerSnapHelper来支持垂直滚动吸附效果
        // 这使得RecyclerView像ViewPager2一样工作，只能逐个滑动
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)
        
        // 添加滚动监听器来处理位置追踪
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                
                // The cast holds because this layout manager was installed just above.
                val layoutManager = recyclerView.layoutManager as ShortDramaLayoutManager
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                
                // 更新当前位置
                val newPosition = layoutManager.findFirstCompletelyVisibleItemPosition().let {
                    // While the list is moving between items, none may be fully visible, so the
                    // first partly visible item is used instead.
                    if (it == RecyclerView.NO_POSITION) {
                        layoutManager.findFirstVisibleItemPosition()
                    } else {
                        it
                    }
                }
                
                if (newPosition != RecyclerView.NO_POSITION && newPosition != currentPosition) {
                    Log.d("ShortDramaFragment", "Position changed from $currentPosition to $newPosition")
                    currentPosition = newPosition
                }
                
                // 检查是否需要加载更多数据
                if (!isLoading && hasMoreData) {
                    // Loads more once the last visible item is within three of the end; for
                    // example, with 1 visible item at position 6 of 10, 1 + 6 = 7 >= 10 - 3, so
                    // the next page is requested.
                    if (visibleItemCount + firstVisibleItemPosition >= totalItemCount - 3) {
                        loadMoreData()
                    }
                }
            }
        })
    }
    
    private fun initApi() {
        val retrofit = ApiClient.getInstance()
        shortDramaService = retrofit.create(ShortDramaService::class.java)
    }
    
    private fun setupListeners() {
        tvRetry.setOnClickListener {
            // 重新加载数据
            currentPage = 1
            hasMoreData = true
            loadShortDramas()
        }
    }
    
    private fun loadShortDramas() {
        // Both the first load and loadMoreData pass through here, so this guard drops a call made
        // while a request is still running.
        if (isLoading) return
        
        isLoading = true
        
        // Only a fresh load hides the list behind the progress bar; later pages load while the
        // current list stays on screen.
        if (currentPage == 1) {
            showLoading()
        }
        
        lifecycleScope.launch {
            try {
                // Asks for 10 items and passes no page number; currentPage is used only below to
                // choose between replacing and appending.
                val response = shortDramaService.getRandomShortDramas(
                    limit = 10 // 每页10条数据
                )
                
                if (response.isSuccessful) {
                    val body = response.body()
                    // A body code of 1 counts as success. Any other code, or a missing body, leads
                    // to the error layout with the server's message if it sent one.
                    if (body != null && body.code == 1) {
                        val newDramas = body.data
                        
                        // On the first page both the local list and the adapter are reset, so
                        // indices stay aligned after a retry.
                        if (currentPage == 1) {
                            shortDramaList.clear()
                            shortDramaList.addAll(newDramas)
                            adapter.updateData(newDramas)
                        } else {
                            shortDramaList.addAll(newDramas)
                            adapter.addData(newDramas)
                        }
                        
                        hasMoreData = true // 有数据就继续加载
                        // After the first successful load this becomes 2, and every later result
                        // is appended.
                        currentPage++
                        showContent()
                    } else {
                        showError()
                        Toast.makeText(context, body?.message ?: "加载失败", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    showError()
                    Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show()
                }
                
            } catch (e: Exception) {
                // Cancellation is rethrown so that stopping the coroutine is not shown to the user
                // as a load failure.
                if (e is CancellationException) throw e
                showError()
                Toast.makeText(context, "加载失败: ${e.message}", Toast.LENGTH_SHORT).show()
            } finally {
                // Runs on success, failure and cancellation alike, so a failed request never
                // blocks later loads.
                isLoading = false
            }
        }
    }
    
    private fun loadMoreData() {
        loadShortDramas()
    }
    
    private fun showLoading() {
        progressBar.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        errorLayout.visibility = View.GONE
    }
    
    private fun showContent() {
        progressBar.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        errorLayout.visibility = View.GONE
    }
    
    /**
     * Used by failures on any page, so a failed append also hides the list that was already
     * loaded; retry then reloads from page 1.
     */
    private fun showError() {
        progressBar.visibility = View.GONE
        recyclerView.visibility = View.GONE
        errorLayout.visibility = View.VISIBLE
    }
    
    // Fragment生命周期方法，用于调试
    override fun onPause() {
        // These lifecycle overrides only call the superclass and log the state change.
        super.onPause()
        Log.d("ShortDramaFragment", "onPause: Fragment失去焦点")
    }
    
    override fun onResume() {
        super.onResume()
        Log.d("ShortDramaFragment", "onResume: Fragment恢复")
    }
    
    override fun onStop() {
        super.onStop()
        Log.d("ShortDramaFragment", "onStop: Fragment不可见")
    }
    
    override fun onStart() {
        super.onStart()
        Log.d("ShortDramaFragment", "onStart: Fragment变为可见")
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        Log.d("ShortDramaFragment", "onDestroyView: 清理资源")
    }
    
    // 监听Fragment可见性变化
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Log.d("ShortDramaFragment", "setUserVisibleHint: isVisibleToUser=$isVisibleToUser")
    }
    
    // 监听Fragment显示状态变化
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.d("ShortDramaFragment", "onHiddenChanged: hidden=$hidden")
    }
}
