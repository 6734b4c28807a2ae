/*
 * Builds the home screen: a category tab strip linked to a ViewPager2, top-bar icons, the user
 * avatar, and a dismissable continue-watching card. onViewCreated wires the views, then starts
 * three independent async loads: system settings (tab colour and top-bar icon URLs), category
 * icons (parsed into categoryIconsMap), and the category list, which feeds pagerAdapter.
 * TabLayoutMediator then builds each tab's custom view from the adapter's names and the icon map,
 * and updateTabStyle restyles tabs as the selection changes. isLoading and pendingReload let
 * onResume retry a load whose response was dropped. One main-looper Handler runs both the delayed
 * tab restyle and the card's 5-second auto-close.
 */
package com.zalletix.nom

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zalletix.nom.activity.DownloadListActivity
import com.zalletix.nom.activity.PlayHistoryActivity
import com.zalletix.nom.adapter.UnifiedPagerAdapter
import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.api.ApiConfig
import com.zalletix.nom.api.RetrofitClient
import com.zalletix.nom.model.CategoryItem
import com.zalletix.nom.model.CategoryResponse
import com.zalletix.nom.model.PlayHistory
import com.zalletix.nom.model.SystemSettingsResponse
import com.zalletix.nom.test.StartupFailureTest
import com.zalletix.nom.ui.SearchActivity
import com.zalletix.nom.ui.VideoDetailActivity
import com.zalletix.nom.utils.PlayHistoryManager
import com.zalletix.nom.utils.StartupFailureHandler
import com.zalletix.nom.utils.UserSession
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import de.hdodenhof.circleimageview.CircleImageView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Most view fields are lateinit and are assigned in initViews, so any method that reads them
 * directly needs onViewCreated to have run first. Several of them check isInitialized or catch
 * exceptions for that reason.
 */
class HomeFragment : Fragment() {
    
    private val TAG = "HomeFragment"
    
    // 存储首页图标URL
    private var homeSearchIconUrl: String = ""
    /**
     * Each top-bar icon URL starts empty, and an empty value makes loadHomeIcon use the bundled
     * drawable. loadSystemSettings fills these URLs on success, and handleSettingsLoadError clears
     * them back to empty.
     */
    private var homeDownloadIconUrl: String = ""
    private var homeHistoryIconUrl: String = ""
    /**
     * These three are the targets of updateHomeIcons, which runs from the settings callbacks and
     * so needs initViews to have assigned them.
     */
    private lateinit var ivSearchIcon: ImageView
    private lateinit var ivDownloadIcon: ImageView
    private lateinit var ivHistoryIcon: ImageView
    
    private lateinit var tabLayout: TabLayout
    private lateinit var tabScrollView: HorizontalScrollView
    private lateinit var viewPager: ViewPager2
    private lateinit var pagerAdapter: UnifiedPagerAdapter
    /**
     * Nullable so onDestroyView can detach the mediator and drop it; initViews creates a new one
     * for each new view.
     */
    private var mediator: TabLayoutMediator? = null
    /**
     * Guards against overlapping category requests. loadData sets it just before enqueueing, and
     * every callback path clears it, including the early return taken when the view is gone.
     */
    private var isLoading = false
    /**
     * Set when a category response or failure arrives after the view is gone. onResume reads it,
     * clears it and calls loadData again.
     */
    private var pendingReload = false
    
    /**
     * Rebuilt by extractCategories on each successful load, then handed to
     * pagerAdapter.setCategories.
     */
    private val categories = mutableListOf<CategoryItem>()
    
    // 播放记录提示相关
    private var historyToastCard: androidx.cardview.widget.CardView? = null
    private var tvHistoryContent: TextView? = null
    private var btnClose: ImageView? = null
    private var btnContinue: TextView? = null
    /**
     * Time in milliseconds before startAutoCloseTimer hides the continue-watching card.
     */
    private val AUTO_CLOSE_DELAY = 5000L // 5秒自动关闭
    /**
     * A hex string parsed with Color.parseColor in updateTabStyle and updateTabLayoutColors. The
     * settings response overwrites it, and a failed settings load resets it to this same default.
     */
    private var tabSelectedColor: String = "#FF9800"  // 存储首页标签选中颜色
    private var filterBtnColor: String = "#2196F3"  // 存储筛选按钮颜色
    /**
     * Bound to the main looper, so the runnables posted here run on the UI thread. It carries both
     * the auto-close runnable and the 100 ms tab restyle from loadData.
     * removeCallbacksAndMessages(null) clears both at once.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept so cancelAutoCloseTimer can remove this one runnable without touching other posts on
     * the handler.
     */
    private var autoCloseRunnable: Runnable? = null
    private lateinit var playHistoryManager: PlayHistoryManager
    
    // 继续观看卡片相关
    private var continueWatchingCard: androidx.cardview.widget.CardView? = null
    private var continueWatchingCover: android.widget.ImageView? = null
    private var continueWatchingTitle: android.widget.TextView? = null
    private var continueWatchingProgressInfo: android.widget.TextView? = null
    private var continueWatchingContinueBtn: android.widget.TextView? = null
    private var continueWatchingCloseBtn: android.widget.ImageView? = null
    /**
     * Set by onContinueWatchingClicked. While it is true, showHistoryToastIfNeeded hides the card
     * instead of showing it. resetContinueWatchingState is the only place that clears it.
     */
    private var hasClickedContinueWatching = false
    
    // ==================== 数据类 ====================
    /**
     * 分类图标信息
     * @param iconUrl 未选中时的图标地址
     * @param selectedIconUrl 选中时的图标地址（可能为空）
     */
    private data class CategoryIconInfo(
        val iconUrl: String,
        val selectedIconUrl: String? = null
    )
    
    // 存储分类图标映射（分类名 -> CategoryIconInfo）
    private val categoryIconsMap = mutableMapOf<String, CategoryIconInfo>()
    
    companion object {
        /**
         * Sentinel returned by getCategoryTabIcon. The tab builder compares against it before it
         * would treat the value as a drawable resource ID.
         */
        private const val NETWORK_ICON_FLAG = -1
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View? {
        // The third argument, false, leaves the inflated layout unattached, because the fragment
        // manager adds the returned view to the container itself.
        return inflater.inflate(com.zalletix.nom.R.layout.fragment_home, container, false)
    }
    
    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        Log.d(TAG, "onViewCreated: 初始化视图")
        
        // 测试启动失败检测功能
        StartupFailureTest.testFailureDetection()
        
        // 初始化管理器
        playHistoryManager = PlayHistoryManager.getInstance().apply { init(requireContext()) }
        
        // initViews has to come first, because loadSystemSettings, loadData and
        // showHistoryToastIfNeeded all reach views it assigns. The two network loads that follow
        // run concurrently, and their callbacks may arrive in either order.
        initViews(view)
        loadSystemSettings()  // 加载系统设置
        loadData()
        
        // 初始化并检查是否需要显示播放记录提示
        showHistoryToastIfNeeded()
    }

