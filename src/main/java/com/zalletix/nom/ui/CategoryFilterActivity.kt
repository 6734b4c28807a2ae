/*
 * Shows a three-column grid of videos for one category, with chip rows for category type,
 * subcategory, area and year, plus sort buttons, all fed by the getCategories endpoint. Startup
 * first fetches the filter options for the current typeId. It builds the chip rows from that
 * response, syncs the highlights, and then calls loadData. Each subcategory, area, year or sort
 * tap changes one selection field, resets paging to page 1 and calls loadData again; a category
 * tap clears every filter and repeats the options fetch. loadData and loadMoreData share
 * currentPage, isLoading, hasMoreData and requestSeq, so only the callback of the newest list
 * request may change the list or paging state. A separate system-settings request can finish at
 * any point and only affects filterBtnColor and the default item backgrounds.
 */
package com.zalletix.nom.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalletix.nom.R
import com.zalletix.nom.adapter.VideoGridAdapter
import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.api.CacheControlUtils
import com.zalletix.nom.model.CategoryData
import com.zalletix.nom.model.CategoryResponse
import com.zalletix.nom.model.SystemSettingsResponse
import com.zalletix.nom.model.VideoItem
import com.zalletix.nom.api.RetrofitClient
import com.zalletix.nom.utils.GridSpacingItemDecoration
import com.zalletix.nom.utils.StartupFailureHandler
import java.io.Serializable
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 分类筛选页面
 * 包含类型选择、地区、年份、排序等筛选功能
 */
class CategoryFilterActivity : AppCompatActivity() {
    
    private val TAG = "CategoryFilterActivity"
    
    // UI组件
    private lateinit var backButton: ImageView
    private lateinit var searchButton: ImageView
    private lateinit var titleText: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var loadingView: View
    private lateinit var emptyView: View
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    
    // 筛选组件
    private lateinit var containerClass: LinearLayout
    /**
     * containerArea and containerYear keep their first child (the matching "All" item) across
     * rebuilds, while containerClass is emptied completely. Every child of these containers must
     * be a TextView, because the selection helpers cast each one.
     */
    private lateinit var containerArea: LinearLayout
    private lateinit var containerYear: LinearLayout
    private lateinit var containerSort: LinearLayout
    
    // 筛选结构组件
    private lateinit var scrollClass: HorizontalScrollView
    /**
     * Each scroll row is set to GONE by its setup method when the server gives no usable options
     * for it, and back to VISIBLE when options arrive.
     */
    private lateinit var scrollSubcategory: HorizontalScrollView
    private lateinit var scrollArea: HorizontalScrollView
    private lateinit var scrollYear: HorizontalScrollView
    
    // "全部"筛选项
    private lateinit var tvSubcategoryAll: TextView
    /**
     * These "All" items are the fallback highlight whenever the matching selection is empty or no
     * longer matches any chip.
     */
    private lateinit var tvAreaAll: TextView
    private lateinit var tvYearAll: TextView
    
    // 排序选项
    private lateinit var tvSortDefault: TextView
    /**
     * tvSortTime is the button highlighted for the default null sort. tvSortDefault also sets a
     * null sort when tapped.
     */
    private lateinit var tvSortTime: TextView
    private lateinit var tvSortHot: TextView
    private lateinit var tvSortScore: TextView
    
    // 数据
    private val videoList = mutableListOf<VideoItem>()
    /**
     * Nullable so onDestroy can drop it; every use goes through ?. so later callbacks skip adapter
     * calls once it is null.
     */
    private var videoAdapter: VideoGridAdapter? = null
    /**
     * Holds the last filter-options body from loadFilterOptions; loadData uses its own local of
     * the same name instead.
     */
    private var categoryResponse: CategoryResponse? = null
    
    // 筛选条件
    private var categoryName: String = ""
    /**
     * Starts at -1 when the intent has no type_id. loadFilterOptions turns any value <= 0 into 1,
     * and loadData sends it as null when it is <= 0.
     */
    private var typeId: Int = -1
    /**
     * These string filters use the empty string for "no filter"; loadData converts an empty value
     * to a null argument.
     */
    private var selectedArea: String = ""
    private var selectedYear: String = ""
    private var selectedLang: String = ""
    private var selectedClass: String = ""  // 字符串类型筛选
    /**
     * The non-null values set by the buttons are 1 and 3, passed through as the rank argument. The
     * saved-state bundle stores null as -1.
     */
    private var selectedSort: Int? = null  // null表示默认排序
    
    // 刷新状态
    private var isRefreshing = false
    
    // 分页参数
    private var currentPage = 1
    /**
     * Used as the limit for every list page and also as the first argument of the options request.
     */
    private val pageSize = 20
    /**
     * True from the start of loadData until the current request's callback runs; it blocks both
     * scroll-triggered and direct loadMoreData calls.
     */
    private var isLoading = false
    /**
     * Each loadData call takes the next number. Its callbacks return early when a newer call has
     * raised the counter in the meantime.
     */
    private var requestSeq = 0  // 最近一次列表请求的序号
    /**
     * Set back to true by every filter change. A non-empty page also sets it to true; it turns
     * false only through the empty-response rules in loadData.
     */
    private var hasMoreData = true  // 允许初始加载
    /**
     * Counts pages in a row that came back with no videos; it is reset on page 1 and on any
     * non-empty page.
     */
    private var emptyResponseCount = 0  // 连续空响应计数
    
    // 筛选按钮颜色，默认为蓝色
    private var filterBtnColor = "#2196F3"
    
