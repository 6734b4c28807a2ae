/*
 * Shows a paged, ranked video list for one category id taken from the fragment arguments, and lets
 * the user favorite or unfavorite entries. loadData first tries RankingDataManager's cache for the
 * current type and page, and falls back to the getCategories request. Both paths end in
 * processVideoData, which appends to videoList, the same list instance the adapter draws from.
 * Pull-to-refresh resets to page 1 and forces the network. The scroll listener moves to the next
 * page, gated by isLoading and hasMoreData. Favorite clicks check the session, call the add or
 * remove endpoint, and flip isFavorited on the clicked item.
 */
package com.zalletix.nom

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalletix.nom.adapter.RankingListAdapter
import com.zalletix.nom.api.CacheControlUtils
import com.zalletix.nom.api.RetrofitClient
import com.zalletix.nom.manager.RankingDataManager
import com.zalletix.nom.model.CategoryResponse
import com.zalletix.nom.model.FavoriteActionResponse
import com.zalletix.nom.model.VideoItem
import com.zalletix.nom.ui.VideoDetailActivity
import com.zalletix.nom.utils.StartupFailureHandler
import com.zalletix.nom.utils.UserSession
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 排行分类Fragment
 * 
 * 功能：
 * - 显示特定分类的排行视频列表
 * - 支持无限滚动加载更多数据
 * - 支持点击视频跳转到详情页
 */
class RankCategoryFragment : Fragment() {

    /**
     * newInstance puts typeId into the arguments Bundle so it survives fragment recreation;
     * onCreate reads it back under the same key.
     */
    companion object {
        /**
         * 创建Fragment实例
         * 
         * @param typeId 分类ID
         * @return RankCategoryFragment实例
         */
        fun newInstance(typeId: Int): RankCategoryFragment {
            val fragment = RankCategoryFragment()
            val args = Bundle()
            args.putInt(ARG_TYPE_ID, typeId)
            fragment.arguments = args
            return fragment
        }
        
        private const val ARG_TYPE_ID = "type_id"
    }

    /**
     * Tag used by every Log call in this class.
     */
    internal val TAG = "RankCategoryFragment"

    // 分类ID
    private var typeId: Int = 0
    
    /**
     * These views are assigned in onCreateView; loadData and showLoading touch swipeRefreshLayout,
     * so they must not run before the view exists.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * The adapter holds a reference to videoList, so every change to that list must be followed by
     * a matching notify call on this adapter.
     */
    internal lateinit var videoAdapter: RankingListAdapter
    
    // 用户会话管理
    private lateinit var userSession: UserSession
    
    /**
     * Lives on the fragment instance, not the view, so it can outlast a destroyed view;
     * onCreateView only starts a load when the list is empty.
     */
    private val videoList = mutableListOf<VideoItem>()
    
    // 数据管理器
    private val dataManager = RankingDataManager.getInstance()
    
    // 分页相关
    private var currentPage = 1
    /**
     * A page shorter than this ends paging, e.g. 13 items returned gives hasMoreData false in
     * processVideoData.
     */
    private val pageSize = 20
    /**
     * Set true in loadData and cleared in processVideoData or in the network callbacks; it keeps
     * scroll events from starting overlapping loads.
     */
    private var isLoading = false
    private var hasMoreData = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing argument leaves typeId at 0, which loadFromNetwork sends as no type
            // filter.
            typeId = it.getInt(ARG_TYPE_ID, 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_ranking_category, container, false)
        
        // 初始化用户会话
        userSession = UserSession.getInstance(requireContext())
        
