/*
 * Shows the results of a keyword search. The keyword comes from the launching intent, and the
 * first page is fetched as soon as the activity opens. A scroll listener and pull-to-refresh both
 * call loadSearchResults, which picks the page to request from currentPage. The shared flags
 * isLoading, isRefreshing and hasMoreData stop a request from starting while another is running or
 * after the last page. If the first-page response carries category filters, the activity switches
 * once to a TabLayout and ViewPager2 with one SearchCategoryFragment per category and hides the
 * plain result list. A separate settings request sets the search icon, falling back to a bundled
 * drawable.
 */
package com.zalletix.nom.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.view.WindowCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.zalletix.nom.R
import com.zalletix.nom.adapter.SearchCategoryPagerAdapter
import com.zalletix.nom.adapter.SearchResultAdapter
import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.model.CategoryResponse
import com.zalletix.nom.model.SystemSettingsResponse
import com.zalletix.nom.model.TypeFilter
import com.zalletix.nom.model.VideoItem
import com.zalletix.nom.ui.fragments.SearchCategoryFragment
import com.zalletix.nom.utils.EmptyStateHelper
import com.zalletix.nom.utils.StartupFailureHandler
import com.google.android.material.tabs.TabLayout

/**
 * Each Retrofit callback in this activity updates fields and views directly, so the paging state
 * below is only ever changed from these callbacks and from view listeners.
 */
class SearchResultActivity : AppCompatActivity() {

    private lateinit var rvSearchResults: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var loadingView: android.widget.FrameLayout
    private lateinit var emptyView: LinearLayout
    private lateinit var tvEmptyText: TextView
    private lateinit var ivEmptyIcon: ImageView
    private lateinit var searchResultAdapter: SearchResultAdapter
    /**
     * Holds the items shown so far. It is kept alongside the adapter's own data, and the empty
     * view checks it to decide whether anything is on screen.
     */
    private val videoList = mutableListOf<VideoItem>()

    // 搜索框相关组件
    private lateinit var searchBoxContainer: CardView
    private lateinit var tvSearchKeyword: TextView
    private lateinit var btnBack: TextView
    private lateinit var ivSearchIcon: ImageView

    // 分类筛选相关组件
    private lateinit var tabCategoryFilter: TabLayout
    private lateinit var viewPagerCategory: ViewPager2
    /**
     * Stays null until the first page returns category types; a null value is what allows
     * setupCategoryViewPager to run once and only once.
     */
    private var searchCategoryPagerAdapter: SearchCategoryPagerAdapter? = null
    private var tabLayoutMediator: com.google.android.material.tabs.TabLayoutMediator? = null

    /**
     * This is the 1-based page number sent with the next request. It is reset to 1 on refresh,
     * raised by loadMoreData, and lowered again when a later page fails.
     */
    private var currentPage = 1
    /**
     * This is true from the moment a request is sent until its callback runs, and it blocks both
     * the scroll trigger and loadMoreData.
     */
    private var isLoading = false
    /**
     * Set only by pull-to-refresh so that loadSearchResults leaves the full-screen loading view
     * hidden, since the refresh spinner is already showing.
     */
    private var isRefreshing = false
    /**
     * This becomes false when a page comes back shorter than pageSize or empty, which stops any
     * further load-more requests until the next refresh.
     */
    private var hasMoreData = true
    /**
     * The same value is sent as the page size and used as the "full page" threshold in onResponse.
     */
    private val pageSize = 20

    /**
     * This is set once from the intent extra "keyword" and then reused for every page request and
     * for the category pager adapter.
     */
    private var keyword: String = ""

    // 分类数据
    private var categoryFilters: MutableList<TypeFilter> = mutableListOf()

    // 广告容器
    private lateinit var bannerAdContainer: android.widget.FrameLayout

