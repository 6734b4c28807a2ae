/*
 * Shows one tab of paged search results for a keyword, either across all categories when the type
 * id is null or within a single category, and opens a video's detail screen when a result is
 * tapped. Arguments put in by newInstance are read in onCreate, and onViewCreated binds the views
 * and starts the first page request. Page 1 comes from that first load, from pull-to-refresh, from
 * becoming visible or resumed while empty, or from refreshDisplay; later pages come from scrolling
 * near the end. Every path goes through loadSearchResults, which shares currentPage, hasMoreData,
 * isLoading and videoList with the callbacks and guards. Each response replaces or extends both
 * videoList and the adapter, then picks the list, empty or loading view.
 */
package com.zalletix.nom.ui.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalletix.nom.R
import com.zalletix.nom.adapter.SearchResultAdapter
import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.model.CategoryData
import com.zalletix.nom.model.CategoryResponse
import com.zalletix.nom.model.VideoItem
import com.zalletix.nom.ui.VideoDetailActivity
import com.zalletix.nom.utils.StartupFailureHandler
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchCategoryFragment : Fragment() {

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var loadingView: FrameLayout
    private lateinit var emptyView: LinearLayout
    private lateinit var tvEmptyText: TextView

    private lateinit var searchResultAdapter: SearchResultAdapter
    /**
     * The fragment's own record of every loaded item. The visibility checks decide between
     * redrawing and reloading from this list's emptiness, so it must change in step with the
     * adapter.
     */
    private val videoList = mutableListOf<VideoItem>()

    private var keyword: String = ""
    private var typeId: String? = null
    private var categoryName: String = ""
    /**
     * Page numbers start at 1. loadMoreData advances the page before its request, and
     * handleLoadError moves it back when that request fails.
     */
    private var currentPage = 1
    /**
     * Recomputed after each successful page and reset to true before every page-1 load.
     */
    private var hasMoreData = true
    /**
     * Set just before a request is enqueued and cleared in both callbacks. The scroll, resume and
     * refreshDisplay paths skip starting a load while it is set.
     */
    private var isLoading = false
    private val pageSize = 20

    companion object {
        private const val ARG_KEYWORD = "keyword"
        private const val ARG_TYPE_ID = "type_id"
        private const val ARG_CATEGORY_NAME = "category_name"

        /**
         * A null typeId is stored as a null string. onCreate then leaves typeId null, which
         * selects the all-categories search.
         */
        fun newInstance(keyword: String, typeId: String?, categoryName: String): SearchCategoryFragment {
            val fragment = SearchCategoryFragment()
            val args = Bundle()
            args.putString(ARG_KEYWORD, keyword)
            args.putString(ARG_TYPE_ID, typeId)
            args.putString(ARG_CATEGORY_NAME, categoryName)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Missing keys fall back to an empty keyword and name. With an empty keyword, the
            // visibility, resume and refreshDisplay paths never reload.
            keyword = it.getString(ARG_KEYWORD, "")
            typeId = it.getString(ARG_TYPE_ID)
            categoryName = it.getString(ARG_CATEGORY_NAME, "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_category, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        android.util.Log.d("SearchCategoryFragment", "🔄 onViewCreated: $categoryName")

        // initViews must run before setupRecyclerView, which reads recyclerView.context and
        // swipeRefreshLayout. The paging state is reset so a recreated view starts again from page
        // 1 and shows the full loading view.
        initViews(view)
        setupRecyclerView()
        currentPage = 1
        hasMoreData = true
        loadSearchResults()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        android.util.Log.d("SearchCategoryFragment", "👁️ $categoryName setUserVisibleHint: $isVisibleToUser")

        if (isVisibleToUser) {
            // 当用户切换到这个Tab时，重新检查数据显示状态
            android.util.Log.d("SearchCategoryFragment", "👁️ $categoryName 变为可见，检查数据状态")
            // This hint can arrive before onViewCreated. Touching the lateinit views then would
            // throw, so the view is checked first.
            if (::recyclerView.isInitialized) {
                if (videoList.isNotEmpty()) {
                    android.util.Log.d("SearchCategoryFragment", "✅ $categoryName 有数据，刷新显示")
                    hideEmptyView()
                    searchResultAdapter.notifyDataSetChanged()
                } else {
                    android.util.Log.d("SearchCategoryFragment", "⚠️ $categoryName 无数据，重新加载")
                    if (keyword.isNotEmpty()) {
                        loadSearchResults(false)
                    }
                }
            } else {
                android.util.Log.d("SearchCategoryFragment", "⚠️ $categoryName RecyclerView未初始化，延迟处理")
                // 延迟处理，确保View已经创建完成
                view?.postDelayed({
                    if (isVisibleToUser && ::recyclerView.isInitialized && videoList.isEmpty()) {
                        if (keyword.isNotEmpty()) {
                            android.util.Log.d("SearchCategoryFragment", "🔄 $categoryName 延迟加载数据")
                            loadSearchResults(false)
                        }
                    }
                }, 200)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        android.util.Log.d("SearchCategoryFragment", "▶️ $categoryName onResume")

        // Fragment重新可见时，检查数据
        if (::recyclerView.isInitialized) {
            if (videoList.isNotEmpty()) {
                android.util.Log.d("SearchCategoryFragment", "✅ $categoryName onResume有数据，刷新显示")
                hideEmptyView()
                searchResultAdapter.notifyDataSetChanged()
            } else {
                android.util.Log.d("SearchCategoryFragment", "⚠️ $categoryName onResume无数据，检查是否需要加载")
                // An active pull-to-refresh or the first load from onViewCreated already has a
                // request in flight, so no second load is started.
                if (keyword.isNotEmpty() && !swipeRefreshLayout.isRefreshing && !isLoading) {
                    android.util.Log.d("SearchCategoryFragment", "🔄 $categoryName onResume触发数据加载")
                    loadSearchResults(false)
                }
            }
        }
    }

    private fun initViews(view: View) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        recyclerView = view.findViewById(R.id.rv_search_results)
        loadingView = view.findViewById(R.id.loading_view)
        emptyView = view.findViewById(R.id.empty_view)
        tvEmptyText = view.findViewById(R.id.tv_empty_text)

        // 设置下拉刷新
        swipeRefreshLayout.setOnRefreshListener {
            currentPage = 1
            hasMoreData = true
            loadSearchResults()
        }
    }

    private fun setupRecyclerView() {
        searchResultAdapter = SearchResultAdapter(requireContext())
        // A tap with a null or empty vodId shows a toast instead of navigating. Any exception
        // thrown while starting the detail screen is caught and shown as a toast.
        searchResultAdapter.setOnVideoClickListener { videoItem ->
            Log.d("SearchCategoryFragment", "点击视频: ${videoItem.vodName}, ID: ${videoItem.vodId}")
            // 直接使用VideoDetailActivity的start方法
            try {
                // 直接使用videoItem中的vodId，不需要转换
                val vodId = videoItem.vodId
                if (vodId.isNullOrEmpty()) {
                    Log.e("SearchCategoryFragment", "❌ 视频ID为空，无法跳转")
                    Toast.makeText(requireContext(), "视频ID不正确", Toast.LENGTH_SHORT).show()
                    return@setOnVideoClickListener
                }
                
                VideoDetailActivity.start(requireContext(), vodId)
                Log.d("SearchCategoryFragment", "✅ 成功跳转到视频详情页: ${videoItem.vodName}, vod_id: $vodId")
            } catch (e: Exception) {
                Log.e("SearchCategoryFragment", "❌ 跳转视频详情页失败: ${e.message}")
                e.printStackTrace()
                Toast.makeText(requireContext(), "跳转失败: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }

        // The same layout manager is captured by the scroll listener below to measure how close
        // the list is to its end.
        val layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = searchResultAdapter

        // 设置滚动监听，实现加载更多
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()

                // loadMoreData also skips while a request is in flight, so repeated scroll events
                // before a response arrives start one load.
                if (hasMoreData && !swipeRefreshLayout.isRefreshing) {
                    // Loads when the last visible row is within 5 of the end. For example, 8
                    // visible rows starting at position 10 with 22 items gives 18 >= 17, so the
                    // next page is requested. A list shorter than 5 always passes, but then
                    // hasMoreData is normally false.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount - 5) {
                        loadMoreData()
                    }
                }
            }
        })
    }

    /**
     * With the indicator on, it shows the full loading view only for page 1; later pages and
     * background reloads keep the list on screen. The page in currentPage is the one requested.
     */
    private fun loadSearchResults(showLoadingIndicator: Boolean = true) {
        if (currentPage == 1 && showLoadingIndicator) {
            showLoading()
        }

        isLoading = true
        Log.d("SearchCategoryFragment", "🔍 $categoryName 加载搜索结果: keyword=$keyword, typeId=$typeId, page=$currentPage, showLoading=$showLoadingIndicator")

        // A null typeId selects the three-argument search. Otherwise the type id is passed as a
        // fourth argument, and it is non-null in that branch.
        val call = if (typeId == null) {
            // 全部分类搜索
            Log.d("SearchCategoryFragment", "🌐 $categoryName 调用API: duanjusy.php?suggest=$keyword&limit=$pageSize&page=$currentPage")
            ApiClient.apiService.searchVideos(keyword, pageSize, currentPage)
        } else {
            // 特定分类搜索
            Log.d("SearchCategoryFragment", "🌐 $categoryName 调用API: duanjusy.php?suggest=$keyword&limit=$pageSize&page=$currentPage&type_id=$typeId")
            ApiClient.apiService.searchVideos(keyword, pageSize, currentPage, typeId!!)
        }

        // Both callbacks clear the loading view, the isLoading flag and the refresh spinner before
        // anything else. A failed page therefore never leaves later loads blocked.
        call.enqueue(object : Callback<CategoryResponse> {
            override fun onResponse(
                call: Call<CategoryResponse>,
                response: Response<CategoryResponse>
            ) {
                hideLoading()
                isLoading = false
                swipeRefreshLayout.isRefreshing = false

                if (response.isSuccessful) {
                    val categoryResponse = response.body()

                    // The HTTP call must succeed and the body must carry code 200. A missing body
                    // or any other code goes to handleLoadError just like an HTTP failure.
                    if (categoryResponse != null && categoryResponse.code == 200) {
                        Log.d("SearchCategoryFragment", "✅ $categoryName API成功: code=${categoryResponse.code}, 数据数量=${categoryResponse.data?.size ?: 0}")

                        // 直接转换，VideoItem已经包含了type_id和type_name
                        val rawData = categoryResponse.data ?: emptyList()
                        Log.d("SearchCategoryFragment", "📋 $categoryName 原始数据: ${rawData.size}条")

                        // Entries without a vodId or vodName are dropped. This can shrink a page,
                        // for example 20 raw entries with 2 invalid ones leave 18.
                        val newVideoList = rawData.mapNotNull { categoryData ->
                            if (categoryData.vodId != null && categoryData.vodName != null) {
                                convertCategoryDataToVideoItem(categoryData)
                            } else {
                                Log.w("SearchCategoryFragment", "⚠️ 跳过无效数据: $categoryData")
                                null
                            }
                        }

                        Log.d("SearchCategoryFragment", "🎬 $categoryName 有效视频: ${newVideoList.size}个")
                        newVideoList.forEach { video ->
                            Log.d("SearchCategoryFragment", "   - ${video.vodName} (ID: ${video.vodId})")
                        }

                        // Page 1 replaces the list so pull-to-refresh shows fresh results, while
                        // later pages are appended here and to the adapter's own copy.
                        if (currentPage == 1) {
                            videoList.clear()
                            videoList.addAll(newVideoList)
                            // 更新适配器数据
                            searchResultAdapter.updateData(videoList)
                            Log.d("SearchCategoryFragment", "🔄 $categoryName 更新适配器数据: ${videoList.size}个")
                        } else {
                            videoList.addAll(newVideoList)
                            searchResultAdapter.addItems(newVideoList)
                            Log.d("SearchCategoryFragment", "➕ $categoryName 添加更多数据: 总计${videoList.size}个")
                        }

                        // A short page ends paging. For example, 20 valid items keep hasMoreData
                        // true, while 18 valid items set it false even if the server has more.
                        hasMoreData = newVideoList.size >= pageSize

                        // 检查是否需要显示空视图
                        if (videoList.isEmpty()) {
                            Log.d("SearchCategoryFragment", "📭 $categoryName 显示空状态")
                            showEmptyView()
                        } else {
                            Log.d("SearchCategoryFragment", "📺 $categoryName 显示视频列表")
                            hideEmptyView()
                        }
                    } else {
                        Log.e("SearchCategoryFragment", "❌ API响应错误: code=${categoryResponse?.code}")
                        handleLoadError()
                    }
                } else {
                    Log.e("SearchCategoryFragment", "❌ HTTP请求失败: ${response.code()}")
                    handleLoadError()
                }
            }

            override fun onFailure(call: Call<CategoryResponse>, t: Throwable) {
                hideLoading()
                isLoading = false
                swipeRefreshLayout.isRefreshing = false
                
                Log.e("SearchCategoryFragment", "网络请求失败", t)
                
                // 检查是否需要显示启动失败页面
                if (StartupFailureHandler.shouldShowFailurePage(t)) {
                    Log.d("SearchCategoryFragment", "检测到启动失败条件，显示启动失败页面")
                    StartupFailureHandler.logStartupFailure("SearchCategoryFragment 网络请求失败", t)
                    activity?.let { StartupFailureHandler.showStartupFailurePage(it) }
                } else {
                    handleLoadError()
                }
            }
        })
    }

    /**
     * A failed later page rolls currentPage back so the next scroll asks for the same page again.
     * A failed page 1 shows the empty view. hasMoreData is left unchanged either way.
     */
    private fun handleLoadError() {
        if (currentPage > 1) {
            currentPage--
        } else {
            showEmptyView()
        }
    }

    /**
     * Skips while a request or refresh is running or paging has ended. The page is advanced before
     * loading, and handleLoadError undoes that on failure.
     */
    private fun loadMoreData() {
        if (!hasMoreData || isLoading || swipeRefreshLayout.isRefreshing) return

        currentPage++
        loadSearchResults(false)
    }

    /**
     * Hides both the list and the empty view, so only the loading indicator shows during a
     * foreground page-1 load.
     */
    private fun showLoading() {
        loadingView.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        emptyView.visibility = View.GONE
    }

    /**
     * Shows the list but leaves the empty view alone. The response handler then decides between
     * the list and the empty state.
     */
    private fun hideLoading() {
        loadingView.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        android.util.Log.d("SearchCategoryFragment", "⏳ 隐藏加载状态，显示RecyclerView")
    }

    /**
     * 强制刷新显示状态
     */
    fun refreshDisplay() {
        android.util.Log.d("SearchCategoryFragment", "🔄 $categoryName refreshDisplay: RecyclerView初始化=${::recyclerView.isInitialized}, 数据量=${videoList.size}")

        if (!::recyclerView.isInitialized) {
            android.util.Log.d("SearchCategoryFragment", "⚠️ $categoryName RecyclerView未初始化，尝试重新加载数据")
            // RecyclerView未初始化，稍后重试
            view?.postDelayed({
                if (::recyclerView.isInitialized) {
                    refreshDisplay()
                } else {
                    android.util.Log.e("SearchCategoryFragment", "❌ $categoryName RecyclerView仍未初始化")
                }
            }, 100)
            return
        }

        // 强制显示RecyclerView和隐藏空视图
        if (videoList.isNotEmpty()) {
            android.util.Log.d("SearchCategoryFragment", "✅ $categoryName 强制刷新显示，数据量=${videoList.size}")
            hideEmptyView()
            hideLoading()
            searchResultAdapter.notifyDataSetChanged()
            recyclerView.scrollToPosition(0) // 滚动到顶部
        } else {
            android.util.Log.d("SearchCategoryFragment", "⚠️ $categoryName 无数据，尝试重新加载")
            if (keyword.isNotEmpty()) {
                if (!isLoading) loadSearchResults(false)
            } else {
                showEmptyView()
            }
        }
    }

    /**
     * The message names the category only when a type id is set; the all-categories search gets
     * the generic text.
     */
    private fun showEmptyView() {
        emptyView.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        tvEmptyText.text = if (typeId == null) {
            "没有找到相关内容"
        } else {
            "${categoryName}分类下没有找到相关内容"
        }
    }

    private fun hideEmptyView() {
        emptyView.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        android.util.Log.d("SearchCategoryFragment", "🔍 设置RecyclerView可见，隐藏空状态")
    }

    /**
     * 将CategoryData转换为VideoItem
     */
    private fun convertCategoryDataToVideoItem(categoryData: CategoryData): VideoItem {
        // Copies the listed fields one to one. It is only called after vodId and vodName were
        // checked to be non-null.
        return VideoItem(
            vodId = categoryData.vodId,
            typeId = categoryData.typeId,
            typeName = categoryData.typeName,  // 直接使用API返回的type_name
            vodName = categoryData.vodName,
            vodLevel = categoryData.vodLevel,
            vodArea = categoryData.vodArea,
            vodLang = categoryData.vodLang,
            vodYear = categoryData.vodYear,
            vodPicSlide = categoryData.vodPicSlide,
            vodPic = categoryData.vodPic,
            vodBlurb = categoryData.vodBlurb,
            vodRemarks = categoryData.vodRemarks,
            vodClass = categoryData.vodClass
        )
    }
}