        // Both ids must exist in fragment_ranking_category or findViewById yields null and the
        // lateinit assignment fails.
        recyclerView = view.findViewById(R.id.rv_ranking)
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        
        // 设置下拉刷新监听
        swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_light,
            android.R.color.holo_green_light
        )
        // The page is reset before loadData, which clears the list when currentPage is 1; the
        // gesture already shows the spinner, so loadData skips showLoading(true).
        swipeRefreshLayout.setOnRefreshListener {
            // 通知缓存控制工具发生了下拉刷新
            CacheControlUtils.onPullToRefresh()
            currentPage = 1
            hasMoreData = true
            loadData(forceRefresh = true)
        }
        
        // 设置RecyclerView
        val layoutManager = LinearLayoutManager(context)
        // The same layoutManager instance is read inside the scroll listener below for item and
        // position counts.
        recyclerView.layoutManager = layoutManager
        videoAdapter = RankingListAdapter(requireContext(), videoList)
        
        // 设置点击监听，跳转到视频详情页
        videoAdapter.setOnItemClickListener { video ->
            video.vodId?.let {
                // Items without a vodId are ignored on click rather than opening the detail
                // screen.
                VideoDetailActivity.start(requireContext(), it)
            }
        }
        
        // 设置"去观看"按钮点击监听
        videoAdapter.setOnWatchMainClickListener { video ->
            video.vodId?.let {
                VideoDetailActivity.start(requireContext(), it)
            }
        }
        
        // 设置收藏按钮点击监听
        videoAdapter.setOnFavoriteClickListener { video ->
            handleFavoriteClick(video)
        }
        
        recyclerView.adapter = videoAdapter
        
        // 设置无限滚动
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                
                // Only downward scrolls (dy > 0) with no load in flight and more pages expected
                // are considered.
                if (!isLoading && hasMoreData && dy > 0) {
                    val totalItemCount = layoutManager.itemCount
                    val visibleItemCount = layoutManager.childCount
                    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    
                    // Prefetches five items before the end, e.g. 40 items, 8 visible, first
                    // visible at 27 gives 35 >= 35, so the next page loads.
                    if (visibleItemCount + firstVisibleItem >= totalItemCount - 5) {
                        loadMoreData()
                    }
                }
            }
        })
        
        // 加载数据
        if (videoList.isEmpty()) loadData()
        
        return view
    }

    /**
     * 加载数据（带缓存机制）
     */
    private fun loadData(forceRefresh: Boolean = false) {
        // Avoids toggling the indicator when a pull gesture already has it spinning.
        if (!swipeRefreshLayout.isRefreshing) {
            showLoading(true)
        }
        isLoading = true
        
        // Page 1 means a fresh list, so old items are dropped before the new page is appended.
        if (currentPage == 1) {
            videoList.clear()
            videoAdapter.notifyDataSetChanged()
        }
        
        // 首先检查缓存（如果不是强制刷新）
        if (!forceRefresh && dataManager.hasCache(typeId, currentPage) && !dataManager.isCacheExpired()) {
            // Reached only when not forced, the manager reports a cache entry for this typeId and
            // page, and its global expiry check passes.
            val cachedData = dataManager.getCachedVideoData(typeId, currentPage)
            // A null or empty cached page falls through to the network request instead of ending
            // paging.
            if (!cachedData.isNullOrEmpty()) {
                processVideoData(cachedData)
                Log.d(TAG, "使用缓存数据: typeId=$typeId, page=$currentPage, size=${cachedData.size}")
                // Returns early; processVideoData has already cleared the loading flags and
                // spinner.
                return
            }
        }
        
        // 如果没有有效缓存，从网络加载
        loadFromNetwork()
    }
    
    /**
     * 从网络加载数据
     */
    private fun loadFromNetwork() {
        val apiService = RetrofitClient.getApiService()
        
        // typeId values of 0 or below send type_id as null, requesting all categories.
        val call = apiService.getCategories(
            limit = pageSize,
            page = currentPage,
            type_id = if (typeId > 0) typeId else null
        )
        
        // 打印请求URL以便调试
        val requestUrl = call.request().url.toString()
        Log.d(TAG, "请求URL: $requestUrl")
        
        // Asynchronous; on Android, Retrofit delivers these callbacks on the main thread, which
        // the UI updates below rely on.
        call.enqueue(object : Callback<CategoryResponse> {
            override fun onResponse(call: Call<CategoryResponse>, response: Response<CategoryResponse>) {
                // Flags are cleared before parsing, so a successful response with a null body
                // still ends the load without changing the list.
                showLoading(false)
                isLoading = false
                
                if (response.isSuccessful) {
                    response.body()?.let { categoryResponse ->
                        Log.d(TAG, "响应数据: code=${categoryResponse.code}, msg=${categoryResponse.msg}, 数据数量=${categoryResponse.data?.size ?: 0}")
                        
                        // Entries with a null vodName are dropped before counting, e.g. 20
                        // returned with one unnamed leaves 19, which processVideoData treats as
                        // the last page.
                        val videos = categoryResponse.data?.mapNotNull { item ->
                            // 过滤掉vodName为空的数据
                            if (item.vodName != null) {
                                VideoItem(
                                    vodId = item.vodId,
                                    typeId = item.typeId,
                                    typeName = item.typeName,
                                    vodName = item.vodName,
                                    vodSub = null,
                                    vodArea = item.vodArea,
                                    vodLang = item.vodLang,
                                    vodYear = item.vodYear,
                                    vodPicSlide = item.vodPicSlide,
                                    vodPic = item.vodPic,
                                    vodBlurb = item.vodBlurb,
                                    vodRemarks = item.vodRemarks,
                                    vodClass = item.vodClass
                                )
                            } else {
                                null
                            }
                        } ?: emptyList()
                        
                        processVideoData(videos)
                        
                        // 预加载分类数据
                        if (videos.isNotEmpty()) {
                            // Preloading is asked for only when this page produced at least one
                            // video.
                            dataManager.preloadCategoryDataByType(typeId, currentPage)
                        }
                    }
                } else {
                    // Rolls the page back so the next scroll retries the same page; page 1 stays
                    // at 1.
                    if (currentPage > 1) currentPage--
                    // 打印详细的错误响应信息
                    try {
                        // Reading the error body can throw, so it is wrapped to keep the callback
                        // from crashing.
                        val errorBody = response.errorBody()?.string()
                        Log.e(TAG, "请求失败: ${response.code()} ${response.message()}, 错误信息: $errorBody")
                    } catch (e: Exception) {
                        Log.e(TAG, "解析错误响应失败", e)
                    }
                }
            }

            override fun onFailure(call: Call<CategoryResponse>, t: Throwable) {
                Log.e(TAG, "请求失败", t)
                // Same rollback as a non-success response, so a failed load-more can be retried.
                if (currentPage > 1) currentPage--
                showLoading(false)
                isLoading = false
                
                // 检查是否应该显示启动失败页面
                if (StartupFailureHandler.shouldShowFailurePage(t)) {
                    Log.d(TAG, "检测到启动失败条件，显示启动失败页面")
                    StartupFailureHandler.logStartupFailure("RankCategoryFragment 请求失败", t)
                    // activity is null once the fragment is detached, in which case no failure
                    // page is shown.
                    activity?.let { activity ->
                        StartupFailureHandler.showStartupFailurePage(activity)
                    }
                }
            }
        })
    }
    
    /**
     * 处理视频数据
     */
    private fun processVideoData(videos: List<VideoItem>) {
        if (videos.isNotEmpty()) {
            val oldSize = videoList.size
            videoList.addAll(videos)
            // Inserts are reported from the old size, e.g. 20 existing plus 20 new notifies
            // positions 20 to 39.
            videoAdapter.notifyItemRangeInserted(oldSize, videos.size)
            // A full page (20 or more) means more may follow; any shorter page stops further
            // scroll loads.
            hasMoreData = videos.size >= pageSize
        } else {
            hasMoreData = false
        }
        // Needed for the cache path, which never reaches the network callbacks that would
        // otherwise clear these.
        showLoading(false)
        isLoading = false
    }

    /**
     * 加载更多数据
     */
    private fun loadMoreData() {
        if (hasMoreData && !isLoading) {
            // Incremented before loadData because loadData and loadFromNetwork read currentPage
            // for both the cache key and the request.
            currentPage++
            Log.d(TAG, "加载更多数据: page=$currentPage")
            loadData(forceRefresh = false)
        }
    }

    /**
     * 显示/隐藏加载状态
     */
    private fun showLoading(show: Boolean) {
        // Also stops the pull-to-refresh animation when set false.
        swipeRefreshLayout.isRefreshing = show
    }

    /**
     * 处理收藏按钮点击
     */
    private fun handleFavoriteClick(video: VideoItem) {
        // Checks run in order: logged in, non-empty token, non-empty vodId; each failure shows a
        // toast and sends no request.
        if (!userSession.isLoggedIn()) {
            Toast.makeText(requireContext(), "请先登录", Toast.LENGTH_SHORT).show()
            return
        }
        
        val token = userSession.getToken()
        if (token.isNullOrEmpty()) {
            Toast.makeText(requireContext(), "登录状态异常，请重新登录", Toast.LENGTH_SHORT).show()
            return
        }
        
        val vodId = video.vodId
        if (vodId.isNullOrEmpty()) {
            Toast.makeText(requireContext(), "视频信息异常", Toast.LENGTH_SHORT).show()
            return
        }
        
        // A null isFavorited counts as not favorited, so the click adds a favorite.
        if (video.isFavorited == true) {
            // 已收藏，执行取消收藏
            removeFavorite(token, vodId, video)
        } else {
            // 未收藏，执行添加收藏
            addFavorite(token, vodId, video)
        }
    }
    
    /**
     * 添加收藏
     */
    private fun addFavorite(token: String, vodId: String, video: VideoItem) {
        val apiService = RetrofitClient.getApiService()
        // The token is sent with a Bearer prefix as the authorization value.
        val bearerToken = "Bearer $token"
        
        // Missing name or picture are sent as empty strings rather than null.
        apiService.addFavorite(
            bearerToken,
            vodId,
            video.vodName ?: "",
            video.vodPic ?: ""
        ).enqueue(object : retrofit2.Callback<FavoriteActionResponse> {
            override fun onResponse(
                call: retrofit2.Call<FavoriteActionResponse>,
                response: retrofit2.Response<FavoriteActionResponse>
            ) {
                if (response.isSuccessful) {
                    val favoriteResponse = response.body()
                    // Only a body with code 1 counts as success; otherwise the server message is
                    // shown, or a fixed fallback text.
                    if (favoriteResponse != null && favoriteResponse.code == 1) {
                        // 收藏成功，更新收藏状态并刷新UI
                        video.isFavorited = true
                        // The item object inside videoList is changed in place, so redrawing the
                        // adapter shows the new favorite state.
                        videoAdapter.notifyDataSetChanged()
                        // context ?: return skips the toast when the fragment is detached; the
                        // state change above has already happened.
                        Toast.makeText(context ?: return, favoriteResponse.message, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(context ?: return, favoriteResponse?.message ?: "收藏失败", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(context ?: return, "网络请求失败", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: retrofit2.Call<FavoriteActionResponse>, t: Throwable) {
                Log.e(TAG, "添加收藏失败", t)
                // Transport failures leave isFavorited unchanged.
                Toast.makeText(context ?: return, "网络连接失败", Toast.LENGTH_SHORT).show()
            }
        })
    }
    
    /**
     * 取消收藏
     */
    private fun removeFavorite(token: String, vodId: String, video: VideoItem) {
        val apiService = RetrofitClient.getApiService()
        val bearerToken = "Bearer $token"
        
        // Mirrors addFavorite but sends only the token and vodId.
        apiService.removeFavorite(bearerToken, vodId).enqueue(object : retrofit2.Callback<FavoriteActionResponse> {
            override fun onResponse(
                call: retrofit2.Call<FavoriteActionResponse>,
                response: retrofit2.Response<FavoriteActionResponse>
            ) {
                if (response.isSuccessful) {
                    val favoriteResponse = response.body()
                    // Same success rule as adding: a non-null body with code 1.
                    if (favoriteResponse != null && favoriteResponse.code == 1) {
                        // 取消收藏成功，更新收藏状态并刷新UI
                        video.isFavorited = false
                        videoAdapter.notifyDataSetChanged()
                        // Detached fragments skip the toast; the item is already marked not
                        // favorited.
                        Toast.makeText(context ?: return, favoriteResponse.message, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(context ?: return, favoriteResponse?.message ?: "取消收藏失败", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(context ?: return, "网络请求失败", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: retrofit2.Call<FavoriteActionResponse>, t: Throwable) {
                Log.e(TAG, "删除收藏失败", t)
                // Transport failures leave the item marked as favorited.
                Toast.makeText(context ?: return, "网络连接失败", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * 不保存任何Fragment状态
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // 不保存列表数据，让RecyclerView自己处理滚动位置
    }
}