    override fun onResume() {
        super.onResume()
        val viewOk = view != null
        // These are diagnostic sentinels. -2 stays when reading viewPager throws, for example
        // before initViews has assigned it. -1 means the adapter is null, which onDestroyView
        // causes.
        var adapterCount = -2
        var tabCountVal = -1
        try { adapterCount = viewPager.adapter?.itemCount ?: -1 } catch (_: Exception) {}
        try { tabCountVal = tabLayout.tabCount } catch (_: Exception) {}
        Log.d(TAG, "onResume: isAdded=$isAdded, viewOk=$viewOk, adapterItemCount=$adapterCount, tabCount=$tabCountVal, pendingReload=$pendingReload, isLoading=$isLoading")

        // 回到页面时即便 viewPager/adapter 异常为空或无数据也刷新头像并可触发补偿加载
        refreshUserAvatar()

        // Reloads only when an adapter exists with zero pages, or when an earlier response was
        // discarded. For example, a response that lands while the view is destroyed sets
        // pendingReload, and the next onResume then calls loadData. The -1 and -2 sentinels never
        // trigger a reload. pendingReload is cleared before loadData so that a later discard can
        // set it again.
        val needReload = (adapterCount == 0) || pendingReload
        if (needReload && !isLoading) {
            Log.d(TAG, "onResume: 触发补偿加载，pendingReload=$pendingReload, noPages=${adapterCount==0}")
            pendingReload = false
            loadData()
        }
    }
    