    /**
     * Order matters: views must exist before the title and listeners are set, and the adapter and
     * sort listeners must be in place before loadFilterOptions leads to loadData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_filter)
        
        // 设置状态栏为白色
        WindowCompat.setDecorFitsSystemWindows(window, true)
        // Light status-bar icons are requested so they stay readable on the white bar.
        window.statusBarColor = Color.WHITE
        WindowCompat.getInsetsController(window, window.decorView).let { controller ->
            controller.isAppearanceLightStatusBars = true
        }
        
        // 获取传递的参数
        categoryName = intent.getStringExtra("category_name") ?: ""
        // -1 is the "not given" marker, and loadFilterOptions later maps it to 1.
        typeId = intent.getIntExtra("type_id", -1)
        
        // 获取是否为电影默认选择
        val defaultSelectMovie = intent.getBooleanExtra("default_select_movie", false)
        
        // initViews must run before titleText is used on the next lines, because the lateinit
        // views are only assigned there.
        initViews()
        
        // This fallback title can be replaced again by loadFilterOptions, which writes the same
        // literal whenever it forces typeId to 1.
        if (categoryName.isEmpty()) {
            categoryName = "电影"
        }
        titleText.text = categoryName
        
        // 返回按钮
        backButton.setOnClickListener {
            // The toolbar back button sends only the flag. onBackPressed additionally returns the
            // chosen filters.
            val resultIntent = Intent().apply {
                putExtra("from_category_filter", true)
            }
            setResult(RESULT_OK, resultIntent)
            finish()
        }
        
        // 搜索按钮
        searchButton.setOnClickListener {
            val intent = Intent(this, SearchActivity::class.java)
            startActivity(intent)
        }
        
        // The adapter must be attached before any response arrives, since callbacks notify it.
        setupRecyclerView()
        setupSortOptions()
        
        // 加载系统设置
        loadSystemSettings()
        
        // 恢复状态或初始化筛选条件
        if (savedInstanceState != null) {
            // 从状态恢复
            selectedArea = savedInstanceState.getString("selectedArea", "")
            selectedYear = savedInstanceState.getString("selectedYear", "")
            selectedLang = savedInstanceState.getString("selectedLang", "")
            selectedClass = savedInstanceState.getString("selectedClass", "")
            // -1 is the stored form of a null sort, so a saved -1 reads back as null and any other
            // value (1 or 3) is kept.
            selectedSort = savedInstanceState.getInt("selectedSort", -1).takeIf { it != -1 }
            // Paging always restarts at page 1, so a restored screen reloads from the top even
            // though onSaveInstanceState writes currentPage.
            currentPage = 1
        } else {
            // 初始化筛选条件
            selectedArea = ""
            selectedYear = ""
            selectedClass = ""  // 清空类别选择
            selectedLang = ""
            // 所有选项默认为无，重置排序为默认排序
            selectedSort = null  // null表示默认排序
            // 确保默认加载第一页数据
            currentPage = 1
            // Allows the first scroll-triggered load once page 1 has arrived.
            hasMoreData = true
        }
        
        // 加载筛选选项和数据
        loadFilterOptions(defaultSelectMovie)
    }
    
    /**
     * Only the selection fields and page are written here. typeId is read from the intent again on
     * re-creation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("selectedArea", selectedArea)
        outState.putString("selectedYear", selectedYear)
        outState.putString("selectedLang", selectedLang)
        outState.putString("selectedClass", selectedClass)
        // A Bundle int cannot hold null, so the null default sort is written as -1.
        outState.putInt("selectedSort", selectedSort ?: -1)
        outState.putInt("currentPage", currentPage)
    }
    
    /**
     * Re-applies highlights from the selection fields, for example after returning from a detail
     * screen. It only marks chips that already exist in the containers.
     */
    override fun onResume() {
        super.onResume()
        // 在页面重新显示时，确保默认选项被正确选中
        updateFilterSelections()
    }
    
    /**
     * Looks up every view and applies the initial chip styling and "All" listeners. It also wires
     * pull-to-refresh, which resets paging and reloads page 1.
     */
    private fun initViews() {
        backButton = findViewById(R.id.iv_back)
        searchButton = findViewById(R.id.iv_search)
        titleText = findViewById(R.id.tv_title)
        recyclerView = findViewById(R.id.rv_videos)
        loadingView = findViewById(R.id.loading_view)
        emptyView = findViewById(R.id.empty_view)
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        
        containerClass = findViewById(R.id.container_class)
        containerArea = findViewById(R.id.container_area)
        containerYear = findViewById(R.id.container_year)
        containerSort = findViewById(R.id.container_sort)
        
        // 初始化筛选结构组件
        scrollClass = findViewById(R.id.scroll_class)
        scrollSubcategory = findViewById(R.id.scroll_subcategory)
        scrollArea = findViewById(R.id.scroll_area)
        scrollYear = findViewById(R.id.scroll_year)
        
        tvSubcategoryAll = findViewById(R.id.tv_subcategory_all)
        tvAreaAll = findViewById(R.id.tv_area_all)
        tvYearAll = findViewById(R.id.tv_year_all)
        
        // 初始化排序选项
        tvSortDefault = findViewById(R.id.tv_sort_default)
        tvSortTime = findViewById(R.id.tv_sort_time)
        tvSortHot = findViewById(R.id.tv_sort_hot)
        tvSortScore = findViewById(R.id.tv_sort_score)
        
        // 设置"全部"筛选项的样式
        listOf(tvSubcategoryAll, tvAreaAll, tvYearAll, tvSortTime, tvSortHot, tvSortScore).forEach { textView ->
            textView.background = createFilterItemNormalBackground()
            textView.setPadding(
                resources.getDimensionPixelSize(R.dimen.filter_item_padding_horizontal),
                resources.getDimensionPixelSize(R.dimen.filter_item_padding_vertical),
                resources.getDimensionPixelSize(R.dimen.filter_item_padding_horizontal),
                resources.getDimensionPixelSize(R.dimen.filter_item_padding_vertical)
            )
        }
        
        // 默认选中"全部"和"默认"选项
        val selectedDrawable = ContextCompat.getDrawable(this, R.drawable.bg_filter_all_selected)
        // One Drawable instance is assigned to all four default items. tvSortTime, not
        // tvSortDefault, carries the default sort highlight, matching updateFilterSelections,
        // which maps a null sort to tvSortTime.
        tvSubcategoryAll.background = selectedDrawable
        tvAreaAll.background = selectedDrawable
        tvYearAll.background = selectedDrawable
        tvSortTime.background = selectedDrawable  // 默认选中"默认/最新"
        
        // 设置"全部"筛选项的点击事件
        tvSubcategoryAll.setOnClickListener {
            // The UI is updated first, then the filter is cleared and the page reset. currentPage
            // must be 1 before loadData so that it clears the old list and showLoading shows the
            // full-screen loader.
            updateSubcategorySelection(tvSubcategoryAll)
            selectedClass = ""
            currentPage = 1
            hasMoreData = true
            loadData()
        }
        
        tvAreaAll.setOnClickListener {
            updateAreaSelection(tvAreaAll)
            selectedArea = ""
            currentPage = 1
            hasMoreData = true
            loadData()
        }
        
        tvYearAll.setOnClickListener {
            updateYearSelection(tvYearAll)
            selectedYear = ""
            currentPage = 1
            hasMoreData = true
            loadData()
        }
        
        // 设置下拉刷新
        swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_light,
            android.R.color.holo_green_light
        )
        // The background colour of the refresh spinner is read with the current theme.
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(resources.getColor(android.R.color.white, theme))
        