    // 系统设置相关数据
    private var homeSearchIconUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_result)

        // 设置白色状态栏和深色状态栏图标
        WindowCompat.setDecorFitsSystemWindows(window, true)
        window.statusBarColor = android.graphics.Color.WHITE
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true

        // 获取搜索关键词
        keyword = intent.getStringExtra("keyword") ?: ""
        // An empty or missing keyword ends the activity before initViews runs, so none of the
        // lateinit views are touched on this path.
        if (keyword.isEmpty()) {
            Toast.makeText(this, "搜索关键词不能为空", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Views must be bound before tvSearchKeyword is set and before loadSearchResults, which
        // calls showLoading and the adapter.
        initViews()

        // 加载系统设置
        loadSystemSettings()

        tvSearchKeyword.text = keyword

        // 首先加载初始搜索结果，动态分类将在数据加载后设置
        loadSearchResults()

        // 加载横幅广告
        loadBannerAd()
    }

    // 初始化视图
    private fun initViews() {
        tvSearchKeyword = findViewById(R.id.tv_search_keyword)
        searchBoxContainer = findViewById(R.id.search_box_container)
        btnBack = findViewById(R.id.btn_back)
        ivSearchIcon = findViewById(R.id.iv_search_icon)
        rvSearchResults = findViewById(R.id.rv_search_results)
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        loadingView = findViewById(R.id.loading_view)
        emptyView = findViewById(R.id.empty_view)
        tvEmptyText = findViewById(R.id.tv_empty_text)
        ivEmptyIcon = findViewById(R.id.iv_empty_icon)

        // 初始化分类筛选相关组件
        tabCategoryFilter = findViewById(R.id.tab_category_filter)
        viewPagerCategory = findViewById(R.id.view_pager_category)

        // 初始化广告容器
        bannerAdContainer = findViewById(R.id.banner_ad_container)

        // Tapping the back button or the search box closes this screen, so editing the search
        // means going back to the previous page.
        btnBack.setOnClickListener { finish() }

        // 设置搜索框样式
        searchBoxContainer.setCardBackgroundColor(android.graphics.Color.parseColor("#F8F8F8"))
        tvSearchKeyword.setBackgroundColor(android.graphics.Color.TRANSPARENT)

        searchBoxContainer.setOnClickListener {
            // 点击搜索框返回上一页
            finish()
        }

        // 设置下拉刷新
        swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_light,
            android.R.color.holo_green_light
        )
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(resources.getColor(android.R.color.white, theme))
        // A refresh restarts paging at page 1 and re-enables load-more. loadSearchResults then
        // clears the current list before the request is sent.
        swipeRefreshLayout.setOnRefreshListener {
            com.zalletix.nom.api.CacheControlUtils.onPullToRefresh()

            // The flag is set before the call so that loadSearchResults skips the full-screen
            // loading view and the scroll listener ignores scrolls during the refresh.
            isRefreshing = true
            currentPage = 1
            hasMoreData = true
            loadSearchResults()
        }

        // 初始化RecyclerView
        val layoutManager = LinearLayoutManager(this)
        rvSearchResults.layoutManager = layoutManager

        // 创建适配器
        searchResultAdapter = SearchResultAdapter(this)
        rvSearchResults.adapter = searchResultAdapter

        // 设置点击监听
        searchResultAdapter.setOnVideoClickListener { video ->
            // 点击影视项跳转到视频详情页
            val vodId = video.vodId
            // Videos without an id are ignored on tap, because VideoDetailActivity.start is given
            // a non-null id.
            if (vodId != null) {
                VideoDetailActivity.start(this, vodId)
            }
        }

        // 添加滚动监听实现上拉加载更多
        rvSearchResults.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Only downward scrolls (dy > 0) can trigger a load, and only when no request or
                // refresh is running and more data is expected.
                if (isLoading || isRefreshing || !hasMoreData || dy <= 0) return

                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                // For example, with 8 rows attached, the first visible row at position 10 and 22
                // items in total, 8 + 10 = 18 is at least 22 − 5 = 17, so the next page is
                // requested.
                val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()

                // 当滚动到倒数第5个item时开始加载更多
                if (visibleItemCount + pastVisibleItems >= totalItemCount - 5) {
                    loadMoreData()
                }
            }
        })
    }

    // 加载搜索结果
    private fun loadSearchResults() {
        // 显示加载状态
        if (isRefreshing) {
            // During pull-to-refresh the full-screen loader stays hidden. On other page-1 loads it
            // is shown, and showLoading does nothing for later pages.
            showLoading(false)
        } else {
            showLoading(true)
        }
        isLoading = true

        // On page 1 the old results are cleared before the response arrives, so a refresh empties
        // the list at once. Later pages instead show the adapter's footer loader.
        if (currentPage == 1) {
            // 第一页时清空数据
            videoList.clear()
            searchResultAdapter.notifyDataSetChanged()
        } else {
            // 不是第一页时显示底部加载指示器
            searchResultAdapter.setLoadingMore(true)
        }

        // 调用API进行搜索
        val requestedPage = currentPage
        // requestedPage keeps the page this call asked for. The failure paths compare it with
        // currentPage and step currentPage back only if nothing else has changed it since.
        val call = ApiClient.apiService.searchVideos(keyword, pageSize, currentPage)
        android.util.Log.d("SearchResultActivity", "请求URL: ${call.request().url}")

        call.enqueue(object : retrofit2.Callback<CategoryResponse> {
            override fun onResponse(
                call: retrofit2.Call<CategoryResponse>,
                response: retrofit2.Response<CategoryResponse>
            ) {
                // Every response, whether successful or not, clears the loading flags, the refresh
                // spinner and the footer loader first, so the next scroll or refresh can start a
                // new request.
                showLoading(false)
                isLoading = false
                isRefreshing = false
                swipeRefreshLayout.isRefreshing = false
                searchResultAdapter.setLoadingMore(false)

                if (response.isSuccessful) {
                    val categoryResponse = response.body()
                    if (categoryResponse != null) {
                        val apiCode = categoryResponse.code
                        val apiMsg = categoryResponse.msg
                        val apiData = categoryResponse.data

                        android.util.Log.d("SearchResultActivity", "响应数据: code=$apiCode, msg=$apiMsg, 数据数量=${apiData?.size ?: 0}")

                        // 处理动态分类 - 只在第一页且有filters数据时设置ViewPager
                        if (currentPage == 1) {
                            // Filters are read only when currentPage is 1, and only a non-empty
                            // types list with no existing pager adapter builds the category pager.
                            categoryResponse.filters?.let { filters ->
                                filters.types?.let { types ->
                                    if (types.isNotEmpty() && searchCategoryPagerAdapter == null) {
                                        setupCategoryViewPager(types)
                                    }
                                }
                            }
                        }

                        // 转换数据为VideoItem列表
                        val newItems = apiData?.mapNotNull { video ->
                            if (video.vodName != null) {
                                // Entries with a null vodName are dropped and the rest are copied
                                // into VideoItem with subTitle and the last argument set to null.
                                // The count can therefore shrink: 20 returned with 2 unnamed gives
                                // 18 items.
                                VideoItem(
                                    vodId = video.vodId,
                                    typeId = video.typeId,
                                    typeName = video.typeName,
                                    vodName = video.vodName,
                                    subTitle = null,
                                    vodArea = video.vodArea,
                                    vodLang = video.vodLang,
                                    vodYear = video.vodYear,
                                    vodPicSlide = video.vodPicSlide,
                                    vodPic = video.vodPic,
                                    vodBlurb = video.vodBlurb,
                                    vodRemarks = video.vodRemarks,
                                    vodClass = video.vodClass,
                                    null,
                                )
                            } else {
                                null
                            }
                        } ?: emptyList()

                        // hasMoreData below compares the filtered count with pageSize. For
                        // example, 20 items keeps load-more on, while 13 items, or 18 after two
                        // are dropped, turns it off.
                        if (newItems.isNotEmpty()) {
                            // Page 1 replaces the adapter's data through updateData, while later
                            // pages are appended through addItems.
                            if (currentPage == 1) {
                                // 第一页数据
                                videoList.clear()
                                videoList.addAll(newItems)
                                searchResultAdapter.updateData(newItems)
                                // 加载信息流广告
                                loadExpressAd()
                            } else {
                                // 加载更多数据
                                videoList.addAll(newItems)
                                searchResultAdapter.addItems(newItems)
                            }

                            // 判断是否还有更多数据
                            hasMoreData = newItems.size >= pageSize
                            showEmpty(false)
                        } else {
                            // An empty page with nothing already listed shows the empty view. An
                            // empty later page just marks the end of the list and leaves the
                            // loaded items in place.
                            if (videoList.isEmpty()) {
                                // 第一页无数据
                                showEmpty(true)
                                hasMoreData = false
                            } else {
                                // 加载更多时无数据，说明已经到底了
                                hasMoreData = false
                            }
                        }
                    } else {
                        // A null body shows the empty view only when nothing is listed, and leaves
                        // currentPage and hasMoreData as they were.
                        if (videoList.isEmpty()) {
                            showEmpty(true)
                        }
                    }
                } else {
                    // A failed HTTP status on a later page steps currentPage back. For example, if
                    // page 3 fails, currentPage returns to 2, so the next scroll asks for page 3
                    // again.
                    if (requestedPage > 1 && currentPage == requestedPage) {
                        currentPage--
                    }
                    try {
                        // Reading the error body can throw, so the try catches that case, and both
                        // branches still show the empty view when the list is empty.
                        val errorBody = response.errorBody()
                        val errorString = errorBody?.string()
                        android.util.Log.e("SearchResultActivity", "请求失败: ${response.code()} ${response.message()}, 错误信息: $errorString")
                        if (videoList.isEmpty()) {
                            showEmpty(true)
                        }
                    } catch (e: Exception) {
                        android.util.Log.e("SearchResultActivity", "解析错误响应失败", e)
                        if (videoList.isEmpty()) {
                            showEmpty(true)
                        }
                    }
                }
            }

            // Network-level failures run the same page rollback and state reset as a failed HTTP
            // status.
            override fun onFailure(call: retrofit2.Call<CategoryResponse>, t: Throwable) {
                android.util.Log.e("SearchResultActivity", "搜索请求失败", t)
                if (requestedPage > 1 && currentPage == requestedPage) {
                    currentPage--
                }
                showLoading(false)
                isLoading = false
                isRefreshing = false
                swipeRefreshLayout.isRefreshing = false
                searchResultAdapter.setLoadingMore(false)

                // 检查是否应该显示启动失败页面
                if (StartupFailureHandler.shouldShowFailurePage(t)) {
                    // When StartupFailureHandler.shouldShowFailurePage accepts the throwable, the
                    // activity hands off to the failure page and skips the empty view and the
                    // toast.
                    android.util.Log.d("SearchResultActivity", "检测到启动失败条件，显示启动失败页面")
                    StartupFailureHandler.logStartupFailure("SearchResultActivity 搜索请求失败", t)
                    StartupFailureHandler.showStartupFailurePage(this@SearchResultActivity)
                    return
                }

                // The toast appears on every other failure, while the empty view appears only if
                // nothing has been loaded yet.
                if (videoList.isEmpty()) {
                    showEmpty(true)
                }
                Toast.makeText(this@SearchResultActivity, "网络请求失败: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    // 设置分类ViewPager2
    private fun setupCategoryViewPager(types: List<TypeFilter>) {
        // This is called from the first-page response, so the category list reflects the types the
        // server returned for this keyword at that time.
        android.util.Log.d("SearchResultActivity", "设置分类ViewPager，分类数量: ${types.size}")

        // 打印所有分类信息用于调试
        types.forEachIndexed { index, category ->
            android.util.Log.d("SearchResultActivity", "分类[$index]: ID=${category.type_id}, 名称=${category.name}")
        }

        // 保存分类数据
        categoryFilters.clear()
        // categoryFilters is cleared before the copy so that it holds exactly the types given to
        // the pager adapter.
        categoryFilters.addAll(types)

        // 创建适配器
        searchCategoryPagerAdapter = SearchCategoryPagerAdapter(this, keyword, types)
        // The adapter is built from the same keyword and types, and its getCategoryName supplies
        // the tab labels and log names below.
        viewPagerCategory.adapter = searchCategoryPagerAdapter

        // 将TabLayout与ViewPager2关联
        tabLayoutMediator = com.google.android.material.tabs.TabLayoutMediator(tabCategoryFilter, viewPagerCategory) { tab, position ->
            val categoryName = searchCategoryPagerAdapter?.getCategoryName(position) ?: "未知"
            // A position the adapter cannot name is labelled "未知" rather than left blank.
            tab.text = categoryName
        }
        // The mediator keeps tab selection and pager position in step until onDestroy detaches it.
        tabLayoutMediator?.attach()

        // 注册页面变化监听器
        viewPagerCategory.registerOnPageChangeCallback(object : androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {
            // Page changes from a swipe or from a tab both reach this callback.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val categoryName = searchCategoryPagerAdapter?.getCategoryName(position) ?: "未知"
                android.util.Log.d("SearchResultActivity", "📄 ViewPager2页面切换到: $position ($categoryName)")

                // 延迟刷新确保页面切换完成
                viewPagerCategory.postDelayed({
                    // The fragment is found by the tag "f" plus the position, after a 100 ms
                    // delay, and refreshDisplay is called only if the tag resolves to a
                    // SearchCategoryFragment.
                    val fragment = supportFragmentManager.findFragmentByTag("f$position")
                    if (fragment is SearchCategoryFragment) {
                        android.util.Log.d("SearchResultActivity", "🔄 强制刷新Fragment显示")
                        fragment.refreshDisplay()
                    }
                }, 100)
            }
        })

        // 设置TabLayout点击监听
        tabCategoryFilter.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // A tab tap also triggers onPageSelected through the mediator, so a tapped page can
            // get refreshDisplay twice, at 100 ms and 150 ms.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    val position = it.position
                    val categoryName = searchCategoryPagerAdapter?.getCategoryName(position) ?: "未知"
                    android.util.Log.d("SearchResultActivity", "🔘 Tab点击: $position ($categoryName)")

                    // 延迟刷新确保页面切换完成
                    tabCategoryFilter.postDelayed({
                        val fragment = supportFragmentManager.findFragmentByTag("f$position")
                        if (fragment is SearchCategoryFragment) {
                            android.util.Log.d("SearchResultActivity", "🔄 Tab点击强制刷新Fragment显示")
                            fragment.refreshDisplay()
                        }
                    }, 150)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // 不需要处理
            }

            // Reselecting the current tab does not change the page, so this handler is the only
            // thing that refreshes the fragment in that case, after 50 ms.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                // 当重复点击已选中的Tab时也刷新
                tab?.let {
                    val position = it.position
                    tabCategoryFilter.postDelayed({
                        val fragment = supportFragmentManager.findFragmentByTag("f$position")
                        if (fragment is SearchCategoryFragment) {
                            android.util.Log.d("SearchResultActivity", "🔄 Tab重选强制刷新Fragment显示")
                            fragment.refreshDisplay()
                        }
                    }, 50)
                }
            }
        })

        // 显示ViewPager，隐藏原来的RecyclerView容器
        tabCategoryFilter.visibility = View.VISIBLE
        viewPagerCategory.visibility = View.VISIBLE
        // Hiding the SwipeRefreshLayout hides the original result list and its pull-to-refresh, so
        // from this point the category fragments show all results.
        swipeRefreshLayout.visibility = View.GONE

        android.util.Log.d("SearchResultActivity", "ViewPager2设置完成，总分类数: ${types.size + 1}")
    }

    /**
     * Detaching the mediator after super.onDestroy stops it from keeping its listeners on the tab
     * layout and pager.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 清理TabLayoutMediator
        tabLayoutMediator?.detach()
    }

    // 加载更多数据
    private fun loadMoreData() {
        // The same guard as the scroll listener is checked again here, so a second scroll event
        // before isLoading is set cannot request the same page twice.
        if (hasMoreData && !isLoading) {
            // currentPage moves ahead before the request and is moved back if the request fails,
            // so the next scroll asks for the failed page again.
            currentPage++
            android.util.Log.d("SearchResultActivity", "加载更多数据: page=$currentPage")
            searchResultAdapter.setLoadingMore(true)
            loadSearchResults()
        }
    }

    // 显示加载状态
    private fun showLoading(show: Boolean) {
        // Loading state is drawn only for page 1, and showing it also hides the empty view so the
        // two are never visible together.
        if (currentPage == 1) {
            loadingView.visibility = if (show) View.VISIBLE else View.GONE
            if (show) {
                emptyView.visibility = View.GONE
            }
        }
    }

    // 显示/隐藏空状态
    private fun showEmpty(show: Boolean) {
        // The empty view is shown only when asked and when videoList is actually empty, and the
        // full-screen loader is hidden either way.
        emptyView.visibility = if (show && videoList.isEmpty()) View.VISIBLE else View.GONE
        loadingView.visibility = View.GONE
    }

    // 设置空状态文本和图标
    private fun setEmptyState(text: String, iconRes: Int = R.drawable.drama_icon_sold_out) {
        // The icon defaults to R.drawable.drama_icon_sold_out when the caller gives none.
        tvEmptyText.text = text
        ivEmptyIcon.setImageResource(iconRes)
    }

    // 显示/隐藏空状态（带文本）
    private fun showEmptyWithText(show: Boolean, emptyType: EmptyStateHelper.EmptyType = EmptyStateHelper.EmptyType.SEARCH_RESULT, customText: String? = null) {
        // Nothing is drawn unless the list is empty. The empty view's contents are then set by
        // EmptyStateHelper.showEmptyState with the given type and optional custom text.
        if (show && videoList.isEmpty()) {
            EmptyStateHelper.showEmptyState(emptyView, emptyType, true, customText)
        } else {
            emptyView.visibility = View.GONE
        }
        loadingView.visibility = View.GONE
    }

    // 加载信息流广告
    private fun loadExpressAd() {
        // This is called after a non-empty first page is applied; its only action is this log
        // line.
        android.util.Log.d("SearchResultActivity", "开始加载信息流广告")
    }

    // 加载系统设置
    private fun loadSystemSettings() {
        // The try covers exceptions raised while building or enqueueing the call. Errors inside
        // the callbacks are handled by the callbacks themselves.
        try {
            val call = ApiClient.apiService.getSystemSettings()
            call.enqueue(object : retrofit2.Callback<SystemSettingsResponse> {
                override fun onResponse(
                    call: retrofit2.Call<SystemSettingsResponse>,
                    response: retrofit2.Response<SystemSettingsResponse>
                ) {
                    if (response.isSuccessful) {
                        val settingsResponse = response.body()
                        // Only a response with code 1 and non-null data counts as success. Any
                        // other body, including a null one, falls back to the default icon.
                        if (settingsResponse?.code == 1 && settingsResponse.data != null) {
                            val data = settingsResponse.data!!

                            // 保存图标URL
                            homeSearchIconUrl = data.homeSearchIconUrl

                            // 更新UI
                            updateSearchIcon()

                            android.util.Log.d("SearchResultActivity", "系统设置加载成功，搜索图标URL: $homeSearchIconUrl")
                        } else {
                            android.util.Log.e("SearchResultActivity", "系统设置响应错误: ${settingsResponse?.message}")
                            // Every failure path, whether a bad body, a bad status, a network
                            // error or an exception, ends in handleSettingsLoadError, unless the
                            // startup failure page takes over.
                            handleSettingsLoadError()
                        }
                    } else {
                        android.util.Log.e("SearchResultActivity", "系统设置请求失败: ${response.code()}")
                        handleSettingsLoadError()
                    }
                }

                override fun onFailure(call: retrofit2.Call<SystemSettingsResponse>, t: Throwable) {
                    android.util.Log.e("SearchResultActivity", "系统设置加载失败", t)

                    // 检查是否应该显示启动失败页面
                    if (StartupFailureHandler.shouldShowFailurePage(t)) {
                        android.util.Log.d("SearchResultActivity", "检测到启动失败条件，显示启动失败页面")
                        StartupFailureHandler.logStartupFailure("SearchResultActivity 系统设置加载失败", t)
                        StartupFailureHandler.showStartupFailurePage(this@SearchResultActivity)
                        return
                    }

                    // This is reached only when StartupFailureHandler declines the throwable.
                    handleSettingsLoadError()
                }
            })
        } catch (e: Exception) {
            android.util.Log.e("SearchResultActivity", "加载系统设置异常", e)
            handleSettingsLoadError()
        }
    }

    // 处理设置加载错误
    private fun handleSettingsLoadError() {
        // 使用默认图标
        homeSearchIconUrl = ""
        // Clearing the URL to an empty string is what makes updateSearchIcon take its
        // default-drawable branch.
        updateSearchIcon()
        android.util.Log.d("SearchResultActivity", "使用默认搜索图标")
    }

    // 更新搜索图标
    private fun updateSearchIcon() {
        // runOnUiThread keeps the ImageView update on the main thread, whichever thread calls this
        // method.
        runOnUiThread {
            try {
                // An empty URL means the bundled icon. Otherwise Glide loads the URL and uses that
                // same drawable both as the placeholder and when loading fails.
                if (homeSearchIconUrl.isNotEmpty()) {
                    // 加载网络图标
                    Glide.with(this)
                        .load(homeSearchIconUrl)
                        .placeholder(R.drawable.home_top_bar_search)
                        .error(R.drawable.home_top_bar_search)
                        .into(ivSearchIcon)
                    android.util.Log.d("SearchResultActivity", "加载搜索网络图标: $homeSearchIconUrl")
                } else {
                    // 使用默认图标
                    ivSearchIcon.setImageResource(R.drawable.home_top_bar_search)
                    android.util.Log.d("SearchResultActivity", "使用默认搜索图标")
                }
            } catch (e: Exception) {
                android.util.Log.e("SearchResultActivity", "更新搜索图标失败: $homeSearchIconUrl", e)
                // If setting up the load throws, the icon still ends up as the bundled drawable.
                ivSearchIcon.setImageResource(R.drawable.home_top_bar_search)
            }
        }
    }

    // 加载横幅广告
    private fun loadBannerAd() {
        // 隐藏横幅广告容器
        bannerAdContainer.visibility = View.GONE
    }
}
