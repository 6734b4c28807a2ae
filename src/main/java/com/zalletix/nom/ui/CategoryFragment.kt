/*
 * Shows a paged three-column grid of videos for one category, with rows of class, area and year
 * chips and a row of sort chips above it. The arguments give the title and typeId. onViewCreated
 * wires the views and starts two independent requests: one for system settings and one for page 1
 * of the category. Every fetch goes through loadData, which reads the shared filter, sort and page
 * fields, keeps one live call in currentCall, and hands usable bodies to processData; that method
 * replaces the list on page 1 and appends on later pages. Page-1 results also rebuild the filter
 * chips, after which the chip styling is reapplied from the selected* fields.
 */
package com.zalletix.nom.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zalletix.nom.R
import com.zalletix.nom.adapter.VideoAdapter
import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.api.CacheControlUtils
import com.zalletix.nom.api.RetrofitClient
import com.zalletix.nom.model.CategoryResponse
import com.zalletix.nom.model.SystemSettingsResponse
import com.zalletix.nom.model.VideoItem
import com.zalletix.nom.utils.GridSpacingItemDecoration
import com.zalletix.nom.utils.StartupFailureHandler

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 分类页面Fragment - 简洁架构
 * 根据分类标题和typeId调用接口获取分类视频数据
 */
class CategoryFragment : Fragment() {
    
    private val TAG = "CategoryFragment"
    
    // 分类信息
    private var title: String = ""
    /**
     * Kept as text. loadData parses it to an Int for the request, and a non-numeric value becomes
     * null. setupFilterOptions compares the text itself against each filter type's type_id.
     */
    private var typeId: String = ""
    
    // 筛选条件
    private var selectedArea: String = ""
    /**
     * For selectedArea, selectedYear and selectedClass, an empty string means "全部". loadData sends
     * null instead of an empty value, and the selection-state methods highlight the "全部" chip in
     * that case.
     */
    private var selectedYear: String = ""
    private var selectedClass: String = ""
    // 排序类型：null(默认/最新)、1(最热)、3(评分高)
    private var selectedSort: Int? = null
    
    // 分页信息
    private var currentPage: Int = 1
    /**
     * Also the full-page mark: processData keeps hasMoreData true only when a page returns at
     * least this many items, so 20 items keeps paging on and 13 stops it.
     */
    private val pageSize: Int = 20
    /**
     * Guards against overlapping requests. Only the response and failure callbacks of the current
     * request clear it. A loadData call made while it is true cancels the running request first,
     * so filter taps are still fetched.
     */
    private var isLoading: Boolean = false
    /**
     * Cleared when a page comes back short or empty. Every filter tap, refresh and resume sets it
     * back to true, together with currentPage = 1.
     */
    private var hasMoreData: Boolean = true
    
    // 视频列表数据
    private val videoList = mutableListOf<VideoItem>()
    
    // UI组件
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    /**
     * Holds the header view and the video items. Page 1 replaces its items through setVideos, and
     * later pages append through addItems, so it must stay in step with videoList.
     */
    private lateinit var videoAdapter: VideoAdapter
    // 网络请求引用，方便在Fragment销毁时取消请求
    private var currentCall: retrofit2.Call<CategoryResponse>? = null
    
    // 筛选按钮样式颜色
    private var filterBtnColor: String = "#2196F3" // 默认蓝色
    
    // 标记是否是初次加载
    private var isInitialLoad: Boolean = true

    // 筛选相关View
    private lateinit var containerClass: LinearLayout
    private lateinit var containerArea: LinearLayout
    private lateinit var containerYear: LinearLayout
    private lateinit var containerSort: LinearLayout
    
    // "全部"按钮引用
    private lateinit var tvClassAll: TextView
    private lateinit var tvAreaAll: TextView
    private lateinit var tvYearAll: TextView
    
    // 水平滚动容器引用
    private lateinit var scrollClass: HorizontalScrollView
    private lateinit var scrollArea: HorizontalScrollView
    private lateinit var scrollYear: HorizontalScrollView
    private lateinit var scrollSort: HorizontalScrollView
    
    // 排序按钮引用
    private lateinit var tvSortDefault: TextView
    private lateinit var tvSortTime: TextView
    private lateinit var tvSortHot: TextView
    private lateinit var tvSortScore: TextView

    /**
     * Argument keys shared by newInstance and onCreate. Renaming a key on only one side leaves
     * title and typeId as empty strings.
     */
    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_TYPE_ID = "type_id"
        