        // isRefreshing makes loadData hide the full-screen loader instead of showing it, and
        // blocks scroll-triggered loading until the response clears the flag.
        swipeRefreshLayout.setOnRefreshListener {
            // 重置缓存控制
            CacheControlUtils.onPullToRefresh()
            // 下拉刷新时强制从服务器获取最新数据
            isRefreshing = true
            // Paging restarts so loadData replaces the list rather than appending.
            currentPage = 1
            hasMoreData = true
            loadData()
        }
    }
    
    private fun setupRecyclerView() {
        // The span count of 3 here must match the count passed to GridSpacingItemDecoration below,
        // or the spacing is computed for the wrong column count.
        val layoutManager = GridLayoutManager(this, 3)
        recyclerView.layoutManager = layoutManager
        
        // 添加间距装饰器
        val spacing = resources.getDimensionPixelSize(R.dimen.grid_spacing)
        recyclerView.addItemDecoration(GridSpacingItemDecoration(3, spacing, true))
        
        // The adapter receives videoList; page 1 results are written into that list and then
        // announced with notifyDataSetChanged.
        videoAdapter = VideoGridAdapter(this, videoList)
        recyclerView.adapter = videoAdapter
        
        // 设置点击事件
        videoAdapter?.setOnItemClickListener { video ->
            video.vodId?.let { videoId ->
                VideoDetailActivity.start(this, videoId)
            }
        }
        
        // 滚动监听，实现上拉加载更多
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Runs on every scroll step. dy > 0 limits the check to downward movement, so
            // scrolling back up never starts a load.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                
                // 加载更多的条件：
                // 1. 不在加载中
                // 2. 不在刷新中  
                // 3. 还有更多数据
                // 4. 用户在向下滚动（dy > 0）
                // 5. 最后几个item可见时（预留3个item的缓冲）
                if (!isLoading && !isRefreshing && hasMoreData && dy > 0) {
                    // 当可见区域接近底部时加载
                    val lastVisiblePosition = firstVisibleItemPosition + visibleItemCount
                    // 数据较少时使用较小的预加载阈值
                    val threshold = if (totalItemCount > 12) 3 else 2
                    // lastVisiblePosition is first index plus visible count, i.e. one past the
                    // last visible index. For example, with 20 items, threshold 3, first visible
                    // 12 and 6 visible: 18 >= 17, so the next page loads. With 9 items the
                    // threshold is 2, so the load starts at 9 >= 7.
                    if (lastVisiblePosition >= totalItemCount - threshold) {
                        Log.d(TAG, "触发加载更多: visibleItemCount=${visibleItemCount}, firstVisibleItem=${firstVisibleItemPosition}, totalItemCount=${totalItemCount}")
                        // loadMoreData re-checks hasMoreData and isLoading, so repeated scroll
                        // events before isLoading is set do not start a second request.
                        loadMoreData()
                    }
                }
            }
        })
    }
    
    /**
     * Every sort button resets paging to page 1 and reloads. Both the default button and the time
     * button send no sort value.
     */
    private fun setupSortOptions() {
        tvSortDefault.setOnClickListener {
            updateSortSelection(tvSortDefault)
            selectedSort = null  // null表示默认排序（服务器端最新排序）
            currentPage = 1
            hasMoreData = true
            loadData()
        }
        
        tvSortTime.setOnClickListener {
            updateSortSelection(tvSortTime)
            selectedSort = null  // null表示默认排序（最新）
            currentPage = 1
            hasMoreData = true
            loadData()
        }
        
        tvSortHot.setOnClickListener {
            updateSortSelection(tvSortHot)
            // 1 is passed unchanged as the rank argument of the list request.
            selectedSort = 1
            currentPage = 1
            hasMoreData = true
            loadData()
        }
        
        tvSortScore.setOnClickListener {
            updateSortSelection(tvSortScore)
            // 3 is passed unchanged as the rank argument; updateFilterSelections maps it back to
            // tvSortScore.
            selectedSort = 3
            currentPage = 1
            hasMoreData = true
            loadData()
        }
    }
    
    /**
     * 更新筛选条件的选中状态
     */
    private fun updateFilterSelections() {
        // 更新分类类型选择
        val classView = findTextViewByText(containerClass, selectedClass)
        // containerClass is searched by the text of selectedClass. When no chip has that exact
        // text, the category row's highlight is left as it is.
        if (classView != null) {
            updateClassSelection(classView)
        }
        
        // 更新地区选择
        if (selectedArea.isEmpty()) {
            // An empty selection, or one whose chip no longer exists after the options were
            // rebuilt, falls back to highlighting the "All" item.
            updateAreaSelection(tvAreaAll)
        } else {
            val areaView = findTextViewByText(containerArea, selectedArea)
            if (areaView != null) {
                updateAreaSelection(areaView)
            } else {
                updateAreaSelection(tvAreaAll)
            }
        }
        
        // 更新年份选择
        if (selectedYear.isEmpty()) {
            updateYearSelection(tvYearAll)
        } else {
            val yearView = findTextViewByText(containerYear, selectedYear)
            if (yearView != null) {
                updateYearSelection(yearView)
            } else {
                updateYearSelection(tvYearAll)
            }
        }
        
        // 更新排序选择
        when (selectedSort) {
            // Only null, 1 and 3 are mapped; any other sort value leaves the sort buttons
            // unchanged.
            null -> updateSortSelection(tvSortTime)
            1 -> updateSortSelection(tvSortHot)
            3 -> updateSortSelection(tvSortScore)
        }
    }
    
    /**
     * 根据文本内容查找容器中的TextView
     */
    private fun findTextViewByText(container: LinearLayout, text: String): TextView? {
        // Linear scan of the direct children only, returning the first TextView whose text equals
        // the given string, or null when none does.
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            // The match is exact and case-sensitive, so "US" does not match "us".
            if (child is TextView && child.text == text) {
                return child
            }
        }
        return null
    }
    
    /**
     * 更新分类类型选择的UI状态
     */
    private fun updateClassSelection(selectedView: TextView) {
        // Resets every category chip to the normal look, then marks one chip. It can be called
        // before selectedView is added to the container, because only existing children are reset.
        val normalBackground = createFilterItemNormalBackground()
        val normalTextColor = resources.getColor(R.color.text_primary, theme)
        
        for (i in 0 until containerClass.childCount) {
            // The cast throws if any child is not a TextView.
            val child = containerClass.getChildAt(i) as TextView
            child.background = normalBackground
            child.setTextColor(normalTextColor)
        }
        
        // 设置选中状态
        selectedView.background = ContextCompat.getDrawable(this, R.drawable.bg_filter_all_selected)
        selectedView.setTextColor(resources.getColor(android.R.color.white, theme))
    }
    
    /**
     * 更新子分类选择的UI状态
     */
    private fun updateSubcategorySelection(selectedView: TextView) {
        // The subcategory container has no field and is looked up on each call.
        val container = findViewById<LinearLayout>(R.id.container_subcategory)
        val normalBackground = createFilterItemNormalBackground()
        val normalTextColor = resources.getColor(R.color.text_primary, theme)
        
        // 重置所有选项
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i) as TextView
            child.background = normalBackground
            child.setTextColor(normalTextColor)
        }
        
        // 设置选中状态（使用动态筛选按钮颜色）
        selectedView.background = createFilterItemSelectedBackground(filterBtnColor)
        selectedView.setTextColor(resources.getColor(android.R.color.white, theme))
    }
    
    /**
     * 更新地区选择的UI状态
     */
    private fun updateAreaSelection(selectedView: TextView) {
        // Same reset-then-mark pattern as updateClassSelection, covering the "All" item at index 0
        // as well.
        val normalBackground = createFilterItemNormalBackground()
        val normalTextColor = resources.getColor(R.color.text_primary, theme)
        
        for (i in 0 until containerArea.childCount) {
            val child = containerArea.getChildAt(i) as TextView
            child.background = normalBackground
            child.setTextColor(normalTextColor)
        }
        
        // 设置选中状态
        selectedView.background = ContextCompat.getDrawable(this, R.drawable.bg_filter_all_selected)
        selectedView.setTextColor(resources.getColor(android.R.color.white, theme))
    }
    
    /**
     * 更新年份选择的UI状态
     */
    private fun updateYearSelection(selectedView: TextView) {
        // Same pattern for the year row, including its "All" item.
        val normalBackground = createFilterItemNormalBackground()
        val normalTextColor = resources.getColor(R.color.text_primary, theme)
        
        for (i in 0 until containerYear.childCount) {
            val child = containerYear.getChildAt(i) as TextView
            child.background = normalBackground
            child.setTextColor(normalTextColor)
        }
        
        // 设置选中状态
        selectedView.background = ContextCompat.getDrawable(this, R.drawable.bg_filter_all_selected)
        selectedView.setTextColor(resources.getColor(android.R.color.white, theme))
    }
    
    /**
     * 更新排序选择的UI状态
     */
    private fun updateSortSelection(selectedView: TextView) {
        // Resets the three buttons in the list and marks the tapped one. Only one of them can show
        // as selected afterwards.
        val normalBackground = createFilterItemNormalBackground()
        val normalTextColor = resources.getColor(R.color.text_primary, theme)
        
        // 重置所有排序按钮
        listOf(tvSortTime, tvSortHot, tvSortScore).forEach { textView ->
            textView.background = normalBackground
            textView.setTextColor(normalTextColor)
        }
        
        // 设置选中状态
        selectedView.background = ContextCompat.getDrawable(this, R.drawable.bg_filter_all_selected)
        selectedView.setTextColor(resources.getColor(android.R.color.white, theme))
    }
    
    /**
     * 创建筛选TextView
     */
    private fun createFilterTextView(text: String): TextView {
        // Builds an unselected chip with the same padding as the XML "All" items, so added chips
        // line up with them.
        val textView = TextView(this).apply {
            this.text = text
            setTextColor(resources.getColor(R.color.text_primary, theme))
            background = createFilterItemNormalBackground()
            setPadding(
                resources.getDimensionPixelSize(R.dimen.filter_item_padding_horizontal),
                resources.getDimensionPixelSize(R.dimen.filter_item_padding_vertical),
                resources.getDimensionPixelSize(R.dimen.filter_item_padding_horizontal),
                resources.getDimensionPixelSize(R.dimen.filter_item_padding_vertical)
            )
            textSize = 14f
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // The gap after each chip is half the horizontal padding, using integer division:
                // 16 px of padding gives 8 px, and 15 px gives 7 px.
                marginEnd = resources.getDimensionPixelSize(R.dimen.filter_item_padding_horizontal) / 2
            }
        }
        return textView
    }
    
    /**
     * Fetches the filter options for typeId and rebuilds the chip rows from them. Only after that
     * does it start the first list load, so the selections match the new options.
     */
    private fun loadFilterOptions(defaultSelectMovie: Boolean = false) {
        // currentPage is 1 on every path into this method, so this shows the full-screen loader.
        showLoading(true)
        
        // 如果指定了默认选择电影或没有有效分类，直接使用电影分类，避免二次加载
        if (defaultSelectMovie || typeId <= 0) {
            // Any typeId <= 0, including the -1 default and the 0 from an unparsable category id,
            // is replaced by 1 here.
            typeId = 1 // 默认电影分类
            // This overrides a title set from the intent or from a tapped chip whenever the branch
            // is taken.
            titleText.text = "电影"
            Log.d(TAG, "直接使用电影分类(typeId=1)加载数据，避免二次请求")
        }
        
        Log.d(TAG, "loadFilterOptions: 当前typeId=$typeId, 分类名称=$categoryName")
        
        // This request is not numbered through requestSeq, so a slow options response still
        // rebuilds the rows and starts loadData when it arrives.
        val call = RetrofitClient.apiService.getCategories(pageSize, type_id = typeId)
        call.enqueue(object : Callback<CategoryResponse> {
            override fun onResponse(call: Call<CategoryResponse>, response: Response<CategoryResponse>) {
                if (response.isSuccessful) {
                    categoryResponse = response.body()
                    // currentTypeData is matched by string comparison with typeId.toString(), so
                    // typeId 1 matches "1" but not "01".
                    categoryResponse?.let { response ->
                        // 获取当前分类的筛选数据
                        val currentTypeData = response.filters?.types?.find { it.type_id == typeId.toString() }
                        
                        response.filters?.let { filters ->
                            Log.d(TAG, "筛选选项数据: types=${filters.types.size}, areas=${filters.areas.size}, years=${filters.years.size}")
                            filters.types.forEach { type ->
                                Log.d(TAG, "类型: id=${type.type_id}, name=${type.name}")
                            }
                            
                            // 设置分类导航 - 区分全局和局部筛选
                            val categoryTypes = filters.types.mapNotNull { it.name }
                            val categoryTypesWithId = filters.types.filter { it.type_id != null && it.name != null }.map { it.type_id to it.name }
                            
                            // 分类筛选始终使用全局筛选
                            // 容器中尚无分类项或分类列表不为空时才设置
                            if (containerClass.childCount <= 1 || categoryTypesWithId.isNotEmpty()) {
                                // The category row is rebuilt whenever the server lists any valid
                                // type. With an empty list it is rebuilt only while the row has at
                                // most one child, so an already filled row is kept. The !! calls
                                // are covered by the null filter on the previous line.
                                setupCategoryTypes(categoryTypesWithId.map { Pair(it.first!!, it.second!!) })
                            }
                            
                            // 根据当前分类设置子分类、地区、年份筛选选项
                            if (currentTypeData != null) {
                                Log.d(TAG, "找到当前类型信息: id=${currentTypeData.type_id}, name=${currentTypeData.name}")
                                Log.d(TAG, "子分类数量: ${currentTypeData.class_?.size ?: 0}")
                                // 1. 设置子分类 - 使用局部筛选数据（只显示当前分类的子分类）
                                val subCategories = currentTypeData.class_?.filterNotNull()?.filter { it.isNotBlank() } ?: emptyList()
                                Log.d(TAG, "过滤后子分类: $subCategories")
                                // Subcategories come only from the current type; nulls and blank
                                // names are dropped before setup.
                                setupSubCategoryOptions(subCategories)
                                
                                // 2. 设置地区 - 优先使用当前分类的地区数据，如果为空则使用全局数据
                                val areas = if (currentTypeData.area.isNotEmpty()) {
                                    currentTypeData.area.filterNotNull().filter { it.isNotBlank() }
                                } else {
                                    // 当前分类没有地区数据时，使用全局地区数据
                                    filters.areas.filter { it.isNotBlank() }
                                }
                                // The per-type area list is used whenever it has any entries, even
                                // if all of them are null or blank. For example, area = [null, "
                                // "] filters down to nothing and hides the row instead of falling
                                // back to the global areas.
                                setupAreaOptions(areas)
                                
                                // 3. 设置年份 - 同样优先使用当前分类数据，为空时使用全局数据
                                val years = if (currentTypeData.year.isNotEmpty()) {
                                    currentTypeData.year.filterNotNull().filter { it.isNotBlank() }
                                } else {
                                    // 使用全局年份数据
                                    filters.years.filter { it.isNotBlank() }
                                }
                                // Years follow the same rule: a non-empty per-type list always
                                // wins over the global list, even if filtering empties it.
                                setupYearOptions(years)
                            } else {
                                // No type entry matched typeId, so the subcategory row is hidden
                                // and the global area and year lists are shown.
                                Log.d(TAG, "未找到当前类型信息，使用全局筛选选项")
                                // 如果找不到当前分类数据，使用全局数据作为fallback
                                setupSubCategoryOptions(emptyList()) // 全局数据中可能没有类，清空
                                setupAreaOptions(filters.areas.filter { it.isNotBlank() })
                                setupYearOptions(filters.years.filter { it.isNotBlank() })
                            }
                            
                            // 更新选中状态并开始加载数据
                            updateFilterSelections()
                            // Runs only after all rows are built and highlighted. When filters or
                            // the body is null, no list request is made and only the empty view is
                            // shown.
                            loadData()
                        } ?: run {
                            // Neither the rows nor the list are touched on this path; only the
                            // empty view appears, and only if videoList is empty.
                            showEmpty(true)
                        }
                    } ?: run {
                        showEmpty(true)
                    }
                } else {
                    // An HTTP error for the options request shows the empty view and makes no list
                    // request.
                    showEmpty(true)
                }
            }
            
            // A network failure here shows the empty view and no toast, unlike the list request's
            // failure path.
            override fun onFailure(call: Call<CategoryResponse>, t: Throwable) {
                Log.e(TAG, "加载筛选选项失败", t)
                showEmpty(true)
            }
        })
    }
    
    /**
     * 设置分类类型选项
     */
    private fun setupCategoryTypes(categoryTypes: List<Pair<String, String>>) {
        // 清空现有内容
        containerClass.removeAllViews()
        
        // 过滤掉名称为空以及id为"0"的分类
        val validTypes = categoryTypes.filter { (id, name) ->
            name.isNotBlank() && id != "0"
        }
        
        // 如果没有有效的分类类型，隐藏分类筛选区域
        if (validTypes.isEmpty()) {
            // The row is hidden and left empty, so updateFilterSelections later finds no category
            // chip to mark.
            scrollClass.visibility = View.GONE
            Log.d(TAG, "分类类型为空，隐藏分类筛选区域")
            return
        }
        
        // 有数据时显示分类筛选区域
        scrollClass.visibility = View.VISIBLE
        Log.d(TAG, "分类类型有数据，显示分类筛选区域，数量: ${validTypes.size}")
        
        // The destructured typeId shadows the field inside this loop; the field is reached through
        // this.typeId.
        validTypes.forEach { (typeId, typeName) ->
            val textView = createFilterTextView(typeName)
            
            // 检查是否为当前选中的分类
            val currentTypeId = typeId.toIntOrNull()
            // A non-numeric id parses to null and so is never marked as selected.
            if (currentTypeId != null && currentTypeId == this.typeId) {
                // 选中状态
                updateClassSelection(textView)
                // 延迟滚动到选中位置，确保布局完成
                scrollClass.post {
                    // textView.left is only known after layout, so the scroll is posted to run
                    // after the views added here are laid out.
                    scrollClass.smoothScrollTo(textView.left, 0)
                }
            }
            
            // 点击事件
            textView.setOnClickListener {
                // 更新选中状态
                updateClassSelection(textView)
                // 切换到新的分类
                this.typeId = typeId.toIntOrNull() ?: 0
                // A non-numeric id sets typeId to 0 on the line above. loadFilterOptions then
                // changes it to 1 and replaces this title with the "电影" literal.
                this.titleText.text = typeName

                // 重置筛选条件和分页
                currentPage = 1
                // All filters return to their empty defaults so that the new category is loaded
                // unfiltered.
                hasMoreData = true
                selectedArea = ""
                selectedYear = ""
                selectedClass = ""  // 切换分类时重置类别选择
                selectedLang = ""
                selectedSort = null  // 重置排序为默认排序
                
                // 重置所有筛选UI状态
                updateAreaSelection(tvAreaAll)
                // The subcategory "All" item is not reset here; setupSubCategoryOptions restyles
                // it from the now empty selectedClass when the new options arrive.
                updateYearSelection(tvYearAll)
                updateSortSelection(tvSortTime)
                
                // 重新加载筛选选项和数据
                loadFilterOptions(false)
            }
            
            // Chips are added in server order after any marking, so the posted scroll reads the
            // position of the chip that was added.
            containerClass.addView(textView)
        }
    }
    
    /**
     * 设置子分类筛选选项（使用局部筛选数据）
     */
    private fun setupSubCategoryOptions(classes: List<String>) {
        // 移除之前的动态添加的项（保留"全部"选项）
        val container = findViewById<LinearLayout>(R.id.container_subcategory)
        // Index 0 is assumed to be tvSubcategoryAll. Everything after it is removed, so chips from
        // the previous type never remain.
        val childCount = container.childCount
        if (childCount > 1) {
            // removeViews(1, n - 1) keeps only the first child; for example, 6 children leave 1.
            container.removeViews(1, childCount - 1)
        }
        
        // 过滤掉空值和空字符串
        val validClasses = classes.filter { it.isNotBlank() }
        
        // 如果没有有效的子分类，隐藏子分类区域
        if (validClasses.isEmpty()) {
            // Old chips are already removed, so a hidden row holds only the "All" item.
            scrollSubcategory.visibility = View.GONE
            Log.d(TAG, "子分类为空，隐藏子分类筛选区域")
            return
        }
        
        // 有数据时显示子分类区域
        scrollSubcategory.visibility = View.VISIBLE
        Log.d(TAG, "子分类有数据，显示子分类筛选区域，数量: ${validClasses.size}")
        
        // 更新"全部"按钮的选中状态
        val isAllSelected = selectedClass.isEmpty()
        // The "All" item's look is set directly from selectedClass here, since
        // updateSubcategorySelection is not called when the row is rebuilt.
        if (isAllSelected) {
            val allDrawable = ContextCompat.getDrawable(this, R.drawable.bg_filter_all_selected)
            tvSubcategoryAll.background = allDrawable
            tvSubcategoryAll.setTextColor(resources.getColor(android.R.color.white, theme))
        } else {
            tvSubcategoryAll.background = createFilterItemNormalBackground()
            tvSubcategoryAll.setTextColor(resources.getColor(R.color.text_primary, theme))
        }
        
        // 添加新的筛选项（添加在"全部"选项之后）
        validClasses.forEach { subType ->
            val textView = createFilterTextView(subType)
            
            // 检查是否为当前选中的子分类
            if (subType == selectedClass) {
                // Re-marks the chip that matches a selection kept from before the rebuild, for
                // example one restored from saved state.
                textView.background = ContextCompat.getDrawable(this, R.drawable.bg_filter_all_selected)
                textView.setTextColor(resources.getColor(android.R.color.white, theme))
            }
            
            // Resets every child of the row, including "All" at index 0, then marks this chip with
            // the fixed selected drawable.
            textView.setOnClickListener {
                // 重置所有选项的状态
                val normalBackground = createFilterItemNormalBackground()
                for (i in 0 until container.childCount) {
                    val child = container.getChildAt(i) as TextView
                    child.background = normalBackground
                    child.setTextColor(resources.getColor(R.color.text_primary, theme))
                }
                
                // 设置当前选项为选中状态
                textView.background = ContextCompat.getDrawable(this, R.drawable.bg_filter_all_selected)
                textView.setTextColor(resources.getColor(android.R.color.white, theme))
                
                // selectedClass takes the chip's original string, which is sent as the className
                // argument.
                selectedClass = subType
                currentPage = 1
                hasMoreData = true
                loadData()
            }
            container.addView(textView)
        }
    }
    
    /**
     * 设置地区筛选选项（使用局部筛选数据）
     */
    private fun setupAreaOptions(areas: List<String>) {
        // 移除之前的动态添加的项（保留"全部"选项）
        val childCount = containerArea.childCount
        if (childCount > 1) {
            // Keeps the "All" item at index 0 and drops the chips from the previous options.
            containerArea.removeViews(1, childCount - 1)
        }
        
        // 如果没有地区数据，隐藏地区区域
        if (areas.isEmpty()) {
            // Only an empty list hides the row. A list that has entries but only blank ones leaves
            // the row visible with just "All", although the callers already drop blanks.
            scrollArea.visibility = View.GONE
            Log.d(TAG, "地区为空，隐藏地区筛选区域")
            return
        }
        
        // 有数据时显示地区区域
        scrollArea.visibility = View.VISIBLE
        Log.d(TAG, "地区有数据，显示地区筛选区域，数量: ${areas.size}")
        
        // 添加新的筛选项（添加在"全部"选项之后）
        areas.forEach { area: String ->
            if (!area.isBlank()) {  // 过滤掉空值
                // Each chip's listener holds its own area string, so a tap selects exactly that
                // value.
                val textView = createFilterTextView(area)
                textView.setOnClickListener {
                    updateAreaSelection(textView)
                    // The string is stored after the highlight changes, and the reload follows.
                    selectedArea = area
                    currentPage = 1
                    hasMoreData = true
                    loadData()
                }
                containerArea.addView(textView)
            }
        }
    }
    
    /**
     * 设置年份筛选选项（使用局部筛选数据）
     */
    private fun setupYearOptions(years: List<String>) {
        // 移除之前的动态添加的项（保留"全部"选项）
        val childCount = containerYear.childCount
        if (childCount > 1) {
            // Same rebuild rule as the area row: index 0 stays and everything after it is
            // replaced.
            containerYear.removeViews(1, childCount - 1)
        }
        
        // 如果没有年份数据，隐藏年份区域
        if (years.isEmpty()) {
            // A hidden year row keeps selectedYear unchanged; updateFilterSelections then marks
            // "All" because no chip matches.
            scrollYear.visibility = View.GONE
            Log.d(TAG, "年份为空，隐藏年份筛选区域")
            return
        }
        
        // 有数据时显示年份区域
        scrollYear.visibility = View.VISIBLE
        Log.d(TAG, "年份有数据，显示年份筛选区域，数量: ${years.size}")
        
        // 添加新的筛选项（添加在"全部"选项之后）
        years.forEach { year: String ->
            if (!year.isBlank()) {  // 过滤掉空值
                // Year values are kept as strings and sent unchanged as the year argument.
                val textView = createFilterTextView(year)
                textView.setOnClickListener {
                    updateYearSelection(textView)
                    selectedYear = year
                    currentPage = 1
                    hasMoreData = true
                    loadData()
                }
                containerYear.addView(textView)
            }
        }
    }
    
    /**
     * Loads currentPage with the current filters. Page 1 replaces videoList; later pages are
     * passed to the adapter. Every callback first checks that its request is still the newest.
     */
    private fun loadData() {
        // 如果是下拉刷新，不显示加载指示器
        if (!isRefreshing) {
            // showLoading only has an effect on page 1, so load-more requests never show the
            // full-screen loader.
            showLoading(true)
        } else {
            showLoading(false)
        }
        // Set before the request is sent, so the scroll listener cannot queue a second page while
        // this one is pending.
        isLoading = true
        
        // 如果是第一页，清空原有数据
        if (currentPage == 1) {
            // Page 1 empties the list before the request, so the grid is blank while new data
            // loads. This applies to every filter change and to refresh.
            videoList.clear()
            videoAdapter?.clearItems()
            emptyResponseCount = 0  // 重置空响应计数
        } else {
            // 显示加载更多指示器
            videoAdapter?.setLoadingMore(true)
        }
        
        // Each empty filter and any typeId <= 0 become null, so that argument carries no value.
        val finalTypeId = if (typeId > 0) typeId else null
        val finalArea = if (selectedArea.isNotEmpty()) selectedArea else null
        val finalYear = if (selectedYear.isNotEmpty()) selectedYear else null
        val finalLang = if (selectedLang.isNotEmpty()) selectedLang else null
        val finalClass = if (selectedClass.isNotEmpty()) selectedClass else null
        
        // selectedSort为null表示默认排序，不传递sort参数
        // selectedSort为1、3等表示具体排序方式，传递对应sort值
        val finalSort = selectedSort
        
        Log.d(TAG, "加载数据: page=$currentPage, typeId=$finalTypeId, area=$finalArea, year=$finalYear, class=$finalClass, lang=$finalLang, sort=$finalSort")
        
        // Every filter is sent with every page, so later pages keep the filters that were active
        // when page 1 was requested.
        val call = RetrofitClient.apiService.getCategories(
            page = currentPage,
            limit = pageSize,
            type_id = finalTypeId,
            area = finalArea,
            year = finalYear,
            language = finalLang,
            className = finalClass,
            rank = finalSort
        )
        
        // request() only builds the request for logging; the call is sent by the enqueue below.
        Log.d(TAG, "请求URL: ${call.request().url}")
        // For example, quickly tapping an area and then a year creates requests 5 and 6. When
        // response 5 arrives, 5 != 6, so it is ignored and its videos never mix with the year
        // results.
        val requestId = ++requestSeq
        
        call.enqueue(object : Callback<CategoryResponse> {
            override fun onResponse(call: Call<CategoryResponse>, response: Response<CategoryResponse>) {
                // A stale callback returns before resetting isLoading or the refresh state; the
                // newest request's callback does that.
                if (requestId != requestSeq) return
                showLoading(false)
                isLoading = false
                isRefreshing = false
                swipeRefreshLayout.isRefreshing = false
                // Every current response clears the loading flags and the footer first, whatever
                // its outcome.
                videoAdapter?.setLoadingMore(false)
                
                Log.d(TAG, "响应状态码: ${response.code()}")
                
                if (response.isSuccessful) {
                    val categoryResponse = response.body()
                    // Two body shapes are accepted. If the first data element has null videos,
                    // every element is turned into a VideoItem; otherwise only the first element's
                    // videos list is used.
                    categoryResponse?.let { catResponse ->
                        Log.d(TAG, "响应数据: code=${catResponse.code}, msg=${catResponse.msg}, 分类数量=${catResponse.data.size}")
                        
                        // 专门处理只包含filters的响应（没有分类视频数据）
                        val videos = if (catResponse.data.isNotEmpty() && catResponse.data.first().videos == null) {
                            // 如果data不为空但videos为空，将分类信息转为VideoItem
                            catResponse.data.map { data: CategoryData ->
                                VideoItem(
                                    data.vodId,
                                    data.typeId,
                                    data.typeName,
                                    data.vodName,
                                    null,
                                    data.vodArea,
                                    data.vodLang,
                                    data.vodYear,
                                    data.vodPicSlide,
                                    data.vodPic,
                                    data.vodBlurb,
                                    data.vodRemarks,
                                    data.vodClass
                                )
                            }
                        } else {
                            // 正常的分类响应处理
                            catResponse.data.firstOrNull()?.videos ?: emptyList()
                        }
                        
                        Log.d(TAG, "解析后的视频数量: ${videos.size}")
                        if (videos.isNotEmpty()) {
                            // currentPage is read when the response arrives. Filter changes that
                            // reset it in the meantime also raise requestSeq, so this callback
                            // would have returned already.
                            if (currentPage == 1) {
                                // 第一页，清空旧数据
                                videoList.clear()
                                videoList.addAll(videos)
                                // The list is replaced in place and the adapter is told that
                                // everything changed.
                                videoAdapter?.notifyDataSetChanged()
                            } else {
                                // 后续页，追加到适配器（适配器与本页共用 videoList）
                                videoAdapter?.addItems(videos)
                            }
                            
                            Log.d(TAG, "加载成功: 第${currentPage}页, 加载了${videos.size}条数据, 当前总数据${videoList.size}条")
                            
                            // Any non-empty page resets the empty streak and keeps paging open,
                            // even when it holds fewer than pageSize items.
                            emptyResponseCount = 0  // 重置空响应计数
                            
                            // 判断是否还有更多数据
                            hasMoreData = true  // 如果有数据就继续加载
                            Log.d(TAG, "hasMoreData设置为: $hasMoreData (videos.size=${videos.size}, pageSize=$pageSize, currentPage=$currentPage)")
                            
                            showEmpty(false)
                        } else {
                            // For example, page 3 comes back empty: the count becomes 1 and
                            // hasMoreData stays true, so the next scroll asks for page 4. If that
                            // is empty too, the count reaches 2 and paging stops. currentPage is
                            // not rolled back on an empty page.
                            emptyResponseCount++
                            Log.d(TAG, "空响应计数: $emptyResponseCount")
                            
                            // An empty first result shows the empty view and stops paging
                            // immediately.
                            if (videoList.isEmpty()) {
                                showEmpty(true)
                                hasMoreData = false
                                Log.d(TAG, "没有视频数据")
                            } else {
                                // 只有连续2次空响应才停止加载
                                hasMoreData = emptyResponseCount < 2
                                Log.d(TAG, "没有更多数据了，hasMoreData=$hasMoreData")
                            }
                        }
                    } ?: run {
                        // showEmpty only shows the empty view when videoList is also empty, so a
                        // null body on a later page leaves the existing items visible.
                        showEmpty(true)
                        Log.d(TAG, "响应体为空")
                    }
                } else {
                    // Rolls back the page number so that the next loadMoreData asks for the same
                    // page again: page 3 failing goes back to 2, and the next scroll requests 3
                    // again.
                    if (currentPage > 1) currentPage--
                    try {
                        // Reading the error body can throw, so it is wrapped; the empty view is
                        // shown on both outcomes.
                        val errorBody = response.errorBody()?.string()
                        Log.e(TAG, "请求失败: ${response.code()} ${response.message()}, 错误信息: $errorBody")
                        showEmpty(true)
                    } catch (e: Exception) {
                        Log.e(TAG, "解析错误响应失败", e)
                        showEmpty(true)
                    }
                }
            }
            
            override fun onFailure(call: Call<CategoryResponse>, t: Throwable) {
                // Same staleness check as onResponse, so an old failure cannot roll back a newer
                // page count.
                if (requestId != requestSeq) return
                Log.e(TAG, "加载视频数据失败", t)
                showLoading(false)
                isLoading = false
                isRefreshing = false
                swipeRefreshLayout.isRefreshing = false
                videoAdapter?.setLoadingMore(false)
                // As with HTTP errors, a failed later page is rolled back so it is retried on the
                // next scroll.
                if (currentPage > 1) currentPage--

                // 检查是否是启动失败条件，如果是则显示启动失败页面
                if (StartupFailureHandler.shouldShowFailurePage(t)) {
                    // When the handler classifies the throwable as a startup failure, its page is
                    // shown and the return skips both the empty view and the toast.
                    Log.d(TAG, "检测到启动失败条件，显示启动失败页面")
                    StartupFailureHandler.logStartupFailure("CategoryFilterActivity 加载视频数据失败", t)
                    StartupFailureHandler.showStartupFailurePage(this@CategoryFilterActivity)
                    return
                }

                // Items already loaded stay visible after a failed later page; only an empty list
                // shows the empty view.
                if (videoList.isEmpty()) {
                    showEmpty(true)
                }
                // The toast includes the throwable's message, which may be null.
                Toast.makeText(this@CategoryFilterActivity, "网络请求失败: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }
    
    /**
     * Entry point for paging. It refuses while a request is in flight or after paging has stopped,
     * and otherwise moves to the next page before loading.
     */
    private fun loadMoreData() {
        if (!hasMoreData || isLoading) {
            Log.d(TAG, "loadMoreData被阻止: hasMoreData=$hasMoreData, isLoading=$isLoading")
            return
        }
        
        // The increment happens before loadData, so loadData sees a page above 1 and appends
        // instead of clearing.
        currentPage++
        Log.d(TAG, "加载更多数据: page=$currentPage")
        
        // 显示加载更多指示器
        videoAdapter?.setLoadingMore(true)
        Log.d(TAG, "设置加载更多指示器为显示状态")
        
        // The failure paths in loadData undo this increment.
        loadData()
    }
    
    /**
     * Only page 1 changes these views, so the full-screen loader never covers a grid that already
     * holds items.
     */
    private fun showLoading(show: Boolean) {
        if (currentPage == 1) {
            loadingView.visibility = if (show) View.VISIBLE else View.GONE
            // Showing the loader hides the empty view; hiding the loader leaves the empty view as
            // it was.
            emptyView.visibility = if (show) View.GONE else emptyView.visibility
        }
    }
    
    /**
     * The empty view appears only when asked and videoList is empty. The loader is always hidden
     * here, whatever the page.
     */
    private fun showEmpty(show: Boolean) {
        emptyView.visibility = if (show && videoList.isEmpty()) View.VISIBLE else View.GONE
        loadingView.visibility = View.GONE
    }
    
    /**
     * Clears the list and drops the adapter. Callbacks that arrive later skip the adapter calls,
     * since those go through ?.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 清理数据和适配器
        videoList.clear()
        // Releases the adapter reference held by this activity.
        videoAdapter = null
    }
    
    /**
     * Returns the non-empty filters, plus the flag, as the result before the normal back handling
     * finishes the activity.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // 返回当前筛选条件给主Activity
        val resultIntent = Intent().apply {
            // Only non-empty values are added, so a missing key means "no filter".
            putExtra("from_category_filter", true)
            if (selectedArea.isNotEmpty()) putExtra("area", selectedArea)
            if (selectedYear.isNotEmpty()) putExtra("year", selectedYear)
            if (selectedClass.isNotEmpty()) putExtra("class", selectedClass)
            if (selectedLang.isNotEmpty()) putExtra("lang", selectedLang)
            // selectedSort is a mutable property and cannot be smart-cast, so the cast selects the
            // Serializable overload of putExtra.
            if (selectedSort != null) putExtra("sort", selectedSort as Serializable)
        }
        // The result must be set before super.onBackPressed finishes the activity.
        setResult(RESULT_OK, resultIntent)
        super.onBackPressed()
    }
    
    /**
     * 扩展函数：过滤List中的null元素
     */
    private fun List<String?>.filterNotNull(): List<String> = this.filter { it != null }.map { it!! }
    
    /**
     * 加载系统设置
     */
    private fun loadSystemSettings() {
        // Runs alongside loadFilterOptions with no ordering between them. Every outcome ends in
        // updateDefaultSelectedBackgrounds, either with the server colour or with the default.
        try {
            val call = ApiClient.apiService.getSystemSettings()
            call.enqueue(object : Callback<SystemSettingsResponse> {
                override fun onResponse(call: Call<SystemSettingsResponse>, response: Response<SystemSettingsResponse>) {
                    if (response.isSuccessful) {
                        val settingsResponse = response.body()
                        val settings = settingsResponse?.data
                        
                        // The colour is taken only when the body exists, code equals 1 and data is
                        // present; any other case falls back to the default.
                        if (settingsResponse != null && settingsResponse.code == 1 && settings != null) {
                            // 更新筛选按钮颜色
                            filterBtnColor = settings.filterBtnColor
                            
                            // 更新默认选中项的背景色
                            updateDefaultSelectedBackgrounds()
                            
                            Log.d(TAG, "系统设置加载成功")
                            Log.d(TAG, "筛选按钮颜色: $filterBtnColor")
                        } else {
                            Log.e(TAG, "系统设置响应错误: ${settingsResponse?.message}")
                            // 使用默认颜色
                            handleSettingsLoadError()
                        }
                    } else {
                        Log.e(TAG, "系统设置请求失败: ${response.code()}")
                        // 使用默认颜色
                        handleSettingsLoadError()
                    }
                }
                
                override fun onFailure(call: Call<SystemSettingsResponse>, t: Throwable) {
                    Log.e(TAG, "系统设置加载失败", t)
                    // 使用默认颜色
                    handleSettingsLoadError()
                }
            })
        } catch (e: Exception) {
            // Catches exceptions thrown while building or enqueueing the call, which the callbacks
            // cannot report.
            Log.e(TAG, "加载系统设置异常", e)
            // 使用默认颜色
            handleSettingsLoadError()
        }
    }
    
    /**
     * 处理系统设置加载错误
     */
    private fun handleSettingsLoadError() {
        // 使用默认蓝色
        filterBtnColor = "#2196F3"
        // The default colour is restored even if a previous response had set another one.
        updateDefaultSelectedBackgrounds()
        Log.d(TAG, "使用默认筛选按钮颜色: $filterBtnColor")
    }
    
    /**
     * 更新默认选中项的背景色
     */
    private fun updateDefaultSelectedBackgrounds() {
        // 在UI线程中更新默认选中项
        runOnUiThread {
            // Re-applies the fixed selected drawable to the four default items whatever the
            // current selections are. filterBtnColor only appears in the log here.
            try {
                // 创建选中状态drawable（结果未使用）
                val selectedDrawable = createFilterItemSelectedBackground(filterBtnColor)
                
                // 始终使用固定的样式，保持界面一致性
                tvSubcategoryAll.background = ContextCompat.getDrawable(this, R.drawable.bg_filter_all_selected)
                tvAreaAll.background = ContextCompat.getDrawable(this, R.drawable.bg_filter_all_selected)
                tvYearAll.background = ContextCompat.getDrawable(this, R.drawable.bg_filter_all_selected)
                tvSortTime.background = ContextCompat.getDrawable(this, R.drawable.bg_filter_all_selected)
                
                Log.d(TAG, "默认选中项背景色已更新: $filterBtnColor (全部按钮使用固定样式)")
            } catch (e: Exception) {
                Log.e(TAG, "更新默认选中项背景色异常", e)
            }
        }
    }
    
    /**
     * 筛选选项选中背景
     * @param colorHex 筛选按钮颜色，从系统设置获取
     */
    private fun createFilterItemSelectedBackground(colorHex: String): GradientDrawable {
        // Color.parseColor throws IllegalArgumentException for strings it cannot read, such as an
        // empty value or a missing '#'. That leads to the fallback below.
        return try {
            val color = Color.parseColor(colorHex)
            GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(color)
                // The corner radius is 4 dp converted to pixels; at density 2.0 that is 8 px.
                cornerRadius = 4f * resources.displayMetrics.density
            }.also {
                Log.d(TAG, "创建筛选选项选中背景成功: $colorHex")
            }
        } catch (e: Exception) {
            // The fallback drawable has the same shape and radius, differing only in the fixed
            // colour.
            Log.e(TAG, "解析筛选按钮颜色失败: $colorHex", e)
            // 使用默认蓝色
            GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(Color.parseColor("#2196F3"))
                cornerRadius = 4f * resources.displayMetrics.density
            }
        }
    }
    
    /**
     * 筛选选项未选中背景
     */
    private fun createFilterItemNormalBackground(): GradientDrawable {
        // Returns a new drawable on each call; the selection helpers assign one result to every
        // child they reset.
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(Color.parseColor("#F5F5F5"))
            cornerRadius = 4f * resources.displayMetrics.density
        }
    }
}