    private fun initViews(view: android.view.View) {
        // 初始化搜索按钮点击事件（点击整个卡片）
        view.findViewById<androidx.cardview.widget.CardView>(com.zalletix.nom.R.id.cardSearch)?.apply {
            setOnClickListener {
                val intent = Intent(requireContext(), SearchActivity::class.java)
                startActivity(intent)
            }
        }
        
        // 初始化播放记录提示视图
        historyToastCard = view.findViewById(com.zalletix.nom.R.id.historyToast)
        tvHistoryContent = historyToastCard?.findViewById(com.zalletix.nom.R.id.tvHistoryContent)
        btnClose = historyToastCard?.findViewById(com.zalletix.nom.R.id.btnClose)
        btnContinue = historyToastCard?.findViewById(com.zalletix.nom.R.id.btnContinue)
        
        // 添加调试信息
        Log.d(TAG, "初始化播放记录提示视图: historyToastCard=$historyToastCard, tvHistoryContent=$tvHistoryContent, btnClose=$btnClose")
        
        // 设置继续观看点击事件
        btnContinue?.setOnClickListener {
            onHistoryToastClicked()
        }
        
        // 设置关闭按钮事件
        btnClose?.setOnClickListener {
            hideHistoryToast()
        }
        
        // 初始化继续观看卡片
        initContinueWatchingCard(view)
        
        // 初始化头像点击事件
        val ivAvatar = view.findViewById<CircleImageView>(com.zalletix.nom.R.id.ivAvatar)
        ivAvatar?.setOnClickListener {
            // 切换到"我的"tab
            (activity as? MainActivity)?.switchToMineFragment()
        }
        
        // 根据登录状态显示头像
        loadUserAvatar(ivAvatar)
        
        // 初始化顶部栏图标视图
        ivSearchIcon = view.findViewById(com.zalletix.nom.R.id.ivSearchIcon) ?: ImageView(requireContext())
        // Each lookup falls back to a new detached ImageView when its ID is missing. That keeps
        // the lateinit fields assigned and gives loadHomeIcon a target, though nothing on screen
        // changes.
        ivDownloadIcon = view.findViewById(com.zalletix.nom.R.id.ivDownload) ?: ImageView(requireContext())
        // The history icon uses the ivMessage view. That same view is looked up again below to
        // open PlayHistoryActivity when clicked.
        ivHistoryIcon = view.findViewById(com.zalletix.nom.R.id.ivMessage) ?: ImageView(requireContext())

        // 初始化下载按钮点击事件
        ivDownloadIcon.setOnClickListener {
            // 跳转到下载列表页面
            val intent = Intent(requireContext(), DownloadListActivity::class.java)
            startActivity(intent)
        }

        // 初始化消息按钮点击事件（跳转到播放历史页面）
        view.findViewById<android.widget.ImageView>(com.zalletix.nom.R.id.ivMessage)?.setOnClickListener {
            val intent = Intent(requireContext(), PlayHistoryActivity::class.java)
            startActivity(intent)
        }
        
        tabLayout = view.findViewById(com.zalletix.nom.R.id.tabLayout)
        tabScrollView = view.findViewById(com.zalletix.nom.R.id.tabScrollView)
        viewPager = view.findViewById(com.zalletix.nom.R.id.viewPager)
        
        // 初始化ViewPager适配器
        pagerAdapter = UnifiedPagerAdapter(this)
        // The adapter must be in place before mediator.attach runs, because TabLayoutMediator
        // requires ViewPager2 to already have an adapter when it attaches.
        viewPager.adapter = pagerAdapter
        
        // 设置ViewPager2页面切换监听器
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Keeps the tab selection in step when the user swipes pages. If the tab is
                // already selected, selectTab reaches the empty onTabReselected. Otherwise
                // onTabSelected sees that currentItem already equals the position and skips
                // setCurrentItem, so the two listeners do not loop.
                tabLayout.selectTab(tabLayout.getTabAt(position))
                scrollToSelectedTab(position)
                Log.d(TAG, "ViewPager页面切换到: ${pagerAdapter.getCategoryName(position)}")
            }
        })
        
        // 使用TabLayoutMediator连接TabLayout和ViewPager2
        mediator = TabLayoutMediator(tabLayout, viewPager, TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            val categoryName = pagerAdapter.getCategoryName(position)
            // The mediator runs this strategy whenever it rebuilds tabs from the adapter. A null
            // result gives a text tab, and NETWORK_ICON_FLAG gives an image tab. The icon map is
            // read only at build time, so icon data arriving after the categories appears only on
            // a later rebuild.
            val iconRes = getCategoryTabIcon(categoryName)
            
            if (iconRes != null) {
                // 使用自定义图标
                val iconView = ImageView(requireContext()).apply {
                    // 按比例缩放显示
                    val linearParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // 使用配置的最大尺寸
                        width = this@HomeFragment.resources.getDimensionPixelSize(com.zalletix.nom.R.dimen.tab_icon_max_width)
                        // Both fixed sizes replace the WRAP_CONTENT values above. With
                        // CENTER_INSIDE and adjustViewBounds, a larger image is scaled down to fit
                        // inside this box while keeping its aspect ratio.
                        height = this@HomeFragment.resources.getDimensionPixelSize(com.zalletix.nom.R.dimen.tab_icon_max_height)
                    }
                    layoutParams = linearParams
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    adjustViewBounds = true  // 保持宽高比
                    // 根据是否网络图标设置初始图标
                    if (iconRes == NETWORK_ICON_FLAG) {
                        // 使用网络图标
                        val networkIcon = getCategoryNetworkIcon(categoryName)
                        // The CategoryIconInfo is stored as the view's tag so that updateTabStyle
                        // can later switch between the normal and selected URLs for this tab.
                        if (networkIcon != null) {
                            // 初始化时加载未选中状态的图标
                            loadCategoryIcon(this, networkIcon.iconUrl, false)
                            // 设置tag
                            tag = networkIcon
                        }
                    } else {
                        // 使用本地图标
                        setImageResource(iconRes)
                        // 默认使用黑色
                        setColorFilter(android.graphics.Color.BLACK, PorterDuff.Mode.SRC_IN)
                    }
                }
                tab.customView = iconView
            } else {
                // 使用文本
                val textView = TextView(requireContext()).apply {
                    // A new text tab starts with the same size, colour and typeface that
                    // updateTabStyle applies to unselected tabs.
                    text = categoryName
                    gravity = android.view.Gravity.CENTER
                    setTextColor(android.graphics.Color.parseColor("#666666"))
                    textSize = 14f
                    typeface = android.graphics.Typeface.create("serif", android.graphics.Typeface.NORMAL)
                }
                tab.customView = textView
            }
        })
        // attach creates the tabs right away from the adapter's current item count, which is zero
        // until the category response arrives.
        mediator?.attach()
        
        // 设置分类点击监听
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Restyles the tab to its selected form. For an image tab this triggers a Glide
                // load of the selected-state URL.
                updateTabStyle(tab, true)
                // 移除标签背景色
                tab.view.background = null
                // 设置ViewPager2的当前页面
                val position = tab.position
                // The check skips setCurrentItem when the selection came from a swipe, since the
                // pager is already on that page. A tab click scrolls the pager with animation.
                if (viewPager.currentItem != position) {
                    viewPager.setCurrentItem(position, true)
                    Log.d(TAG, "Tab点击切换到页面: $position")
                }
                // 确保TabLayout滚动到选中的标签位置
                scrollToSelectedTab(position)
            }
            
            override fun onTabUnselected(tab: TabLayout.Tab) {
                // Returns the previous tab to the unselected size, colour or icon URL.
                updateTabStyle(tab, false)
                // 移除标签背景色
                tab.view.background = null
            }
            
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }
    
    /**
     * 滚动TabLayout到选中的标签位置
     */
    private fun scrollToSelectedTab(position: Int) {
        try {
            // Returns quietly if called before initViews has assigned both views.
            if (!::tabLayout.isInitialized || !::tabScrollView.isInitialized) return
            val tabLayout = this.tabLayout
            val scrollView = this.tabScrollView
            
            // 获取选中的标签
            val selectedTab = tabLayout.getTabAt(position)
            if (selectedTab != null) {
                // 获取标签的View
                val tabView = selectedTab.view
                val tabLeft = tabView.left
                val tabRight = tabView.right
                val tabWidth = tabRight - tabLeft
                
                // 计算需要滚动到的位置
                val scrollWidth = scrollView.width
                val scrollCurrentX = scrollView.scrollX
                
                // 滚动使标签居中
                val targetScrollX = tabLeft - (scrollWidth - tabWidth) / 2
                // Centres the tab inside the scroll view's width. For example, with tabLeft 600,
                // tab width 100 and scroll width 400, the target is 600 − 150 = 450. A tab at left
                // 50 gives −100, which is raised to 0 so the strip never scrolls to a negative
                // offset.
                scrollView.smoothScrollTo(targetScrollX.coerceAtLeast(0), 0)
                
                Log.d(TAG, "滚动TabLayout到位置: $position, targetScrollX: $targetScrollX")
            }
        } catch (e: Exception) {
            Log.e(TAG, "滚动TabLayout失败", e)
        }
    }

    private fun loadData() {
        Log.d(TAG, "loadData: 开始加载数据")
        // Only one category request runs at a time. A second call made while one is in flight is
        // dropped rather than queued.
        if (isLoading) {
            Log.d(TAG, "loadData: 已有请求正在进行，跳过本次请求")
            return
        }

        // 加载分类图标（异步，不影响主流程）
        loadCategoryIcons()
        
        // loadCategoryIcons above is started before this guard is set, so each call that passes
        // the guard also re-requests the icon map.
        isLoading = true
        
        // 获取分类列表
        val call = RetrofitClient.getApiService().getAllCategories()
        // call.request() builds the request object without executing it, so the URL can be logged
        // before enqueue.
        Log.d(TAG, "loadData: API请求URL: ${call.request().url}")
        
        call.enqueue(object : Callback<CategoryResponse> {
            // Retrofit delivers this callback on the Android main thread, so views can be touched
            // here directly.
            override fun onResponse(call: Call<CategoryResponse>, response: Response<CategoryResponse>) {
                // 检查Fragment是否还在运行且context非空
                if (!isAdded || context == null || view == null) {
                    Log.w(TAG, "HomeFragment not added or context/view is null, ignoring response")
                    // The response is discarded, but the reload is marked as owed so the next
                    // onResume repeats it.
                    pendingReload = true
                    isLoading = false
                    return
                }
                
                // Cleared before the result is validated, so every error return below also
                // releases the guard.
                isLoading = false
                
                if (!response.isSuccessful) {
                    try {
                        val errorCode = response.code()
                        // Reading errorBody consumes the stream and may throw. The catch then
                        // falls back to showing only the status code.
                        val errorMsg = response.errorBody()?.string()
                        Log.e(TAG, "onResponse: 请求失败，状态码: $errorCode, 错误信息: $errorMsg")
                        showError("网络请求失败: $errorCode")
                    } catch (e: Exception) {
                        Log.e(TAG, "onResponse: 解析错误响应失败", e)
                        showError("网络请求失败: ${response.code()}")
                    }
                    return
                }
                
                val categoryResponse = response.body()
                Log.d(TAG, "onResponse: 响应成功，状态码: ${response.code()}")
                if (categoryResponse == null) {
                    Log.e(TAG, "onResponse: 响应体为空")
                    showError("数据获取失败: 响应体为空")
                    return
                }

                Log.d(TAG, "onResponse: 响应数据 code=${categoryResponse.code}, msg=${categoryResponse.msg}, 分类数量=${categoryResponse.data.size}")
                // The HTTP status was successful, but the body carries its own status code, and
                // only 200 there counts as success.
                if (categoryResponse.code != 200) {
                    showError("数据获取失败: ${categoryResponse.msg}")
                    return
                }

                extractCategories(categoryResponse)
                // The adapter receives the same list field that extractCategories clears and
                // refills on the next load.
                pagerAdapter.setCategories(categories)
                // 根据页面数量设置 offscreenPageLimit
                try {
                    val pages = pagerAdapter.itemCount
                    if (pages > 1) {
                        // Keeps at most two neighbouring pages alive. For example, 2 pages give
                        // min(2, max(1, 1)) = 1, and 5 pages give min(2, 4) = 2. A single page
                        // leaves the pager's default limit unchanged.
                        val limit = Math.min(2, Math.max(1, pages - 1))
                        viewPager.offscreenPageLimit = limit
                        Log.d(TAG, "设置offscreenPageLimit=$limit, itemCount=$pages")
                    }
                } catch (_: Exception) {}
                // 诊断：读取适配器条目数
                val adapterCount = try {
                    // -1 means no adapter, and -2 means reading the count threw.
                    viewPager.adapter?.itemCount ?: -1
                } catch (e: Exception) {
                    -2
                }
                Log.d(TAG, "onResponse: 已设置适配器数据, adapterItemCount=${adapterCount}")
                // 延迟移除Tab标签背景色，确保TabLayout已经创建所有Tab
                handler.postDelayed({
                    // Runs 100 ms later on the main looper, after the mediator has had a chance to
                    // rebuild the tabs for the new adapter data. It then clears backgrounds and
                    // applies the selected or unselected style to each tab. If hideHistoryToast
                    // runs within that window, this post is cancelled along with everything else
                    // on the handler.
                    removeTabBackgrounds()
                    // 二次诊断：检查Tab数量
                    var tabCount = -1
                    try {
                        tabCount = tabLayout.tabCount
                    } catch (_: Exception) {}
                    Log.d(TAG, "postDelayed: Tab背景移除后检查 tabCount=${tabCount}, adapterItemCount=${viewPager.adapter?.itemCount}")
                }, 100)
            }
            
            override fun onFailure(call: Call<CategoryResponse>, t: Throwable) {
                // 检查Fragment是否还在运行且context非空
                if (!isAdded || context == null || view == null) {
                    Log.w(TAG, "HomeFragment not added or context/view is null, ignoring failure")
                    // Same deferral as in onResponse: the failure is ignored, and onResume will
                    // retry.
                    pendingReload = true
                    isLoading = false
                    return
                }
                
                isLoading = false
                Log.e(TAG, "onFailure: API请求失败", t)
                
                // 检查是否需要显示启动失败页面
                val requestUrl = call.request().url.toString()
                // StartupFailureHandler decides from the exception and the request URL whether
                // this failure replaces the screen with its failure page. Otherwise only a short
                // toast appears.
                if (StartupFailureHandler.shouldShowFailurePage(t, requestUrl)) {
                    Log.d(TAG, "检测到duanjuc.php请求失败，显示启动失败页面")
                    StartupFailureHandler.logStartupFailure("HomeFragment duanjuc.php请求失败", t)
                    
                    // 显示启动失败页面
                    val activity = activity
                    if (activity != null) {
                        StartupFailureHandler.showStartupFailurePage(activity)
                    }
                } else {
                    // 显示普通错误
                    showError("网络请求失败: ${t.message}")
                }
            }
        })
    }
    
    private fun extractCategories(response: CategoryResponse) {
        // Clearing first means a response with no usable items leaves the pager with zero pages.
        categories.clear()
        
        // Drops every item whose typeId is "0", plus two specific id-and-name pairs. An item with
        // typeId "1" and any other name is kept. A null typeId passes the test and is stored as an
        // empty string.
        response.data.forEach { item ->
            // 过滤掉typeId为"0"的分类以及"推荐"和"萌酱推荐"分类
            if (item.typeId != "0" && 
                !(item.typeId == "1" && item.typeName == "推荐") &&
                !(item.typeId == "2" && item.typeName == "萌酱推荐")) {
                // A null typeName is replaced with a fixed placeholder name. Because the icon map
                // is keyed by name, that placeholder is what getCategoryNetworkIcon looks up.
                categories.add(CategoryItem(item.typeId ?: "", item.typeName ?: "未知分类"))
            }
        }
        
        Log.d(TAG, "extractCategories: 从API提取了${categories.size}个分类")
    }
    
    /**
     * 显示错误信息
     */
    private fun showError(message: String) {
        // The message is always logged. The toast appears only while the fragment is attached, and
        // any exception from showing it is swallowed.
        Log.e(TAG, "showError: $message")
        try {
            if (isAdded && context != null) {
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
            }
        } catch (_: Exception) {}
    }

    /**
     * 判断是否网络连接失败类错误
     */
    private fun isNetworkConnectionError(message: String): Boolean {
        // Case-insensitive substring match against common connection-failure text. For example, a
        // message containing "java.net.UnknownHostException: host" matches. An empty message
        // matches none of the keywords and returns false.
        val keywords = listOf(
            "Failed to connect",
            "ConnectException",
            "Network is unreachable",
            "ENETUNREACH",
            "Connection refused",
            "SocketTimeoutException",
            "UnknownHostException",
            "connect failed"
        )
        // any stops at the first keyword found.
        return keywords.any { kw -> message.contains(kw, ignoreCase = true) }
    }
    
    private fun showToast(message: String) {
        // Same attached-only toast as showError, but without the log line.
        try {
            if (isAdded && context != null) {
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            // Fragment已经分离，忽略错误
        }
    }
    
    /**
     * 显示播放记录提示（如果需要）
     */
    private fun showHistoryToastIfNeeded() {
        try {
            Log.d(TAG, "开始检查播放记录")
            
            // 获取最近的播放记录
            val recentHistory = playHistoryManager.getRecentHistory(1)
            // Only the single most recent entry is requested and checked.
            Log.d(TAG, "获取到播放记录数量: ${recentHistory.size}")
            
            if (recentHistory.isNotEmpty()) {
                val lastPlay = recentHistory[0]
                Log.d(TAG, "最新播放记录: ${lastPlay.videoName} - ${lastPlay.episodeNumber}")
                
                // 检查播放记录是否需要显示（在1周内）
                val timeDiff = System.currentTimeMillis() - lastPlay.lastPlayTime
                // Integer division rounds down to whole hours. Seven days plus 59 minutes gives
                // 168, which still passes the check below. Seven days plus 60 minutes gives 169,
                // which hides the card. A lastPlayTime in the future gives a negative value, which
                // also passes.
                val hoursDiff = timeDiff / (1000 * 60 * 60)
                Log.d(TAG, "时间差: ${hoursDiff}小时")
                
                // 在1周内（168小时）
                if (hoursDiff <= 24 * 7) {
                    // 检查用户是否已经点击过继续观看
                    if (!hasClickedContinueWatching) {
                        // This is the only path that shows the card, and showing it starts the
                        // auto-close timer.
                        showContinueWatchingCard(lastPlay)
                    } else {
                        Log.d(TAG, "用户已点击过继续观看，不再显示")
                        hideContinueWatchingCard()
                    }
                } else {
                    Log.d(TAG, "播放记录过旧，不显示")
                    hideContinueWatchingCard()
                }
            } else {
                Log.d(TAG, "没有播放记录，不显示")
                hideContinueWatchingCard()
            }
        } catch (e: Exception) {
            Log.e(TAG, "检查播放记录失败: ${e.message}")
            e.printStackTrace()
            // Any failure while reading history ends with the card hidden.
            hideContinueWatchingCard()
        }
    }
    
    /**
     * 隐藏播放记录提示
     */
    private fun hideHistoryToast() {
        try {
            historyToastCard?.visibility = View.GONE
            // Passing null removes every pending post on the shared handler, including the card's
            // auto-close runnable and the delayed tab restyle, not only work related to this
            // toast.
            handler.removeCallbacksAndMessages(null)
            Log.d(TAG, "隐藏播放记录提示")
        } catch (e: Exception) {
            Log.e(TAG, "隐藏播放记录提示失败: ${e.message}")
        }
    }
    
    /**
     * 点击继续观看
     */
    private fun onHistoryToastClicked() {
        try {
            // Re-reads the latest entry at click time rather than using what was shown, so a newer
            // entry recorded in the meantime is the one opened.
            val recentHistory = playHistoryManager.getRecentHistory(1)
            if (recentHistory.isNotEmpty()) {
                val lastPlay = recentHistory[0]
                // 跳转到视频详情页
                VideoDetailActivity.start(requireContext(), lastPlay.videoId)
                // The toast is hidden only when a history entry exists and navigation was started.
                hideHistoryToast()
                Log.d(TAG, "点击播放记录提示，跳转到: ${lastPlay.videoName}")
            }
        } catch (e: Exception) {
            Log.e(TAG, "处理播放记录提示点击失败: ${e.message}")
        }
    }
    
    /**
     * 刷新数据
     */
    fun refreshData() {
        // The public entry point for reloading. It does nothing when detached, and loadData's own
        // guard drops the reload if a request is already in flight.
        if (isAdded) {
            loadData()
            showHistoryToastIfNeeded()
        }
    }
    
    override fun onDestroy() {
        // Clears any posts still pending on the handler once the fragment itself is destroyed,
        // beyond the timer cleanup done in onDestroyView.
        super.onDestroy()
        // 清理Handler
        handler.removeCallbacksAndMessages(null)
    }
    
    /**
     * 加载系统设置
     */
    private fun loadSystemSettings() {
        try {
            // This uses ApiClient's service, separate from the RetrofitClient service that
            // loadData uses for categories.
            val call = ApiClient.getApiService().getSystemSettings()
            call.enqueue(object : Callback<SystemSettingsResponse> {
                override fun onResponse(call: Call<SystemSettingsResponse>, response: Response<SystemSettingsResponse>) {
                    if (response.isSuccessful) {
                        val settingsResponse = response.body()
                        // Success for this endpoint is code 1, unlike the category endpoint's 200.
                        if (settingsResponse?.code == 1 && settingsResponse.data != null) {
                            // The !! follows the null check on the line above.
                            val settings = settingsResponse.data!!
                            // 更新标签选中颜色
                            tabSelectedColor = settings.tabSelectedColor
                            // 更新筛选按钮颜色
                            filterBtnColor = settings.filterBtnColor
                            // 更新首页图标URL
                            homeSearchIconUrl = settings.homeSearchIconUrl
                            homeDownloadIconUrl = settings.homeDownloadIconUrl
                            homeHistoryIconUrl = settings.homeHistoryIconUrl
                            // 更新TabLayout颜色
                            updateTabLayoutColors()
                            // 更新首页图标
                            updateHomeIcons()
                            Log.d(TAG, "系统设置加载成功")
                            Log.d(TAG, "标签选中颜色: $tabSelectedColor")
                            Log.d(TAG, "首页图标URL已更新")
                        } else {
                            Log.e(TAG, "系统设置响应错误: ${settingsResponse?.message}")
                            handleSettingsLoadError()
                        }
                    } else {
                        Log.e(TAG, "系统设置请求失败: ${response.code()}")
                        handleSettingsLoadError()
                    }
                }
                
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
        // 使用默认颜色
        tabSelectedColor = "#FF9800"
        // These are the same defaults as the field initialisers. A failed load therefore
        // overwrites any values applied earlier with the defaults.
        filterBtnColor = "#2196F3"
        // 清空首页图标URL，使用默认图标
        homeSearchIconUrl = ""
        homeDownloadIconUrl = ""
        homeHistoryIconUrl = ""
        // 更新TabLayout颜色为默认
        updateTabLayoutColors()
        // 更新首页图标为默认
        updateHomeIcons()
        Log.d(TAG, "使用默认标签选中颜色和筛选按钮颜色")
    }
    
    /**
     * 更新首页图标
     */
    private fun updateHomeIcons() {
        // Runs on the UI thread through the activity and is skipped when detached. Each icon
        // either loads its URL or falls back to its bundled drawable.
        activity?.runOnUiThread {
            try {
                loadHomeIcon(ivSearchIcon, homeSearchIconUrl, com.zalletix.nom.R.drawable.home_top_bar_search)
                loadHomeIcon(ivDownloadIcon, homeDownloadIconUrl, com.zalletix.nom.R.drawable.xz)
                loadHomeIcon(ivHistoryIcon, homeHistoryIconUrl, com.zalletix.nom.R.drawable.mail)
                Log.d(TAG, "首页图标更新完成")
            } catch (e: Exception) {
                Log.e(TAG, "更新首页图标失败", e)
            }
        }
    }
    
    /**
     * 加载首页图标
     */
    private fun loadHomeIcon(imageView: ImageView, iconUrl: String, defaultResId: Int) {
        try {
            // An empty URL selects the bundled drawable. Otherwise Glide shows the same drawable
            // while loading and again if the request fails. Glide.with(this) ties the request to
            // the fragment's lifecycle.
            if (iconUrl.isNotEmpty()) {
                // 使用Glide加载网络图标
                Glide.with(this)
                    .load(iconUrl)
                    .placeholder(defaultResId)
                    .error(defaultResId)
                    .into(imageView)
                Log.d(TAG, "加载首页网络图标: $iconUrl")
            } else {
                // 使用默认图标
                imageView.setImageResource(defaultResId)
                Log.d(TAG, "使用首页默认图标: $defaultResId")
            }
        } catch (e: Exception) {
            // A thrown exception also falls back to the bundled drawable.
            Log.e(TAG, "加载首页图标失败: $iconUrl", e)
            // 加载失败时使用默认图标
            imageView.setImageResource(defaultResId)
        }
    }
    
    /**
     * 更新TabLayout颜色
     */
    private fun updateTabLayoutColors() {
        activity?.runOnUiThread {
            try {
                if (::tabLayout.isInitialized) {
                    // If parseColor throws on a malformed settings value, the catch below resets
                    // tabSelectedColor to the default.
                    val selectedColor = android.graphics.Color.parseColor(tabSelectedColor)
                    // 设置Tab文字颜色（未选中和选中状态）
                    val unselectedColor = android.graphics.Color.parseColor("#666666") // 未选中时的灰色
                    // These colours apply to TabLayout's own tab text. Tabs that use custom views
                    // set by the mediator are coloured by updateTabStyle instead.
                    tabLayout.setTabTextColors(unselectedColor, selectedColor)
                    
                    // 移除下划线（隐藏指示器）
                    tabLayout.setSelectedTabIndicatorHeight(0)  // 设置为0表示不显示下划线
                    
                    // 移除标签背景色
                    for (i in 0 until tabLayout.tabCount) {
                        // Only the tabs that exist right now are touched. Tabs built later get the
                        // same treatment from the delayed removeTabBackgrounds.
                        val tab = tabLayout.getTabAt(i)
                        tab?.view?.background = null
                    }
                    
                    Log.d(TAG, "TabLayout颜色已更新: $tabSelectedColor")
                } else {
                    Log.w(TAG, "TabLayout未初始化")
                }
            } catch (e: Exception) {
                Log.e(TAG, "更新TabLayout颜色异常", e)
                // Resetting the field means later updateTabStyle calls parse a valid colour.
                tabSelectedColor = "#FF9800"
                // 即使出错也设置默认颜色
                try {
                    val selectedColor = android.graphics.Color.parseColor("#FF9800")
                    val unselectedColor = android.graphics.Color.parseColor("#666666")
                    tabLayout.setTabTextColors(unselectedColor, selectedColor)
                    tabLayout.setSelectedTabIndicatorHeight(0)
                    // 移除标签背景色
                    for (i in 0 until tabLayout.tabCount) {
                        val tab = tabLayout.getTabAt(i)
                        tab?.view?.background = null
                    }
                } catch (e2: Exception) {
                    Log.e(TAG, "设置默认TabLayout颜色也失败", e2)
                }
            }
        }
    }
    
    /**
     * 将颜色整数转换为十六进制字符串
     */
    private fun colorToHex(color: Int): String {
        // The mask drops the alpha byte. For example, 0xFF2196F3 becomes 0x2196F3 and is formatted
        // as "#2196F3". A colour with a small value is zero-padded to six digits.
        return String.format("#%06X", 0xFFFFFF and color)
    }
    
    /**
     * 移除所有TabLayout标签的背景色
     */
    private fun removeTabBackgrounds() {
        activity?.runOnUiThread {
            try {
                if (::tabLayout.isInitialized) {
                    // Each tab is styled by comparing its index with selectedTabPosition. For
                    // example, with position 0 the first tab gets the selected style and the rest
                    // the unselected one. When no tab is selected, the position is -1 and every
                    // tab is styled as unselected.
                    for (i in 0 until tabLayout.tabCount) {
                        val tab = tabLayout.getTabAt(i)
                        // 移除Tab的背景
                        tab?.view?.background = null
                        // 按选中状态设置标签样式
                        tab?.let { updateTabStyle(it, i == tabLayout.selectedTabPosition) }
                    }
                    Log.d(TAG, "所有Tab的背景色已移除，字体已设置")
                } else {
                    Log.w(TAG, "TabLayout未初始化，无法移除背景色")
                }
            } catch (e: Exception) {
                Log.e(TAG, "移除Tab背景色失败", e)
            }
        }
    }
    
    // ====================== 分类网络icon管理 ======================
    
    /**
     * 获取分类的Tab图标标记
     * 没有网络图标时返回null，使用文本显示
     * 
     * @param categoryName 分类名称
     * @return 特殊标记（-1表示使用网络图标）或null
     */
    private fun getCategoryTabIcon(categoryName: String): Int? {
        // 如果有网络图标映射，返回特殊标记-1（表示使用网络图标）
        if (getCategoryNetworkIcon(categoryName) != null) {
            // Returns only this flag or null. Any category without an entry in the icon map gets a
            // text tab.
            return NETWORK_ICON_FLAG
        }
        
        // 没有网络图标时不显示图标，返回null
        return null
    }
    
    /**
     * 获取分类的网络icon信息
     * 
     * @param categoryName 分类名称
     * @return CategoryIconInfo对象，如果不存在则返回null
     */
    private fun getCategoryNetworkIcon(categoryName: String): CategoryIconInfo? {
        // The key is the tab's display name, so icon entries must match a category's name exactly
        // to be used.
        return categoryIconsMap[categoryName]
    }
    
    /**
     * 为分类图标加载图标（网络图标）
     * 
     * @param iconView 图标视图
     * @param iconUrl 图标URL
     * @param isSelected 是否选中状态
     */
    private fun loadCategoryIcon(iconView: ImageView, iconUrl: String, isSelected: Boolean) {
        // requireContext throws when the fragment is detached, so this is only called while
        // building or restyling live tabs.
        Glide.with(requireContext()).load(iconUrl)
            .listener(object : RequestListener<Drawable> {
                // Returning false lets Glide carry on and apply its own failure handling to the
                // target.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // 加载失败时不设置任何filter
                    return false
                }

                // Clears any tint such as the black SRC_IN filter, so the network image shows its
                // own colours. Returning false lets Glide still set the drawable into iconView.
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // 选中与未选中状态均清除filter，显示原图
                    iconView.apply {
                        if (isSelected) {
                            clearColorFilter()
                        } else {
                            clearColorFilter()
                        }
                    }
                    return false
                }
            })
            .into(iconView)
    }
    
    /**
     * 从API获取分类图标信息
     */
    private fun loadCategoryIcons() {
        // The request is sent with plain OkHttp rather than the Retrofit services, and its JSON is
        // parsed by hand.
        try {
            val iconsUrl = ApiConfig.ApiUrls.CATEGORY_ICONS
            Log.d(TAG, "loadCategoryIcons: 请求URL: $iconsUrl")
            
            val request = okhttp3.Request.Builder()
                .url(iconsUrl)
                .build()
            
            // A new client is built for every call.
            val client = okhttp3.OkHttpClient()
            // OkHttp runs this callback on a background thread. The map is written there while
            // tabs may read it on the main thread. The callback itself touches no views.
            client.newCall(request).enqueue(object : okhttp3.Callback {
                override fun onFailure(call: okhttp3.Call, e: java.io.IOException) {
                    Log.e(TAG, "loadCategoryIcons: 请求失败", e)
                }
                
                override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                    try {
                        // The body can be read only once, so it is kept in a string that is then
                        // both logged and parsed.
                        val jsonStr = response.body?.string()
                        Log.d(TAG, "loadCategoryIcons: 响应: $jsonStr")
                        
                        if (response.isSuccessful && jsonStr != null) {
                            val jsonObj = org.json.JSONObject(jsonStr)
                            // getInt throws if "code" is missing or not numeric, and the catch
                            // below logs that failure.
                            val code = jsonObj.getInt("code")
                            
                            if (code == 200) {
                                val data = jsonObj.opt("data")
                                
                                // The map is cleared only after a 200 code, so a failed request
                                // keeps the previous icons. A null, empty or unknown data field
                                // leaves the map empty.
                                categoryIconsMap.clear()

                                // Two data shapes are accepted: an object keyed by category name,
                                // or an array of objects each with name, icon_url and
                                // selected_icon_url.
                                when (data) {
                                    is org.json.JSONObject -> {
                                        val categoryWrapper = data as org.json.JSONObject
                                        val keys = categoryWrapper.keys()
                                        while (keys.hasNext()) {
                                            val categoryName = keys.next()
                                            val itemObj = categoryWrapper.getJSONObject(categoryName)
                                            val iconUrl = itemObj.optString("icon_url", "")
                                            // An empty selected URL is later turned into null. For
                                            // example, {"comedy": {"icon_url": "a.png",
                                            // "selected_icon_url": ""}} becomes
                                            // CategoryIconInfo("a.png", null), so the same image
                                            // is used in both states.
                                            val selectedIconUrl = itemObj.optString("selected_icon_url", null)

                                            // An entry without icon_url is skipped, even if it has
                                            // a selected URL.
                                            if (iconUrl.isNotEmpty()) {
                                                categoryIconsMap[categoryName] = CategoryIconInfo(
                                                    iconUrl = iconUrl,
                                                    selectedIconUrl = if (selectedIconUrl.isNullOrEmpty()) null else selectedIconUrl
                                                )
                                                Log.d(TAG, "loadCategoryIcons: 添加图标映射 $categoryName -> 普通:$iconUrl, 选中:$selectedIconUrl")
                                            } else {
                                                Log.w(TAG, "loadCategoryIcons: 分类[$categoryName]缺少有效icon_url，已忽略")
                                            }
                                        }
                                        Log.d(TAG, "loadCategoryIcons: 加载完成（JSONObject），共${categoryIconsMap.size}个图标")
                                    }
                                    is org.json.JSONArray -> {
                                        // An empty array leaves the map empty, since it was
                                        // already cleared above.
                                        if (data.length() == 0) {
                                            Log.d(TAG, "loadCategoryIcons: data 为空数组，跳过图标映射解析")
                                        } else {
                                            for (i in 0 until data.length()) {
                                                val item = data.optJSONObject(i)
                                                if (item != null) {
                                                    val name = item.optString("name", "")
                                                    val iconUrl = item.optString("icon_url", "")
                                                    val selectedIconUrl = item.optString("selected_icon_url", null)
                                                    // Both name and icon_url must be non-empty for an
                                                    // array entry to be stored.
                                                    if (name.isNotEmpty() && iconUrl.isNotEmpty()) {
                                                        categoryIconsMap[name] = CategoryIconInfo(
                                                            iconUrl = iconUrl,
                                                            selectedIconUrl = if (selectedIconUrl.isNullOrEmpty()) null else selectedIconUrl
                                                        )
                                                    }
                                                }
                                            }
                                            Log.d(TAG, "loadCategoryIcons: 加载完成（JSONArray），共${categoryIconsMap.size}个图标")
                                        }
                                    }
                                    null -> {
                                        Log.w(TAG, "loadCategoryIcons: 响应中不存在data字段")
                                    }
                                    else -> {
                                        Log.w(TAG, "loadCategoryIcons: 未知的data类型=${data.javaClass.simpleName}")
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "loadCategoryIcons: 解析响应失败", e)
                    }
                }
            })
        } catch (e: Exception) {
            Log.e(TAG, "loadCategoryIcons: 加载分类图标失败", e)
        }
    }
    
    /**
     * 更新标签样式：选中时18sp加粗serif，未选中 14sp serif
     * 对于ImageView类型的icon，选中时使用selected_icon_url，未选中使用icon_url
     */
    private fun updateTabStyle(tab: TabLayout.Tab, isSelected: Boolean) {
        // The branch is chosen by the type of the tab's custom view. A tab with no custom view
        // matches no branch and is left unchanged.
        val customView = tab.customView
        
        when (customView) {
            is ImageView -> {
                // 获取分类信息
                val categoryInfo = customView.tag as? CategoryIconInfo
                // Image tabs built from the icon map carry their CategoryIconInfo as the tag. An
                // image tab without one falls through to tint handling.
                if (categoryInfo != null) {
                    // 选中时优先使用selected_icon_url，如果为空则使用icon_url
                    val selectedIconUrl = if (isSelected && !categoryInfo.selectedIconUrl.isNullOrEmpty()) {
                        categoryInfo.selectedIconUrl
                    } else {
                        categoryInfo.iconUrl
                    }
                    loadCategoryIcon(customView, selectedIconUrl, isSelected)
                } else {
                    // 没有网络图标时，使用本地图标，根据选中状态改变颜色
                    if (isSelected) {
                        // 选中状态：使用原图（不设置filter）
                        customView.clearColorFilter()
                    } else {
                        // 未选中状态：设置黑色填充
                        customView.setColorFilter(android.graphics.Color.BLACK, PorterDuff.Mode.SRC_IN)
                    }
                }
            }
            is TextView -> {
                // Selected text is 18sp bold serif in the configured colour. Unselected text is
                // 14sp normal serif in grey.
                if (isSelected) {
                    customView.apply {
                        textSize = 18f
                        typeface = android.graphics.Typeface.create("serif", android.graphics.Typeface.BOLD)
                        setTextColor(android.graphics.Color.parseColor(tabSelectedColor))
                    }
                } else {
                    customView.apply {
                        textSize = 14f
                        typeface = android.graphics.Typeface.create("serif", android.graphics.Typeface.NORMAL)
                        setTextColor(android.graphics.Color.parseColor("#666666"))
                    }
                }
            }
            is LinearLayout -> {
                // 查找内部的TextView
                val textView = customView.getChildAt(1) as? TextView
                // Only the second child is styled. getChildAt returns null when there are fewer
                // than two children, and the safe cast also gives null when that child is not a
                // TextView, so nothing changes in either case.
                if (textView != null) {
                    if (isSelected) {
                        textView.apply {
                            textSize = 18f
                            typeface = android.graphics.Typeface.create("serif", android.graphics.Typeface.BOLD)
                            setTextColor(android.graphics.Color.parseColor(tabSelectedColor))
                        }
                    } else {
                        textView.apply {
                            textSize = 14f
                            typeface = android.graphics.Typeface.create("serif", android.graphics.Typeface.NORMAL)
                            setTextColor(android.graphics.Color.parseColor("#666666"))
                        }
                    }
                }
            }
        }
    }
    
    /**
     * 初始化继续观看卡片
     */
    private fun initContinueWatchingCard(view: View) {
        try {
            // The safe cast leaves the card null if the ID is missing or is not a CardView. Every
            // later use goes through ?., so the card features are then skipped.
            continueWatchingCard = view.findViewById<View>(com.zalletix.nom.R.id.continueWatchingCard) as? androidx.cardview.widget.CardView
            continueWatchingCover = continueWatchingCard?.findViewById(com.zalletix.nom.R.id.iv_cover)
            continueWatchingTitle = continueWatchingCard?.findViewById(com.zalletix.nom.R.id.tv_title)
            continueWatchingProgressInfo = continueWatchingCard?.findViewById(com.zalletix.nom.R.id.tv_progress_info)
            continueWatchingContinueBtn = continueWatchingCard?.findViewById(com.zalletix.nom.R.id.btn_continue)
            continueWatchingCloseBtn = continueWatchingCard?.findViewById(com.zalletix.nom.R.id.btn_close)
            
            // 添加调试信息
            Log.d(TAG, "初始化继续观看卡片视图: continueWatchingCard=$continueWatchingCard")
            Log.d(TAG, "继续观看卡片子视图: cover=$continueWatchingCover, title=$continueWatchingTitle, btn=$continueWatchingContinueBtn, close=$continueWatchingCloseBtn")
            
            // 设置关闭按钮点击事件
            continueWatchingCloseBtn?.setOnClickListener { v ->
                Log.d(TAG, "继续观看卡片关闭按钮被点击")
                
                // 立即触发视觉反馈
                v.isPressed = true
                
                // 立即隐藏卡片
                hideContinueWatchingCard()
                
                // 防止事件传递到父视图
                val parent = v.parent
                // Asks the parent not to intercept the current touch sequence after the close
                // click has been handled.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            
            // 设置卡片点击事件
            continueWatchingCard?.setOnClickListener {
                Log.d(TAG, "继续观看卡片被点击")
                // 取消自动关闭定时器
                cancelAutoCloseTimer()
                // 立即隐藏卡片
                hideContinueWatchingCard()
                // The timer is cancelled and the card hidden before navigating, so the auto-close
                // cannot fire while the detail screen opens.
                onContinueWatchingClicked()
            }
            
            // 确保卡片可以点击
            continueWatchingCard?.isClickable = true
            // Makes the card itself a click target as well as its children.
            continueWatchingCard?.isFocusable = true
            
            // 设置标题点击事件
            continueWatchingTitle?.setOnClickListener {
                // The title, the progress text and the continue button each repeat the card's
                // click handling, so any of them opens the same video.
                Log.d(TAG, "继续观看卡片标题被点击")
                // 取消自动关闭定时器
                cancelAutoCloseTimer()
                // 立即隐藏卡片
                hideContinueWatchingCard()
                onContinueWatchingClicked()
            }
            
            // 设置进度信息点击事件
            continueWatchingProgressInfo?.setOnClickListener {
                Log.d(TAG, "继续观看卡片进度信息被点击")
                // 取消自动关闭定时器
                cancelAutoCloseTimer()
                // 立即隐藏卡片
                hideContinueWatchingCard()
                onContinueWatchingClicked()
            }
            
            // 设置继续观看按钮点击事件
            continueWatchingContinueBtn?.setOnClickListener {
                Log.d(TAG, "继续观看按钮被点击")
                // 取消自动关闭定时器
                cancelAutoCloseTimer()
                // 立即隐藏卡片
                hideContinueWatchingCard()
                onContinueWatchingClicked()
            }
        } catch (e: Exception) {
            Log.e(TAG, "初始化继续观看卡片失败: ${e.message}")
        }
    }
    
    /**
     * 显示继续观看卡片
     */
    private fun showContinueWatchingCard(lastPlay: PlayHistory) {
        try {
            // 设置标题
            continueWatchingTitle?.text = lastPlay.videoName
            
            // 设置进度信息
            continueWatchingProgressInfo?.text = lastPlay.episodeNumber
            
            // 加载封面图片
            if (lastPlay.posterUrl.isNotEmpty()) {
                // If the cover view is missing, the !! throws here. The catch then logs it before
                // the card is made visible.
                Glide.with(this)
                    .load(lastPlay.posterUrl)
                    .placeholder(com.zalletix.nom.R.drawable.placeholder_cover)
                    .error(com.zalletix.nom.R.drawable.placeholder_cover)
                    .into(continueWatchingCover!!)
            } else {
                // An empty poster URL shows the bundled placeholder without a network request.
                continueWatchingCover?.setImageResource(com.zalletix.nom.R.drawable.placeholder_cover)
            }
            
            // 显示卡片
            continueWatchingCard?.visibility = View.VISIBLE
            
            // 启动自动关闭定时器
            startAutoCloseTimer()
            
            Log.d(TAG, "显示继续观看卡片: ${lastPlay.videoName} - ${lastPlay.episodeNumber}")
        } catch (e: Exception) {
            Log.e(TAG, "显示继续观看卡片失败: ${e.message}")
        }
    }
    
    /**
     * 隐藏继续观看卡片
     */
    private fun hideContinueWatchingCard() {
        try {
            // Cancelling first ensures no stale timer is left when the card is hidden by hand.
            cancelAutoCloseTimer()
            continueWatchingCard?.visibility = View.GONE
            Log.d(TAG, "隐藏继续观看卡片")
        } catch (e: Exception) {
            Log.e(TAG, "隐藏继续观看卡片失败: ${e.message}")
        }
    }
    
    /**
     * 点击继续观看卡片
     */
    private fun onContinueWatchingClicked() {
        try {
            // The flag is set before the history lookup, so even when history turns out to be
            // empty, the card stays suppressed until resetContinueWatchingState runs.
            hasClickedContinueWatching = true
            val recentHistory = playHistoryManager.getRecentHistory(1)
            if (recentHistory.isNotEmpty()) {
                val lastPlay = recentHistory[0]
                // 跳转到视频详情页
                VideoDetailActivity.start(requireContext(), lastPlay.videoId)
                Log.d(TAG, "点击继续观看卡片，跳转到: ${lastPlay.videoName}")
            }
        } catch (e: Exception) {
            Log.e(TAG, "处理继续观看卡片点击失败: ${e.message}")
        }
    }
    
    /**
     * 启动自动关闭定时器
     */
    private fun startAutoCloseTimer() {
        // 取消之前的定时器
        cancelAutoCloseTimer()
        
        autoCloseRunnable = Runnable {
            try {
                // Hides the card only if it is still visible when the delay ends.
                if (continueWatchingCard?.visibility == View.VISIBLE) {
                    hideContinueWatchingCard()
                    Log.d(TAG, "继续观看卡片自动关闭")
                }
            } catch (e: Exception) {
                Log.e(TAG, "自动关闭继续观看卡片失败: ${e.message}")
            }
        }
        // The !! is on the runnable assigned just above.
        handler.postDelayed(autoCloseRunnable!!, AUTO_CLOSE_DELAY)
        Log.d(TAG, "启动继续观看卡片自动关闭定时器，${AUTO_CLOSE_DELAY}ms后执行")
    }
    
    /**
     * 取消自动关闭定时器
     */
    private fun cancelAutoCloseTimer() {
        // Setting the field to null after removal makes a second call do nothing.
        autoCloseRunnable?.let {
            handler.removeCallbacks(it)
            autoCloseRunnable = null
            Log.d(TAG, "取消继续观看卡片自动关闭定时器")
        }
    }
    
    /**
     * 重置继续观看状态
     */
    fun resetContinueWatchingState() {
        // This clears only the flag and does not show the card. The next showHistoryToastIfNeeded,
        // for example from refreshData, may show it.
        hasClickedContinueWatching = false
        Log.d(TAG, "重置继续观看状态")
    }
    
    /**
     * 销毁视图时的清理工作
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            // 首先分离TabLayoutMediator，避免在视图销毁时访问ViewPager2
            mediator?.detach()
        } catch (e: Exception) {
            // 忽略分离时的异常
        } finally {
            // Clearing the field here means a detach that throws still leaves no stale mediator
            // behind.
            mediator = null
        }

        // 清理ViewPager2适配器，切断内部对Fragment/子页面的引用
        try {
            // With the adapter removed, onResume reads adapterItemCount as -1 until a new view
            // assigns a fresh adapter.
            viewPager.adapter = null
        } catch (_: Exception) { /* ignore */ }

        // 取消自动关闭定时器
        cancelAutoCloseTimer()
    }
    
    /**
     * 刷新用户头像
     */
    fun refreshUserAvatar() {
        Log.d(TAG, "refreshUserAvatar: 开始刷新头像")
        // Does nothing when the view has not been created yet or has already been destroyed.
        val currentView = view
        if (currentView == null) {
            Log.w(TAG, "refreshUserAvatar: Fragment view is null")
            return
        }
        val ivAvatar = currentView.findViewById<CircleImageView>(com.zalletix.nom.R.id.ivAvatar)
        if (ivAvatar == null) {
            Log.w(TAG, "refreshUserAvatar: 未找到头像控件")
        } else {
            Log.d(TAG, "refreshUserAvatar: 找到头像控件，开始加载")
            loadUserAvatar(ivAvatar)
        }
    }
    
    /**
     * 加载用户头像
     * @param ivAvatar 头像ImageView
     */
    private fun loadUserAvatar(ivAvatar: CircleImageView?) {
        if (ivAvatar == null) {
            Log.w(TAG, "loadUserAvatar: ivAvatar is null")
            return
        }
        
        try {
            // The avatar URL is used only when the user is logged in and the stored portrait is
            // non-empty. Every other case shows the bundled default image.
            val userSession = UserSession.getInstance(requireContext())
            val isLoggedIn = userSession.isLoggedIn()
            val userInfo = userSession.getUserInfo()

            Log.d(TAG, "loadUserAvatar: isLoggedIn=$isLoggedIn, userInfo=${userInfo != null}, portrait=${userInfo?.portrait}")

            if (isLoggedIn && userInfo != null && !userInfo.portrait.isNullOrEmpty()) {
                // 登录状态：显示用户头像
                Log.d(TAG, "加载用户头像: ${userInfo.portrait}")
                Glide.with(this)
                    .load(userInfo.portrait)
                    .placeholder(com.zalletix.nom.R.drawable.tx)
                    .error(com.zalletix.nom.R.drawable.tx)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            Log.e(TAG, "用户头像加载失败: ${userInfo.portrait}", e)
                            // Returning false lets Glide apply the error drawable set above.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            Log.d(TAG, "用户头像加载成功: ${userInfo.portrait}")
                            // Returning false lets Glide put the loaded image into ivAvatar.
                            return false
                        }
                    })
                    .into(ivAvatar)
            } else {
                // 未登录状态或头像URL为空：显示默认头像
                Log.d(TAG, "使用默认头像，原因: isLoggedIn=$isLoggedIn, userInfo=${userInfo != null}, portrait=${userInfo?.portrait}")
                ivAvatar.setImageResource(com.zalletix.nom.R.drawable.tx)
            }
        } catch (e: Exception) {
            Log.e(TAG, "加载用户头像失败", e)
            // 发生错误时显示默认头像
            ivAvatar.setImageResource(com.zalletix.nom.R.drawable.tx)
        }
    }
}