        /**
         * Puts title and typeId into the arguments Bundle rather than fields, so they are still
         * there when the framework recreates the fragment through its no-argument constructor.
         */
        fun newInstance(title: String, typeId: String): CategoryFragment {
            return CategoryFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_TYPE_ID, typeId)
                }
            }
        }
    }

    /**
     * Missing arguments, or a missing key, leave both fields as empty strings. An empty typeId
     * then parses to null in loadData and matches a filter type only if that type_id is itself
     * empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            title = it.getString(ARG_TITLE, "")
            typeId = it.getString(ARG_TYPE_ID, "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_category_simple, container, false)
    }

    /**
     * initViews has to run first, because both loaders and every callback write to the lateinit
     * views it assigns.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        Log.d(TAG, "onViewCreated: 初始化视图，分类: $title, typeId: $typeId")
        
        initViews(view)
        
        // 加载系统设置，然后加载数据
        loadSystemSettings()
        // The settings request and this page-1 request are both asynchronous, so their callbacks
        // can arrive in either order. Each one restyles the time sort chip on its own.
        loadData()
    }
    
    /**
     * 初始化视图组件
     */
    private fun initViews(view: View) {
        // 初始化SwipeRefreshLayout
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        
        // 初始化RecyclerView
        recyclerView = view.findViewById(R.id.recyclerView)

        // 设置网格布局管理器 - 使用视频专用的3列布局
        val layoutManager = GridLayoutManager(requireContext(), 3)
        
        // 设置SpanSizeLookup：视频项占一列，其余（头部等）占满一整行
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Asks the attached adapter for each position's view type. Type 2 takes one of the
            // three columns, and every other type (including the case of no adapter) spans all
            // three. So type-2 positions fill rows three at a time, while any other type fills a
            // row by itself.
            override fun getSpanSize(position: Int): Int {
                val adapter = recyclerView.adapter
                return when (adapter?.getItemViewType(position)) {
                    2 -> 1 // 视频项占一列
                    else -> layoutManager.spanCount
                }
            }
        }
        
        recyclerView.layoutManager = layoutManager

        // 设置统一的边距
        val spacing = resources.getDimensionPixelSize(R.dimen.grid_spacing)
        // The column count passed here is separate from the layout manager's 3, so both numbers
        // need to change together.
        recyclerView.addItemDecoration(GridSpacingItemDecoration(3, spacing, true))
        
        // 加载筛选头部视图
        val headerView = layoutInflater.inflate(R.layout.item_filter_header, null, false)
        
        // 初始化筛选相关View
        containerClass = headerView.findViewById(R.id.container_class)
        containerArea = headerView.findViewById(R.id.container_area)
        containerYear = headerView.findViewById(R.id.container_year)
        containerSort = headerView.findViewById(R.id.container_sort)
        
        // 初始化水平滚动容器
        scrollClass = headerView.findViewById(R.id.scroll_class)
        scrollArea = headerView.findViewById(R.id.scroll_area)
        scrollYear = headerView.findViewById(R.id.scroll_year)
        scrollSort = headerView.findViewById(R.id.scroll_sort)
        
        tvClassAll = headerView.findViewById(R.id.tv_class_all)
        tvAreaAll = headerView.findViewById(R.id.tv_area_all)
        tvYearAll = headerView.findViewById(R.id.tv_year_all)
        
        // 排序按钮
        tvSortDefault = headerView.findViewById(R.id.tv_sort_default)
        tvSortTime = headerView.findViewById(R.id.tv_sort_time)
        tvSortHot = headerView.findViewById(R.id.tv_sort_hot)
        tvSortScore = headerView.findViewById(R.id.tv_sort_score)
        
        // 设置SwipeRefreshLayout
        swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_light,
            android.R.color.holo_green_light
        )
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE)
        // Pull-to-refresh calls CacheControlUtils.onPullToRefresh and then resets paging and
        // empties videoList before loadData, so the page-1 response starts from an empty list.
        swipeRefreshLayout.setOnRefreshListener {
            // 下拉刷新时清空缓存并刷新数据
            CacheControlUtils.onPullToRefresh()
            currentPage = 1
            hasMoreData = true
            videoList.clear()
            loadData()
        }
        
        // 设置筛选事件监听器
        setupFilterListeners()
        
        // 初始化适配器 - 使用VideoAdapter
        videoAdapter = VideoAdapter()
        // The adapter receives the host activity as it is now, which is null if the fragment is
        // not attached.
        videoAdapter.setCurrentActivity(activity)
        recyclerView.adapter = videoAdapter
        
        // 设置筛选头部视图
        videoAdapter.setBannerView(headerView)
        
        // 优化RecyclerView性能
        recyclerView.itemAnimator = null // 禁用默认动画
        // With item animations and prefetch both off, changes to the list appear without change
        // animations, and rows are only laid out as they are needed.
        layoutManager.isItemPrefetchEnabled = false // 禁用预取，避免额外占用
        
        // 设置点击事件
        videoAdapter.setOnItemClickListener { video ->
            video.vodId?.let { vodId ->
                VideoDetailActivity.start(requireContext(), vodId)
            }
        }
        
        // 设置滚动监听，实现分页加载
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Paging can only start on a downward scroll (dy > 0), while no request is running and
            // more pages are still expected.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                
                if (!isLoading && hasMoreData && dy > 0) {
                    val layoutManager = recyclerView.layoutManager as GridLayoutManager
                    val visibleItemCount = layoutManager.childCount
                    val totalItemCount = layoutManager.itemCount
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    
                    // Requests the next page once the last visible position comes within five of
                    // the adapter's item count. Example: 12 children visible from position 10 with
                    // 26 items gives 22 >= 21, so a page is requested. Starting from position 8
                    // gives 20 >= 21, so nothing happens.
                    if (visibleItemCount + firstVisibleItemPosition >= totalItemCount - 5) {
                        loadMoreData()
                    }
                }
            }
        })
    }
    
    /**
     * 设置筛选事件监听器
     */
    private fun setupFilterListeners() {
        // 类别筛选
        tvClassAll.setOnClickListener {
            // The UI is restyled first, then the filter is cleared and page 1 is reloaded. If a
            // request is already running, loadData cancels it and fetches this change.
            updateClassSelection(tvClassAll)
            selectedClass = ""
            currentPage = 1
            hasMoreData = true
            loadData()
        }
        
        // 地区筛选
        tvAreaAll.setOnClickListener {
            // Same order as the class chip: restyle the row, clear the area value, reset paging to
            // page 1 and reload.
            updateAreaSelection(tvAreaAll)
            selectedArea = ""
            currentPage = 1
            hasMoreData = true
            loadData()
        }
        
        // 年份筛选
        tvYearAll.setOnClickListener {
            updateYearSelection(tvYearAll)
            selectedYear = ""
            currentPage = 1
            hasMoreData = true
            loadData()
        }
        
        // 排序筛选
        tvSortDefault.setOnClickListener {
            // The default chip and the time chip both send no sort value, so they request the same
            // data. After the next page-1 rebuild, updateSortSelectionState shows a null sort on
            // the time chip, whichever of the two was tapped.
            updateSortSelection(tvSortDefault)
            selectedSort = null
            currentPage = 1
            hasMoreData = true
            loadData()
        }
        
        tvSortTime.setOnClickListener {
            updateSortSelection(tvSortTime)
            selectedSort = null
            currentPage = 1
            hasMoreData = true
            loadData()
        }
        
        // The hot chip sends sort 1 and the score chip sends sort 3. updateSortSelectionState maps
        // these same numbers back to these chips when the filters are rebuilt.
        tvSortHot.setOnClickListener {
            updateSortSelection(tvSortHot)
            selectedSort = 1
            currentPage = 1
            hasMoreData = true
            loadData()
        }
        
        tvSortScore.setOnClickListener {
            updateSortSelection(tvSortScore)
            selectedSort = 3
            currentPage = 1
            hasMoreData = true
            loadData()
        }
    }
    
    /**
     * 设置默认选中项（按时间排序）
     */
    private fun setupDefaultSelection() {
        // Reached only through updateFilterSelections on the first page-1 response that rebuilds
        // the filters. It sets the sort back to null even if a sort chip was tapped before that
        // response arrived.
        selectedSort = null // null 表示按时间排序（最新）
        updateDefaultSelectedBackgrounds() // 更新默认选中项的背景色
        Log.d(TAG, "setupDefaultSelection: 已设置默认选择 - 按时间排序")
    }
    
    /**
     * 更新默认选中项的背景色
     * 每次都重新创建Drawable，避免状态共享问题
     */
    private fun updateDefaultSelectedBackgrounds() {
        // Marks only the time chip as selected and leaves the other sort chips as they are. Any
        // exception, such as requireContext throwing because the fragment is detached, is logged
        // instead of propagated.
        try {
            // 使用固定的蓝色，不依赖filterBtnColor，避免被其他选项影响
            val selectedDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.bg_filter_all_selected)
            // 按时间排序默认选中
            tvSortTime.background = selectedDrawable
            tvSortTime.setTextColor(resources.getColor(android.R.color.white, null))
            
            Log.d(TAG, "默认选中项背景色已更新: 使用固定蓝色样式")
        } catch (e: Exception) {
            Log.e(TAG, "更新默认选中项背景色异常", e)
        }
    }
    
    /**
     * 更新筛选按钮选择状态
     * 初次加载时，使用默认选择；之后根据筛选条件更新状态
     */
    private fun updateFilterSelections() {
        Log.d(TAG, "updateFilterSelections: isInitialLoad = $isInitialLoad")
        // isInitialLoad stays true until the first setupFilterOptions call finishes. So the first
        // rebuild uses the fixed default, and every later rebuild restyles each row from the
        // selected* fields.
        if (isInitialLoad) {
            Log.d(TAG, "updateFilterSelections: 调用 setupDefaultSelection()")
            // 初次加载，使用默认选择
            setupDefaultSelection()
        } else {
            Log.d(TAG, "updateFilterSelections: 调用各种状态更新方法")
            // 非初次加载，检查是否有筛选条件，如果为空则重置为"全部"
            updateClassSelectionState()
            updateAreaSelectionState()
            updateYearSelectionState()
            updateSortSelectionState()
        }
    }
    
    /**
     * 更新类别筛选状态
     */
    private fun updateClassSelectionState() {
        // Needed after setupClassFilters, because that method recreates every option chip
        // unstyled. The chip whose text equals selectedClass is styled as selected and the rest as
        // normal. If the stored value is no longer among the rebuilt options, no option chip is
        // highlighted and "全部" stays unselected.
        val selectedDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.bg_filter_all_selected)
        val normalBackground = createFilterItemNormalBackground()
        
        if (selectedClass.isEmpty()) {
            // 选择"全部"
            tvClassAll.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_filter_all_selected)
            tvClassAll.setTextColor(resources.getColor(android.R.color.white, null))
        } else {
            // 取消选择"全部"
            tvClassAll.background = normalBackground
            tvClassAll.setTextColor(resources.getColor(R.color.text_primary, null))
            
            // 更新具体选项状态
            val childCount = containerClass.childCount
            // Starts at index 1 because index 0 is the chip that setupClassFilters keeps when it
            // rebuilds the row. Every later child is cast to TextView, as createFilterButton
            // produces.
            for (i in 1 until childCount) {
                val textView = containerClass.getChildAt(i) as TextView
                if (textView.text.toString() == selectedClass) {
                    textView.background = selectedDrawable
                    textView.setTextColor(resources.getColor(android.R.color.white, null))
                } else {
                    textView.background = normalBackground
                    textView.setTextColor(resources.getColor(R.color.text_primary, null))
                }
            }
        }
    }
    
    /**
     * 更新地区筛选状态
     */
    private fun updateAreaSelectionState() {
        // Same rule as updateClassSelectionState, matched against selectedArea in the area row.
        val selectedDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.bg_filter_all_selected)
        val normalBackground = createFilterItemNormalBackground()
        
        if (selectedArea.isEmpty()) {
            // 选择"全部"
            tvAreaAll.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_filter_all_selected)
            tvAreaAll.setTextColor(resources.getColor(android.R.color.white, null))
        } else {
            // 取消选择"全部"
            tvAreaAll.background = normalBackground
            tvAreaAll.setTextColor(resources.getColor(R.color.text_primary, null))
            
            // 更新具体选项状态
            val childCount = containerArea.childCount
            for (i in 1 until childCount) {
                val textView = containerArea.getChildAt(i) as TextView
                if (textView.text.toString() == selectedArea) {
                    textView.background = selectedDrawable
                    textView.setTextColor(resources.getColor(android.R.color.white, null))
                } else {
                    textView.background = normalBackground
                    textView.setTextColor(resources.getColor(R.color.text_primary, null))
                }
            }
        }
    }
    
    /**
     * 更新年份筛选状态
     */
    private fun updateYearSelectionState() {
        // Same rule again, matched against selectedYear in the year row.
        val selectedDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.bg_filter_all_selected)
        val normalBackground = createFilterItemNormalBackground()
        
        if (selectedYear.isEmpty()) {
            // 选择"全部"
            tvYearAll.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_filter_all_selected)
            tvYearAll.setTextColor(resources.getColor(android.R.color.white, null))
        } else {
            // 取消选择"全部"
            tvYearAll.background = normalBackground
            tvYearAll.setTextColor(resources.getColor(R.color.text_primary, null))
            
            // 更新具体选项状态
            val childCount = containerYear.childCount
            for (i in 1 until childCount) {
                val textView = containerYear.getChildAt(i) as TextView
                if (textView.text.toString() == selectedYear) {
                    textView.background = selectedDrawable
                    textView.setTextColor(resources.getColor(android.R.color.white, null))
                } else {
                    textView.background = normalBackground
                    textView.setTextColor(resources.getColor(R.color.text_primary, null))
                }
            }
        }
    }
    
    /**
     * 更新排序筛选状态
     */
    private fun updateSortSelectionState() {
        // Resets all four sort chips, then highlights one based on selectedSort: 1 → hot, 3 →
        // score, null or any other value → time. The default chip is never highlighted by this
        // method.
        val normalBackground = createFilterItemNormalBackground()
        // 重置所有排序选项为普通背景
        tvSortDefault.background = normalBackground
        tvSortDefault.setTextColor(resources.getColor(R.color.text_primary, null))
        tvSortTime.background = normalBackground
        tvSortTime.setTextColor(resources.getColor(R.color.text_primary, null))
        tvSortHot.background = normalBackground
        tvSortHot.setTextColor(resources.getColor(R.color.text_primary, null))
        tvSortScore.background = normalBackground
        tvSortScore.setTextColor(resources.getColor(R.color.text_primary, null))
        
        // 全部使用相同的蓝色样式
        val selectedDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.bg_filter_all_selected)
        
        // 根据当前选择状态更新
        when (selectedSort) {
            1 -> {
                tvSortHot.background = selectedDrawable
                tvSortHot.setTextColor(resources.getColor(android.R.color.white, null))
            }
            3 -> {
                tvSortScore.background = selectedDrawable
                tvSortScore.setTextColor(resources.getColor(android.R.color.white, null))
            }
            else -> {
                // 默认选中时间排序
                tvSortTime.background = selectedDrawable
                tvSortTime.setTextColor(resources.getColor(android.R.color.white, null))
            }
        }
    }
    
    /**
     * 加载数据
     */
    private fun loadData() {
        // Every reload, page advance, refresh and resume comes through here. It reads currentPage
        // and the selected* fields at the moment of the call, so callers set them before calling.
        Log.d(TAG, "loadData: 开始加载数据，分类: $title, typeId: $typeId, 页码: $currentPage")
        
        // Cancelling the running request keeps a scroll-triggered page and a filter reload from
        // both being in flight and appending or replacing the list out of order.
        if (isLoading) {
            Log.d(TAG, "loadData: 已有请求正在进行，取消旧请求")
            currentCall?.cancel()
        }
        
        // Set before the request is built, so the scroll listener and loadMoreData stop asking for
        // pages until a callback clears it.
        isLoading = true
        swipeRefreshLayout.isRefreshing = true
        
        // Only later pages turn on the adapter's loading-more state. Page 1 relies on the swipe
        // indicator set just above.
        if (currentPage > 1) {
            videoAdapter.setLoadingMore(true)
        }
        
        // 准备筛选参数
        val typeIdInt = typeId.toIntOrNull()
        // Empty selections become null. The typeId parsed just above follows the same idea: "12"
        // becomes 12, and a non-numeric value such as "abc" becomes null.
        val areaParam = if (selectedArea.isNotEmpty()) selectedArea else null
        val yearParam = if (selectedYear.isNotEmpty()) selectedYear else null
        val classParam = if (selectedClass.isNotEmpty()) selectedClass else null
        val sortParam = selectedSort
        
        Log.d(TAG, "loadData: 筛选参数 - area=$areaParam, year=$yearParam, class=$classParam, sort=$sortParam")

        // The arguments are positional: page size, page, then the parsed type id, area, year,
        // class and sort. The third and eighth arguments are passed as null.
        val call = RetrofitClient.apiService.getCategories(pageSize, currentPage, null, typeIdInt, areaParam, yearParam, classParam, null, sortParam)
        Log.d(TAG, "loadData: API请求URL: ${call.request().url}")
        // Stored before enqueue, so the identity checks in both callbacks can tell this call apart
        // from any later one.
        currentCall = call
        call.enqueue(object : Callback<CategoryResponse> {
            override fun onResponse(call: Call<CategoryResponse>, response: Response<CategoryResponse>) {
                // A callback from a call that a newer loadData has replaced is ignored. This keeps
                // an earlier, slower page from overwriting or appending to the newer result.
                if (call !== currentCall) return
                // 检查Fragment是否还活着，避免使用已分离Fragment的context
                if (!isAdded || context == null) {
                    Log.w(TAG, "Fragment not added or context is null, ignoring response")
                    // When the fragment is detached, only the loading flag is cleared, and
                    // pendingReload makes onResume fetch page 1 again. No views are touched on
                    // this path.
                    isLoading = false
                    // 标记需要在下一次Resume后补偿刷新
                    pendingReload = true
                    return
                }
                
                // The loading state is cleared before the body is examined, so every branch below,
                // errors included, leaves the fragment ready for the next request.
                swipeRefreshLayout.isRefreshing = false
                isLoading = false
                videoAdapter.setLoadingMore(false)
                
                if (response.isSuccessful) {
                    val data = response.body()
                    Log.d(TAG, "onResponse: 响应成功，状态码: ${response.code()}")
                    if (data != null) {
                        Log.d(TAG, "onResponse: 响应数据 code=${data.code}, msg=${data.msg}, 数据数量=${data.data.size}")
                        // The category endpoint reports success as code 200 inside the body,
                        // separate from the HTTP status. Any other code shows the server's msg as
                        // a toast, and currentPage is left as it is.
                        if (data.code == 200) {
                            processData(data)
                        } else {
                            showError("数据获取失败: ${data.msg}")
                        }
                    } else {
                        Log.e(TAG, "onResponse: 响应体为空")
                        showError("数据获取失败: 响应体为空")
                    }
                } else {
                    // Only this HTTP-error branch and onFailure step the page back. Example: if
                    // page 3 fails with status 500, currentPage returns to 2. A failing page 1
                    // stays at 1.
                    if (currentPage > 1) currentPage--
                    try {
                        // Reading the error body can throw. Either way the same status toast is
                        // shown, so the catch only changes what gets logged.
                        val errorBody = response.errorBody()?.string()
                        Log.e(TAG, "onResponse: 请求失败，状态码: ${response.code()}, 错误信息: $errorBody")
                        showError("网络请求失败: ${response.code()}")
                    } catch (e: Exception) {
                        Log.e(TAG, "onResponse: 解析错误响应失败", e)
                        showError("网络请求失败: ${response.code()}")
                    }
                }
            }

            override fun onFailure(call: Call<CategoryResponse>, t: Throwable) {
                if (call !== currentCall) return
                // 检查Fragment是否还活着，避免使用已分离Fragment的context
                if (!isAdded || context == null) {
                    Log.w(TAG, "Fragment not added or context is null, ignoring failure")
                    isLoading = false
                    // 标记需要在下一次Resume后补偿刷新
                    pendingReload = true
                    return
                }
                
                swipeRefreshLayout.isRefreshing = false
                isLoading = false
                videoAdapter.setLoadingMore(false)
                if (currentPage > 1) currentPage--
                
                Log.e(TAG, "onFailure: API请求失败", t)
                
                // 满足启动失败条件时，显示启动失败页面
                if (StartupFailureHandler.shouldShowFailurePage(t)) {
                    // When StartupFailureHandler.shouldShowFailurePage accepts the throwable, the
                    // failure page is shown on the host activity instead of a toast. With no
                    // activity attached, nothing is shown at all.
                    Log.d(TAG, "检测到启动失败条件，显示启动失败页面")
                    StartupFailureHandler.logStartupFailure("CategoryFragment API请求失败", t)
                    // 显示启动失败页面（传入当前Activity）
                    activity?.let { act ->
                        StartupFailureHandler.showStartupFailurePage(act)
                    }
                    return
                }
                
                showError("网络请求失败: ${t.message}")
            }
        })
    }
    
    /**
     * 加载更多数据
     */
    private fun loadMoreData() {
        // Repeats the scroll listener's guard, so a call made while a request is running, or after
        // a short last page, does nothing.
        if (hasMoreData && !isLoading) {
            // The page number is advanced before the request. loadData rolls it back on failure,
            // so the next scroll asks for the failed page again.
            currentPage++
            loadData()
        }
    }

    
    /**
     * 处理响应数据
     */
    private fun processData(response: CategoryResponse) {
        // 检查Fragment是否还活着，避免使用已分离Fragment的context
        if (!isAdded || context == null) {
            Log.w(TAG, "Fragment not added or context is null, skipping data processing")
            return
        }
        
        Log.d(TAG, "processData: 开始处理数据")
        
        // Accepts two body shapes. If the first element of data has no videos list, each element
        // is itself a video and is copied field by field into a VideoItem. Otherwise the videos of
        // the first element are used and any other elements are ignored. An empty data array falls
        // into the second branch and yields an empty list.
        try {
            // 从新的数据结构中提取视频列表
            // data字段直接是数组，每个元素就是一个视频信息
            val allVideos = if (response.data.isNotEmpty() && response.data[0].videos == null) {
                // 新的数据结构：data是视频数组，直接转换为VideoItem
                response.data.map { video ->
                    VideoItem(
                        video.vodId,
                        video.typeId,
                        video.typeName,
                        video.vodName,
                        video.vodLevel,
                        video.vodArea,
                        video.vodLang,
                        video.vodYear,
                        video.vodPicSlide,
                        video.vodPic,
                        video.vodBlurb,
                        video.vodRemarks,
                        video.vodClass
                    )
                }
            } else {
                // 旧的数据结构：data[0].videos是视频列表
                response.data.firstOrNull()?.videos ?: emptyList()
            }
        
            if (allVideos.isNotEmpty()) {
                // 更新分页信息
                hasMoreData = allVideos.size >= pageSize
                
                // Page 1 clears the list and rebuilds the filter chips before setting the videos,
                // so the options always come from the latest page-1 response that had results.
                // Later pages never touch the filters.
                if (currentPage == 1) {
                    // 首次加载，直接设置数据
                    videoList.clear()
                    // 提取筛选选项
                    setupFilterOptions(response)
                    videoList.addAll(allVideos)
                    // The adapter gets a snapshot copy, so later additions to videoList reach it
                    // only through addItems.
                    videoAdapter.setVideos(videoList.toList())
                } else {
                    // 加载更多，追加数据
                    videoList.addAll(allVideos)
                    videoAdapter.addItems(allVideos)
                }
                
                Log.d(TAG, "processData: 设置分类[$title]的视频数据，当前页: $currentPage, 本次数量: ${allVideos.size}, 总数量: ${videoList.size}")
            } else {
                // An empty page 1 empties the grid but keeps the previous chips and isInitialLoad,
                // because setupFilterOptions is not called on this path.
                if (currentPage == 1) {
                    // 首次加载就没有数据
                    videoList.clear()
                    videoAdapter.setVideos(emptyList())
                    hasMoreData = false
                    Log.w(TAG, "processData: 分类[$title]没有视频数据")
                } else {
                    // 加载更多时没有数据
                    hasMoreData = false
                    Log.w(TAG, "processData: 分类[$title]没有更多数据")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "processData: 处理数据时发生异常", e)
            // 检查Fragment是否还活着，避免使用已分离Fragment的context
            if (!isAdded || context == null) {
                return
            }
            showError("数据处理失败: ${e.message}")
        }
    }
    
    /**
     * 显示错误信息
     */
    private fun showError(message: String) {
        // Always logs the message. The toast is skipped once the fragment is detached, and a
        // failure while showing it is only logged.
        Log.e(TAG, "showError: $message")
        
        try {
            // 检查Fragment是否还活着，避免使用已分离Fragment的context
            if (!isAdded || context == null) {
                return
            }
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Log.e(TAG, "显示错误信息失败", e)
        }
    }
    
    /**
     * 显示Toast
     */
    private fun showToast(message: String) {
        try {
            // 检查Fragment是否还活着，避免使用已分离Fragment的context
            if (!isAdded || context == null) {
                return
            }
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Log.e(TAG, "显示Toast失败", e)
        }
    }
    
    /**
     * 刷新数据
     */
    fun refreshData() {
        // Entry point for callers outside the fragment; it does nothing while detached. Unlike a
        // filter tap, it also empties videoList before the page-1 request.
        if (isAdded) {
            currentPage = 1
            hasMoreData = true
            videoList.clear()
            loadData()
        }
    }

    // 记录是否需要在Resume时补偿加载
    private var pendingReload: Boolean = false

    /**
     * Reloads page 1 when a response arrived while detached (pendingReload) or when nothing is
     * listed, unless a request is running. On first display, onViewCreated has already started
     * loading, so isLoading is true and no second request is made. A category whose page 1 is
     * empty is fetched again on each resume.
     */
    override fun onResume() {
        super.onResume()
        // 应用切出再回来时，若上次失败或列表为空，自动补偿加载
        if ((pendingReload || videoList.isEmpty()) && !isLoading) {
            Log.d(TAG, "onResume: 触发补偿加载，pendingReload=${pendingReload}, listEmpty=${videoList.isEmpty()}")
            pendingReload = false
            currentPage = 1
            hasMoreData = true
            loadData()
        }
    }

    
    /**
     * 设置筛选选项
     * 根据当前typeId从API响应中提取对应分类的筛选选项
     */
    private fun setupFilterOptions(response: CategoryResponse) {
        // 优先使用response中的filters数据（包含类别、地区、年份信息）
        if (response.filters != null) {
            // 从filters中找到当前typeId对应的筛选选项
            val currentTypeFilter = response.filters.types.find { it.type_id == typeId }
            // Options come from one of three sources, checked in order. First, the filters entry
            // whose type_id equals typeId. If there is none, the global areas and years, with the
            // class row hidden. If there are no filters at all, the distinct values in the videos
            // nested under data. In the field-by-field body shape the elements carry no videos, so
            // that last source yields nothing and all three rows are hidden.
            if (currentTypeFilter != null) {
                // 提取类别选项（过滤掉null值）
                val classOptions = currentTypeFilter.class_.filterNotNull().filter { it.isNotEmpty() }
                setupClassFilters(classOptions)
                
                // 提取地区选项（过滤掉null值）
                val areaOptions = currentTypeFilter.area.filterNotNull().filter { it.isNotEmpty() }
                setupAreaFilters(areaOptions)
                
                // 提取年份选项（过滤掉null值）
                val yearOptions = currentTypeFilter.year.filterNotNull().filter { it.isNotEmpty() }.sortedDescending()
                // Years are sorted as strings in descending order, which for four-digit values
                // puts "2024" before "2019" before "2009".
                setupYearFilters(yearOptions)
            } else {
                // 如果没找到对应typeId的筛选选项，使用全局的地区和年份
                setupAreaFilters(response.filters.areas.filter { it.isNotEmpty() })
                setupYearFilters(response.filters.years.filter { it.isNotEmpty() }.sortedDescending())
                // 隐藏类别筛选
                setupClassFilters(emptyList())
            }
        } else {
            // 如果没有filters数据，只能从video列表中提取
            val allVideos = response.data.flatMap { it.videos ?: emptyList() }
            
            // 提取类别选项（过滤掉null值）
            val classOptions = allVideos.mapNotNull { it.vodClass }.distinct().filter { it.isNotEmpty() }
            setupClassFilters(classOptions)
            
            // 提取地区选项（过滤掉null值）
            val areaOptions = allVideos.mapNotNull { it.vodArea }.distinct().filter { it.isNotEmpty() }
            setupAreaFilters(areaOptions)
            
            // 提取年份选项（过滤掉null值）
            val yearOptions = allVideos.mapNotNull { it.vodYear }.distinct().filter { it.isNotEmpty() }.sortedDescending()
            setupYearFilters(yearOptions)
        }
        
        // 更新筛选选中状态
        updateFilterSelections()
        
        // 标记初始加载完成
        if (isInitialLoad) {
            // Cleared only after the first rebuild has applied the default sort selection. It
            // stays true through any earlier page-1 response that came back empty.
            isInitialLoad = false
        }
    }
    
    /**
     * 设置类别筛选
     */
    private fun setupClassFilters(options: List<String>) {
        // Removes every child after index 0, going from last to first so the indices stay valid
        // during removal. It then either hides the whole scroll row when there are no options or
        // appends one chip per option. Example: 5 children and 3 new options leave 1 child, then
        // 4.
        Log.d(TAG, "setupClassFilters: 设置类别筛选，选项数量 = ${options.size}, 选项 = $options")
        // 清除旧的类别选项（保留"全部"按钮）
        val childCount = containerClass.childCount
        Log.d(TAG, "setupClassFilters: 清除前子视图数量 = $childCount")
        for (i in childCount - 1 downTo 1) {
            containerClass.removeViewAt(i)
        }
        
        // 如果选项为空，隐藏整个类别筛选区域
        if (options.isEmpty()) {
            scrollClass.visibility = View.GONE
            Log.d(TAG, "setupClassFilters: 类别选项为空，隐藏类别筛选区域")
            return
        }
        
        // 有数据，显示类别筛选区域
        scrollClass.visibility = View.VISIBLE
        Log.d(TAG, "setupClassFilters: 类别有数据，显示类别筛选区域，数量: ${options.size}")
        
        // 添加新的类别选项
        options.forEach { option ->
            Log.d(TAG, "setupClassFilters: 添加类别选项 = $option")
            val button = createFilterButton(option)
            // Each chip captures its own option string. A tap restyles the row, stores that string
            // as selectedClass and reloads from page 1.
            button.setOnClickListener {
                updateClassSelection(button)
                selectedClass = option
                currentPage = 1
                hasMoreData = true
                loadData()
            }
            containerClass.addView(button)
        }
    }
    
    /**
     * 设置地区筛选
     */
    private fun setupAreaFilters(options: List<String>) {
        // 清除旧的地区选项（保留"全部"按钮）
        for (i in (containerArea.childCount - 1) downTo 1) {
            // Same rebuild rule as setupClassFilters, applied to the area row and its scroll
            // container.
            containerArea.removeViewAt(i)
        }
        
        // 如果选项为空，隐藏整个地区筛选区域
        if (options.isEmpty()) {
            scrollArea.visibility = View.GONE
            Log.d(TAG, "setupAreaFilters: 地区选项为空，隐藏地区筛选区域")
            return
        }
        
        // 有数据，显示地区筛选区域
        scrollArea.visibility = View.VISIBLE
        Log.d(TAG, "setupAreaFilters: 地区有数据，显示地区筛选区域，数量: ${options.size}")
        
        // 添加新的地区选项
        options.forEach { option ->
            val button = createFilterButton(option)
            button.setOnClickListener {
                updateAreaSelection(button)
                selectedArea = option
                currentPage = 1
                hasMoreData = true
                loadData()
            }
            containerArea.addView(button)
        }
    }
    
    /**
     * 设置年份筛选
     */
    private fun setupYearFilters(options: List<String>) {
        // 清除旧的年份选项（保留"全部"按钮）
        for (i in (containerYear.childCount - 1) downTo 1) {
            // Same rebuild rule again, for the year row, whose options arrive already sorted
            // newest first.
            containerYear.removeViewAt(i)
        }
        
        // 如果选项为空，隐藏整个年份筛选区域
        if (options.isEmpty()) {
            scrollYear.visibility = View.GONE
            Log.d(TAG, "setupYearFilters: 年份选项为空，隐藏年份筛选区域")
            return
        }
        
        // 有数据，显示年份筛选区域
        scrollYear.visibility = View.VISIBLE
        Log.d(TAG, "setupYearFilters: 年份有数据，显示年份筛选区域，数量: ${options.size}")
        
        // 添加新的年份选项
        options.forEach { option ->
            val button = createFilterButton(option)
            button.setOnClickListener {
                updateYearSelection(button)
                selectedYear = option
                currentPage = 1
                hasMoreData = true
                loadData()
            }
            containerYear.addView(button)
        }
    }
    
    /**
     * 创建筛选按钮
     */
    private fun createFilterButton(text: String): TextView {
        // New chips start unselected with their own normal background. The selection-state methods
        // find them later by comparing their text with the stored value, so the text must stay
        // exactly the option string.
        return TextView(requireContext()).apply {
            this.text = text
            setTextColor(resources.getColor(R.color.text_primary, null))
            // 使用普通状态背景
            background = createFilterItemNormalBackground()
            setPadding(
                resources.getDimensionPixelSize(R.dimen.filter_item_padding_horizontal),
                resources.getDimensionPixelSize(R.dimen.filter_item_padding_vertical),
                resources.getDimensionPixelSize(R.dimen.filter_item_padding_horizontal),
                resources.getDimensionPixelSize(R.dimen.filter_item_padding_vertical)
            )
            textSize = 14f
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // The gap after each chip is half the horizontal padding, rounded down by integer
                // division: 15px of padding gives a 7px margin.
                marginEnd = resources.getDimensionPixelSize(R.dimen.filter_item_padding_horizontal) / 2
            }
            layoutParams = params
        }
    }
    
    /**
     * 更新类别选择状态
     */
    private fun updateClassSelection(selectedTV: TextView) {
        // 清除其他选择
        val normalBackground = createFilterItemNormalBackground()
        // Resets every chip in the row, picking out "全部" by its view id, then gives the tapped
        // chip a fresh selected drawable. When "全部" itself is tapped, it is already styled as
        // selected inside the loop, so the final step is skipped.
        val childCount = containerClass.childCount
        for (i in 0 until childCount) {
            val tv = containerClass.getChildAt(i) as TextView
            if (tv.id == R.id.tv_class_all) {
                // "全部"按钮的特殊处理
                if (selectedTV.id == R.id.tv_class_all) {
                    tv.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_filter_all_selected)
                    tv.setTextColor(resources.getColor(android.R.color.white, null))
                } else {
                    tv.background = normalBackground
                    tv.setTextColor(resources.getColor(R.color.text_primary, null))
                }
            } else {
                tv.background = normalBackground
                tv.setTextColor(resources.getColor(R.color.text_primary, null))
            }
        }
        
        // 设置选中状态 - 每次都重新创建Drawable
        if (selectedTV.id != R.id.tv_class_all) {
            val selectedDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.bg_filter_all_selected)
            selectedTV.background = selectedDrawable
            selectedTV.setTextColor(resources.getColor(android.R.color.white, null))
        }
    }
    
    /**
     * 更新地区选择状态
     */
    private fun updateAreaSelection(selectedTV: TextView) {
        // 清除其他选择
        val normalBackground = createFilterItemNormalBackground()
        // Same reset-then-select order as updateClassSelection, keyed on the area row's "全部" id.
        val childCount = containerArea.childCount
        for (i in 0 until childCount) {
            val tv = containerArea.getChildAt(i) as TextView
            if (tv.id == R.id.tv_area_all) {
                // "全部"按钮的特殊处理
                if (selectedTV.id == R.id.tv_area_all) {
                    tv.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_filter_all_selected)
                    tv.setTextColor(resources.getColor(android.R.color.white, null))
                } else {
                    tv.background = normalBackground
                    tv.setTextColor(resources.getColor(R.color.text_primary, null))
                }
            } else {
                tv.background = normalBackground
                tv.setTextColor(resources.getColor(R.color.text_primary, null))
            }
        }
        
        // 设置选中状态 - 每次都重新创建Drawable
        if (selectedTV.id != R.id.tv_area_all) {
            val selectedDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.bg_filter_all_selected)
            selectedTV.background = selectedDrawable
            selectedTV.setTextColor(resources.getColor(android.R.color.white, null))
        }
    }
    
    /**
     * 更新年份选择状态
     */
    private fun updateYearSelection(selectedTV: TextView) {
        // 清除其他选择
        val normalBackground = createFilterItemNormalBackground()
        // Same reset-then-select order, keyed on the year row's "全部" id.
        val childCount = containerYear.childCount
        for (i in 0 until childCount) {
            val tv = containerYear.getChildAt(i) as TextView
            if (tv.id == R.id.tv_year_all) {
                // "全部"按钮的特殊处理
                if (selectedTV.id == R.id.tv_year_all) {
                    tv.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_filter_all_selected)
                    tv.setTextColor(resources.getColor(android.R.color.white, null))
                } else {
                    tv.background = normalBackground
                    tv.setTextColor(resources.getColor(R.color.text_primary, null))
                }
            } else {
                tv.background = normalBackground
                tv.setTextColor(resources.getColor(R.color.text_primary, null))
            }
        }
        
        // 设置选中状态 - 每次都重新创建Drawable
        if (selectedTV.id != R.id.tv_year_all) {
            val selectedDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.bg_filter_all_selected)
            selectedTV.background = selectedDrawable
            selectedTV.setTextColor(resources.getColor(android.R.color.white, null))
        }
    }
    
    /**
     * 更新排序选择状态
     */
    private fun updateSortSelection(selectedTV: TextView) {
        // No chip is special in the sort row: every child is reset, then only the tapped chip is
        // styled as selected.
        val normalBackground = createFilterItemNormalBackground()
        val childCount = containerSort.childCount
        for (i in 0 until childCount) {
            val tv = containerSort.getChildAt(i) as TextView
            tv.background = normalBackground
            tv.setTextColor(resources.getColor(R.color.text_primary, null))
        }
        
        // 创建新的Drawable实例，避免状态共享问题
        val selectedDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.bg_filter_all_selected)
        selectedTV.background = selectedDrawable
        selectedTV.setTextColor(resources.getColor(android.R.color.white, null))
    }
    
    /**
     * 创建筛选按钮选中状态的背景Drawable
     */
    private fun createFilterItemSelectedBackground(btnColor: String): GradientDrawable {
        return try {
            // 解析颜色字符串
            val color = Color.parseColor(btnColor)
            
            // 创建圆角矩形Drawable
            val background = GradientDrawable()
            background.shape = GradientDrawable.RECTANGLE
            background.setColor(color)
            background.cornerRadius = resources.displayMetrics.density * 4 // 4dp圆角
            
            Log.d(TAG, "创建筛选选项选中背景成功: $btnColor")
            background
            
        } catch (e: Exception) {
            Log.e(TAG, "解析筛选按钮颜色失败: $btnColor", e)
            // 使用默认蓝色
            val defaultColor = Color.parseColor("#2196F3")
            val background = GradientDrawable()
            background.shape = GradientDrawable.RECTANGLE
            background.setColor(defaultColor)
            background.cornerRadius = resources.displayMetrics.density * 4 // 4dp圆角
            background
        }
    }
    
    /**
     * 创建筛选项目普通状态的背景Drawable
     */
    private fun createFilterItemNormalBackground(): GradientDrawable {
        // Built in code rather than from a resource. The 4dp corner is converted to pixels through
        // screen density, so a density of 3 gives a 12px radius.
        val background = GradientDrawable()
        background.shape = GradientDrawable.RECTANGLE
        background.setColor(Color.parseColor("#F5F5F5")) // 浅灰色
        background.cornerRadius = resources.displayMetrics.density * 4 // 4dp圆角
        return background
    }
    
    /**
     * 清理资源
     */
    override fun onDestroy() {
        // Cancels whichever call currentCall still holds. Any exception thrown by cancel is
        // ignored.
        super.onDestroy()
        // 取消未完成的请求
        try { currentCall?.cancel() } catch (e: Exception) {}
    }
    
    /**
     * 加载系统设置
     */
    private fun loadSystemSettings() {
        // Settings use ApiClient rather than RetrofitClient and treat body code 1 as success. An
        // unsuccessful status, a missing body or data, a failure, or a thrown exception all end in
        // handleSettingsLoadError, which restores the default colour and restyles the time chip.
        try {
            ApiClient.apiService.getSystemSettings()
                .enqueue(object : Callback<SystemSettingsResponse> {
                    override fun onResponse(
                        call: Call<SystemSettingsResponse>,
                        response: Response<SystemSettingsResponse>
                    ) {
                        // A response that arrives after the fragment detached is ignored without
                        // running the fallback.
                        if (!isAdded || context == null) return
                        if (response.isSuccessful) {
                            val settingsResponse = response.body()
                            if (settingsResponse?.code == 1 && settingsResponse.data != null) {
                                val settings = settingsResponse.data!!
                                filterBtnColor = settings.filterBtnColor
                                // 更新默认选中项的背景色
                                updateDefaultSelectedBackgrounds()
                                // 如果没有其他选择，重新应用选中样式
                                if (selectedSort == null) {
                                    // With no sort chosen, the time chip receives a second fresh
                                    // selected drawable right after
                                    // updateDefaultSelectedBackgrounds has already styled it.
                                    val selectedDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.bg_filter_all_selected)
                                    tvSortTime.background = selectedDrawable
                                    tvSortTime.setTextColor(resources.getColor(android.R.color.white, null))
                                }
                                Log.d(TAG, "系统设置加载成功")
                                Log.d(TAG, "筛选按钮颜色: $filterBtnColor")
                            } else {
                                Log.e(TAG, "系统设置响应错误: ${settingsResponse?.message}")
                                handleSettingsLoadError()
                            }
                        } else {
                            Log.e(TAG, "系统设置请求失败: ${response.code()}")
                            handleSettingsLoadError()
                        }
                    }

                    // The fallback's restyling runs inside the try of
                    // updateDefaultSelectedBackgrounds. So if the fragment is detached when this
                    // failure arrives, the requireContext error is only logged.
                    override fun onFailure(call: Call<SystemSettingsResponse>, t: Throwable) {
                        Log.e(TAG, "系统设置加载失败", t)
                        handleSettingsLoadError()
                    }
                })
        } catch (e: Exception) {
            Log.e(TAG, "加载系统设置异常", e)
            handleSettingsLoadError()
        }
    }
    
    /**
     * 处理设置加载错误
     */
    private fun handleSettingsLoadError() {
        // 使用默认设置继续运行
        filterBtnColor = "#2196F3"
        // 更新默认选中项的背景色（使用默认颜色）
        updateDefaultSelectedBackgrounds()
        Log.d(TAG, "使用默认筛选按钮颜色: $filterBtnColor")
    }
}
