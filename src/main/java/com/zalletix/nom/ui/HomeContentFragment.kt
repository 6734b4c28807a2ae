/*
 * Shows the home feed: a pull-to-refresh list whose single CategoryAdapter receives carousel and
 * banner ads, shortcut entries, a carousel, a recommend block, a Mengjiang block and per-category
 * video rows. onViewCreated builds the views and then calls loadData, which sets isLoading and
 * starts three independent requests for ads, shortcuts and categories. Only the category request's
 * callbacks clear isLoading and the refresh spinner. If a category callback arrives after the
 * fragment lost its view, it sets pendingReload instead, and onResume reloads when that flag is
 * set or the list is empty. Video clicks open the detail screen, More opens the category filter
 * screen, and shortcuts open their URL.
 */
package com.zalletix.nom.ui

import android.content.Intent
import android.graphics.Color
import android.net.Uri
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
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zalletix.nom.R
import com.zalletix.nom.adapter.CategoryAdapter
import com.zalletix.nom.api.CacheControlUtils
import com.zalletix.nom.api.RetrofitClient
import com.zalletix.nom.manager.AdBannerManager
import com.zalletix.nom.model.AdBanner
import com.zalletix.nom.model.CategoryItem
import com.zalletix.nom.model.CategoryResponse
import com.zalletix.nom.model.ShortcutItem
import com.zalletix.nom.model.ShortcutResponse
import com.zalletix.nom.utils.AdConfigManager
import com.zalletix.nom.utils.FeedAdManager
import com.zalletix.nom.utils.StartupFailureHandler
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeContentFragment : Fragment() {

    private val TAG = "HomeContentFragment"

    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var categoryAdapter: CategoryAdapter
    /**
     * Guards loadData against overlapping runs. It is set in loadData and cleared only in the
     * category request's callbacks, so the ad and shortcut requests never hold it.
     */
    private var isLoading: Boolean = false
    /**
     * Set when a category callback finds the fragment detached or without a view. onResume
     * consumes it to retry the load once.
     */
    private var pendingReload = false

    companion object {
        /**
         * Takes no arguments, so there is no Bundle to restore. Every load starts from the
         * network.
         */
        fun newInstance(): HomeContentFragment {
            return HomeContentFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(TAG, "onViewCreated: 初始化视图")

        // initViews must run first. loadData writes to swipeRefreshLayout and the callbacks use
        // categoryAdapter and recyclerView, all of which are lateinit and assigned there.
        initViews(view)
        loadData()
    }

    override fun onResume() {
        super.onResume()
        // 恢复自动滚动
        if (::categoryAdapter.isInitialized) {
            // This is paired with stopAutoScroll in onPause, so the carousel only scrolls while
            // the fragment is resumed. The isInitialized check covers a resume before initViews
            // has assigned the adapter.
            categoryAdapter.startAutoScroll()
        }

        // 如果之前因 fragment 被分离导致无法刷新，或列表为空，则在页面恢复后进行一次补偿加载
        val viewOk = view != null
        // Sentinels keep these two cases apart from an empty list. A missing adapter gives -1. An
        // unassigned lateinit recyclerView throws, and the catch gives -2. Neither value counts as
        // empty below.
        val listCount = try { recyclerView.adapter?.itemCount ?: -1 } catch (e: Exception) { -2 }
        Log.d(TAG, "onResume: isAdded=${isAdded}, viewOk=${viewOk}, listCount=${listCount}, pendingReload=${pendingReload}, isLoading=${isLoading}")
        val listEmpty = listCount == 0
        // Example: after a detached callback, pendingReload=true and isLoading=false, so a reload
        // runs. With listCount=0 and no flag, it also reloads. With listCount=-2, no flag, or a
        // request still running, nothing happens.
        if ((pendingReload || listEmpty) && !isLoading) {
            Log.d(TAG, "onResume: 触发补偿加载，pendingReload=${pendingReload}, listEmpty=${listEmpty}")
            // The flag is cleared before loadData, so one resume triggers only one compensating
            // load.
            pendingReload = false
            loadData()
        }
    }

    override fun onPause() {
        super.onPause()
        // 停止自动滚动
        if (::categoryAdapter.isInitialized) {
            categoryAdapter.stopAutoScroll()
        }
    }

    private fun initViews(view: View) {
        // 初始化下拉刷新
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)

        // 设置下拉刷新颜色
        swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_light,
            android.R.color.holo_green_light
        )
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE)

        // 设置下拉刷新监听
        swipeRefreshLayout.setOnRefreshListener {
            // 用户下拉刷新时通知缓存控制
            CacheControlUtils.onPullToRefresh()
            // Pull-to-refresh goes through the same loadData guard. A pull during a running load
            // is skipped, and the spinner stays on until that load's category callback clears it.
            loadData()
        }

        // 初始化RecyclerView
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // 禁用 item prefetch 和 item 动画
        (recyclerView.layoutManager as? LinearLayoutManager)?.isItemPrefetchEnabled = false
        recyclerView.setItemAnimator(null)

        // 初始化适配器
        categoryAdapter = CategoryAdapter()
        recyclerView.adapter = categoryAdapter

        // 设置视频点击监听
        categoryAdapter.setOnItemClickListener { video ->
            video.vodId?.let { videoId ->
                handleVideoClick(videoId)
            }
        }

        // 设置更多按钮点击监听
        categoryAdapter.setOnMoreClickListener { category ->
            // typeId is a String; non-numeric values such as the empty-string fallback do not
            // open the filter page.
            val typeId = category.typeId.toIntOrNull() ?: return@setOnMoreClickListener
            // type_id is sent as an Int parsed from the String typeId, so the receiving screen
            // gets a number, not the raw string.
            val intent = Intent(requireContext(), CategoryFilterActivity::class.java).apply {
                putExtra("category_name", category.name)
                putExtra("type_id", typeId)
            }
            startActivity(intent)
        }

        // 设置轮播图点击监听
        categoryAdapter.setOnBannerClickListener { video ->
            video.vodId?.let { videoId ->
                handleVideoClick(videoId)
            }
        }

        // 设置推荐视频点击监听
        categoryAdapter.setOnRecommendClickListener { video ->
            video.vodId?.let { videoId ->
                handleVideoClick(videoId)
            }
        }

        // 设置萌酱推荐点击监听
        categoryAdapter.setOnMengjiangClickListener { video ->
            video.vodId?.let { videoId ->
                handleVideoClick(videoId)
            }
        }

        // 设置快捷入口点击监听
        categoryAdapter.setOnShortcutClickListener { shortcut ->
            handleShortcutClick(shortcut)
        }
    }

    private fun loadData() {
        Log.d(TAG, "loadData: 开始加载数据")

        // 防止重复请求
        if (isLoading) {
            Log.d(TAG, "loadData: 已有请求正在进行，跳过本次请求")
            return
        }

        isLoading = true
        // The spinner is turned on here even for a programmatic load from onResume or refreshData.
        // It is turned off only in the category callbacks.
        swipeRefreshLayout.isRefreshing = true

        // 1. 首先单独加载广告数据
        loadAdBanners()

        // 2. 加载快捷入口数据
        loadShortcuts()

        // 3. 加载视频数据
        loadVideoData()
    }

    /**
     * 单独加载广告数据（优先加载）
     */
    private fun loadAdBanners() {
        Log.d(TAG, "loadAdBanners: 开始加载广告数据")

        // This callback does not check isAdded or view, unlike the Retrofit callbacks below. It
        // writes straight to the adapter.
        AdBannerManager.getInstance().loadAdBanners(object : AdBannerManager.AdBannerCallback {
            override fun onSuccess(
                carouselAds: List<AdBanner>,
                bannerAds: List<AdBanner>,
                playerAds: List<AdBanner>
            ) {
                Log.d(TAG, "广告数据加载成功: 轮播图${carouselAds.size}个, 横幅${bannerAds.size}个, 播放页面${playerAds.size}个")

                // 立即设置广告数据到适配器
                categoryAdapter.setCarouselAds(carouselAds)
                // Banner ads are stored without a notify. They appear on the next rebind, for
                // example from the deferred notify after the categories are processed.
                categoryAdapter.setAdBanners(bannerAds)

                // 刷新轮播图以显示广告 — 通过 post 将 notifyDataSetChanged 延后执行
                if (carouselAds.isNotEmpty()) {
                    Log.d(TAG, "重新绑定轮播图以包含广告数据（deferred notifyDataSetChanged）")
                    try {
                        // post queues the notify on the RecyclerView's message queue, so it runs
                        // on the main thread after the current layout or bind pass has finished.
                        recyclerView.post {
                            categoryAdapter.notifyDataSetChanged()
                        }
                    } catch (e: Exception) {
                        // recyclerView 可能未初始化，忽略
                    }
                }
            }

            override fun onError(message: String) {
                Log.e(TAG, "广告数据加载失败: $message")
            }
        })
    }

    /**
     * 加载快捷入口数据
     */
    private fun loadShortcuts() {
        Log.d(TAG, "loadShortcuts: 开始加载快捷入口数据")
        
        RetrofitClient.getApiService().getShortcuts().enqueue(object : Callback<ShortcutResponse> {
            override fun onResponse(
                call: Call<ShortcutResponse>,
                response: Response<ShortcutResponse>
            ) {
                // 检查Fragment是否仍然有效
                if (!isAdded || context == null || view == null) {
                    Log.w(TAG, "loadShortcuts: Fragment已分离，跳过处理")
                    return
                }
                
                if (response.isSuccessful) {
                    val shortcutResponse = response.body()
                    // Shortcuts treat code == 1 as success, whereas the category response below
                    // uses code == 200. A null body fails the safe-call check and takes the else
                    // branch.
                    if (shortcutResponse?.code == 1 && shortcutResponse.data != null) {
                        Log.d(TAG, "loadShortcuts: 快捷入口数据加载成功，数量: ${shortcutResponse.data.size}")
                        
                        // 设置快捷入口数据到适配器
                        categoryAdapter.setShortcutItems(shortcutResponse.data)
                    } else {
                        Log.w(TAG, "loadShortcuts: 快捷入口数据为空或格式错误")
                        // 设置空数据，隐藏快捷入口
                        categoryAdapter.setShortcutItems(emptyList())
                    }
                } else {
                    Log.e(TAG, "loadShortcuts: 快捷入口数据请求失败: ${response.code()}")
                    // 设置空数据，隐藏快捷入口
                    categoryAdapter.setShortcutItems(emptyList())
                }
            }

            override fun onFailure(call: Call<ShortcutResponse>, t: Throwable) {
                // 检查Fragment是否仍然有效
                if (!isAdded || context == null || view == null) {
                    Log.w(TAG, "loadShortcuts: Fragment已分离，跳过处理")
                    return
                }
                
                Log.e(TAG, "loadShortcuts: 快捷入口数据请求失败", t)
                // 设置空数据，隐藏快捷入口
                categoryAdapter.setShortcutItems(emptyList())
            }
        })
    }

    /**
     * 加载视频数据
     */
    private fun loadVideoData() {
        Log.d(TAG, "loadVideoData: 开始加载视频数据")

        val call = RetrofitClient.getApiService().getAllCategories()
        // The URL is read from call.request() before enqueue. This builds the request but does not
        // send it.
        Log.d(TAG, "loadData: API请求URL: ${call.request().url}")

        call.enqueue(object : Callback<CategoryResponse> {
            override fun onResponse(
                call: Call<CategoryResponse>,
                response: Response<CategoryResponse>
            ) {
                // 在 Fragment 可能已经被分离（不在 Activity 中或视图已销毁）时，直接忽略回调
                if (!isAdded || context == null || view == null) {
                    Log.w(TAG, "HomeContentFragment not added or context/view is null, ignoring response")
                    // 记录下需要补偿：在下次 onResume 时再加载
                    isLoading = false
                    pendingReload = true
                    return
                }

                // The flags are reset before the response is examined, so every branch below,
                // success or error, leaves loading finished.
                swipeRefreshLayout.isRefreshing = false
                isLoading = false

                if (response.isSuccessful) {
                    val categoryResponse = response.body()
                    Log.d(TAG, "onResponse: 响应成功，状态码: ${response.code()}")

                    if (categoryResponse != null) {
                        Log.d(
                            TAG,
                            "onResponse: 响应数据 code=${categoryResponse.code}, msg=${categoryResponse.msg}, 分类数量=${categoryResponse.data.size}"
                        )

                        // Only code 200 fills the list. Any other code keeps the previous rows and
                        // shows msg in a toast.
                        if (categoryResponse.code == 200) {
                            processData(categoryResponse)
                            // 打印 recycler 状态
                            val itemCount = try { recyclerView.adapter?.itemCount ?: -1 } catch (e: Exception) { -2 }
                            Log.d(TAG, "onResponse: 数据绑定完成, recycler itemCount=$itemCount")
                        } else {
                            showError("数据获取失败: ${categoryResponse.msg}")
                        }
                    } else {
                        Log.e(TAG, "onResponse: 响应体为空")
                        showError("数据获取失败: 响应体为空")
                    }
                } else {
                    // Reading errorBody can throw. The catch still shows the HTTP code, so the
                    // user gets a toast on either path.
                    try {
                        val errorBody = response.errorBody()?.string()
                        Log.e(
                            TAG,
                            "onResponse: 请求失败，状态码: ${response.code()}, 错误信息: $errorBody"
                        )
                        showError("网络请求失败: ${response.code()}")
                    } catch (e: Exception) {
                        Log.e(TAG, "onResponse: 解析错误响应失败", e)
                        showError("网络请求失败: ${response.code()}")
                    }
                }
            }

            override fun onFailure(
                call: Call<CategoryResponse>,
                t: Throwable
            ) {
                // 在 Fragment 已不可用时，记录并忽略
                if (!isAdded || context == null || view == null) {
                    Log.w(TAG, "HomeContentFragment not added or context/view is null, ignoring failure")
                    // 标记需要补偿加载
                    isLoading = false
                    pendingReload = true
                    return
                }

                swipeRefreshLayout.isRefreshing = false
                isLoading = false
                Log.e(TAG, "onFailure: API请求失败", t)

                // 检查是否是duanjuc.php请求失败
                val requestUrl = call.request().url.toString()
                if (StartupFailureHandler.shouldShowFailurePage(t, requestUrl)) {
                    Log.d(TAG, "检测到duanjuc.php请求失败，显示启动失败页面")
                    StartupFailureHandler.logStartupFailure("HomeContentFragment duanjuc.php请求失败", t)
                    activity?.let { StartupFailureHandler.showStartupFailurePage(it) }
                    return
                }

                showError("网络请求失败: ${t.message}")
            }
        })
    }

    private fun processData(response: CategoryResponse) {
        Log.d(TAG, "processData: 开始处理数据")

        // The adapter is cleared first, so rows from a previous load are not duplicated when
        // categories are added again below.
        categoryAdapter.clearCategories()

        // 处理轮播图数据（typeId="0"）
        val bannerItem = response.data.find { it.typeId == "0" }
        if (bannerItem != null && bannerItem.videos != null && bannerItem.videos.isNotEmpty()) {
            Log.d(TAG, "processData: 找到轮播图数据，数量: ${bannerItem.videos!!.size}")
            categoryAdapter.setBannerItems(bannerItem.videos!!)
        } else {
            Log.w(TAG, "processData: 未找到轮播图数据")
        }

        // 处理推荐数据（typeId="1"，typeName="推荐"）
        val recommendItem = response.data.find { it.typeId == "1" && it.typeName == "推荐" }
        if (recommendItem != null && recommendItem.videos != null && recommendItem.videos.isNotEmpty()) {
            // 从配置获取推荐列数，显示2行数据
            val columnCount = getRecommendColumns()
            // Example: with the default of 6 columns, maxItems is 12. A list of 20 videos is cut
            // to 12, and a list of 5 stays at 5. If the setting is 0, take returns an empty list
            // and the block is not set.
            val maxItems = columnCount * 2 // 置顶2行

            // 取前2行的数据
            val recommendVideos = recommendItem.videos!!.take(maxItems)

            if (recommendVideos.isNotEmpty()) {
                Log.d(
                    TAG,
                    "processData: 设置推荐数据，列数: $columnCount, 数量: ${recommendVideos.size}"
                )
                categoryAdapter.setRecommendItems(recommendVideos)
            }
        }

        // 处理萌酱推荐数据（typeId="2"，typeName="萌酱推荐"）
        val mengjiangItem = response.data.find { it.typeId == "2" && it.typeName == "萌酱推荐" }
        if (mengjiangItem != null && mengjiangItem.videos != null && mengjiangItem.videos.isNotEmpty()) {
            // Unlike the recommend block, this limit is fixed and does not come from
            // configuration.
            val maxItems = 6 // 萌酱推荐显示6个

            // 取前6个数据
            val mengjiangVideos = mengjiangItem.videos!!.take(maxItems)

            if (mengjiangVideos.isNotEmpty()) {
                Log.d(
                    TAG,
                    "processData: 设置萌酱推荐数据，数量: ${mengjiangVideos.size}"
                )
                categoryAdapter.setMengjiangItems(mengjiangVideos)
            }
        }

        // 处理其余分类数据
        for (i in response.data.indices) {
            val dataItem = response.data[i]

            // 跳过轮播图和推荐项目
            if (dataItem.typeId == "0" ||
                (dataItem.typeId == "1" && dataItem.typeName == "推荐") ||
                (dataItem.typeId == "2" && dataItem.typeName == "萌酱推荐")
            ) {
                continue
            }

            // A null videos list skips the category. An empty list still passes, and the category
            // is added with no videos.
            if (dataItem.videos == null) {
                Log.w(TAG, "processData: 分类[${dataItem.typeName}]的视频列表为null")
                continue
            }

            // 创建分类项目
            val categoryItem = CategoryItem(
                typeId = dataItem.typeId ?: "",
                name = dataItem.typeName ?: "未知分类"
            )

            // 取前6个视频用于显示
            val videos = dataItem.videos!!.take(6)

            // 添加分类（包括空分类）
            categoryAdapter.addCategory(categoryItem, videos)
            Log.d(
                TAG,
                "processData: 添加分类[${categoryItem.name}]成功，显示${videos.size}个视频"
            )
        }

        Log.d(TAG, "processData: 数据处理完成")
        try {
            // The adapter setters above are followed by one full rebind, posted so that it runs
            // after the current pass. The empty catch covers a RecyclerView that is not yet
            // assigned.
            recyclerView.post { categoryAdapter.notifyDataSetChanged() }
        } catch (e: Exception) {
        }
    }

    /**
     * 加载信息流广告
     */
    private fun loadFeedAds() {
        // When the flag is off, nothing is requested and the adapter receives no feed ads.
        if (!AdConfigManager.isFeedAdEnabled()) {
            Log.d(TAG, "信息流广告未启用，跳过加载")
            return
        }
        
        Log.d(TAG, "开始加载信息流广告")
        
        FeedAdManager.loadFeedAd(
            requireContext(),
            2,
            object : FeedAdManager.FeedAdCallback {
                override fun onAdLoaded(ads: List<TTFeedAd>) {
                    Log.d(TAG, "信息流广告加载成功，数量: ${ads.size}")
                    
                    // 确保在主线程中执行
                    if (isAdded && activity != null) {
                        activity?.runOnUiThread {
                            try {
                                categoryAdapter.addFeedAds(ads)
                            } catch (e: Exception) {
                                Log.e(TAG, "添加信息流广告失败", e)
                            }
                        }
                    }
                }
                
                override fun onAdFailed(code: Int, message: String) {
                    Log.e(TAG, "信息流广告加载失败: code=$code, message=$message")
                }
                
                override fun onAdShow(ad: TTFeedAd) {
                    Log.d(TAG, "信息流广告展示")
                }
                
                override fun onAdClick(ad: TTFeedAd) {
                    Log.d(TAG, "信息流广告被点击")
                }
                
                override fun onAdDismiss(ad: TTFeedAd) {
                    Log.d(TAG, "信息流广告关闭")
                }
            }
        )
    }

    private fun showError(message: String) {
        Log.e(TAG, "showError: $message")
        // requireContext throws when detached. The category callbacks call this only after their
        // isAdded, context and view check.
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    private fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    private fun handleVideoClick(videoId: String) {
        // 跳转到视频详情页
        navigateToVideoDetail(videoId)
    }

    private fun navigateToVideoDetail(videoId: String) {
        VideoDetailActivity.start(requireContext(), videoId)
    }

    /**
     * 刷新数据
     */
    fun refreshData() {
        // Calls made while the fragment is not attached are ignored. loadData's own isLoading
        // guard still applies.
        if (isAdded) {
            loadData()
        }
    }

    /**
     * 获取推荐视频的列数
     */
    private fun getRecommendColumns(): Int {
        return try {
            // A null systemSettings or a null recommendColumns gives 6. An exception while reading
            // also falls back to 6 in the catch.
            AdConfigManager.systemSettings?.recommendColumns ?: 6
        } catch (e: Exception) {
            Log.w(TAG, "获取推荐列数失败，使用默认值6", e)
            6 // 默认值
        }
    }

    /**
     * 处理快捷入口点击事件
     */
    private fun handleShortcutClick(shortcut: ShortcutItem) {
        Log.d(TAG, "handleShortcutClick: 点击快捷入口 - 名称: ${shortcut.name}, URL: ${shortcut.targetUrl}")
        
        try {
            // 使用Intent打开外部浏览器
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(shortcut.targetUrl))
            startActivity(intent)
        } catch (e: Exception) {
            Log.e(TAG, "handleShortcutClick: 打开浏览器失败", e)
            Toast.makeText(requireContext(), "打开浏览器失败: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }
}
