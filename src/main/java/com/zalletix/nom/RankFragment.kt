/*
 * Shows ranking categories as tabs over a ViewPager, with one RankCategoryFragment per category.
 * onCreateView wires the back and retry buttons, starts an asynchronous system-settings request,
 * and subscribes to LiveData from the shared RankingDataManager. Each non-empty category list is
 * copied into typeList and the pager adapter and tabs are rebuilt. An empty list while nothing is
 * loading triggers a preload request. The settings reply sets the tab highlight colour and the
 * header background image, and any failure falls back to built-in defaults.
 */
package com.zalletix.nom

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.zalletix.nom.manager.RankingDataManager
import com.zalletix.nom.model.TypeFilter
import com.google.android.material.tabs.TabLayout

class RankFragment : Fragment() {

    private val TAG = "RankFragment"
    /**
     * The adapter receives this same list object, so clearing and refilling it here also changes
     * the adapter's page count and titles.
     */
    private val typeList = mutableListOf<TypeFilter>()
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager
    private var pagerAdapter: RankingPagerAdapter? = null
    /**
     * Written only by onPageSelected in the listener added in setupViewPagerAndTabs.
     */
    private var currentPosition = 0 // 记录当前选中的标签位置

    /**
     * Its LiveData are observed with viewLifecycleOwner, so observers registered here stop when
     * this fragment's view is destroyed.
     */
    private val dataManager: RankingDataManager = RankingDataManager.getInstance()
    /**
     * Hex colour string given to Color.parseColor, and reset to this same value by
     * handleSettingsLoadError.
     */
    private var tabSelectedColor: String = "#FF9800" // 默认标签选中颜色

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root is not attached here (attachToRoot is false) because the fragment manager adds
        // it to the container.
        val view = inflater.inflate(R.layout.fragment_ranking, container, false)

        // 初始化视图
        tabLayout = view.findViewById(R.id.tab_layout)
        viewPager = view.findViewById(R.id.view_pager)

        // 获取返回按钮并设置点击事件
        val btnBack = view.findViewById<View>(R.id.btn_back)
        // 只有在RankingActivity中才显示返回按钮
        if (activity is com.zalletix.nom.ui.RankingActivity) {
            btnBack?.visibility = View.VISIBLE
            btnBack?.setOnClickListener {
                activity?.finish() // 关闭页面
            }
        } else {
            // 在底部导航中隐藏返回按钮
            btnBack?.visibility = View.GONE
        }

        // 设置重试按钮点击事件
        val btnRetry = view.findViewById<Button>(R.id.btn_retry)
        // Retry only asks the manager to refresh. New data and loading changes arrive through the
        // observers set up in observeRankingData, not through this listener.
        btnRetry?.setOnClickListener {
            // 隐藏错误状态
            view.findViewById<View>(R.id.error_view)?.visibility = View.GONE

            // 显示加载中
            showLoading(true)

            // 重新加载数据
            dataManager.refreshRankingData()
        }

        // 加载系统设置（包括标签选中颜色）
        loadSystemSettings()

        // 观察数据管理器的数据变化
        observeRankingData(view)

        return view
    }

    private fun observeRankingData(view: View) {
        // 观察加载状态
        dataManager.isLoading.observe(viewLifecycleOwner, Observer { isLoading ->
            showLoading(isLoading)
        })

        // 观察分类数据变化
        dataManager.typeListData.observe(viewLifecycleOwner, Observer { types ->
            if (!types.isNullOrEmpty()) {
                // Clearing first makes a later emission replace the list instead of appending, so
                // 5 categories followed by 3 leaves 3. A null or empty emission while the manager
                // is not loading calls fetchTypeList instead.
                typeList.clear()
                typeList.addAll(types)

                // 设置ViewPager
                setupViewPagerAndTabs()
                Log.d(TAG, "获取到${typeList.size}个分类")

                // 隐藏错误状态
                view.findViewById<View>(R.id.error_view)?.visibility = View.GONE
            } else if (!dataManager.isLoading.value!!) {
                // 如果没有数据且不在加载中，执行查询
                fetchTypeList()
            }
        })
    }

    /**
     * Shows the loading layout, then asks the manager to preload. The result comes back through
     * the typeListData observer, and only an exception thrown synchronously reaches the error
     * state.
     */
    private fun fetchTypeList() {
        try {
            showLoading(true)

            // 预加载分类数据
            dataManager.preloadTypeList()
        } catch (e: Exception) {
            Log.e(TAG, "获取排行榜分类失败", e)
            showErrorState()
        }
    }

    /**
     * Toggles only the tabs, pager, empty view and error view. Passing false shows the tabs and
     * pager again but does not restore the empty or error views. It runs on every isLoading
     * change.
     */
    private fun showLoading(show: Boolean) {
        if (show) {
            // 显示加载中，隐藏其他内容
            tabLayout.visibility = View.GONE
            viewPager.visibility = View.GONE
            // view is null until onCreateView returns, and these lookups are then skipped.
            view?.findViewById<View>(R.id.empty_view)?.visibility = View.GONE
            view?.findViewById<View>(R.id.error_view)?.visibility = View.GONE
        } else {
            // 隐藏加载中，显示内容
            tabLayout.visibility = View.VISIBLE
            viewPager.visibility = View.VISIBLE
        }
    }

    /**
     * Runs on each non-empty category emission. Each run creates a new adapter and adds one more
     * page-change listener, while earlier listeners stay registered.
     */
    private fun setupViewPagerAndTabs() {
        // 创建FragmentStatePagerAdapter
        pagerAdapter = RankingPagerAdapter(childFragmentManager, typeList)
        viewPager.adapter = pagerAdapter

        // 设置ViewPager页面变化监听器
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                currentPosition = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // 关联TabLayout和ViewPager
        tabLayout.setupWithViewPager(viewPager)

        // 确保标签适配器正确设置
        tabLayout.post {
            // post defers the relayout until after setupWithViewPager has built the tabs from the
            // adapter's titles.
            tabLayout.requestLayout()
            Log.d(TAG, "TabLayout设置完成，共${typeList.size}个标签")
        }

    }

    /**
     * Hides the tabs and pager and shows the empty view. It leaves the error view as it is.
     */
    private fun showEmptyState() {
        tabLayout.visibility = View.GONE
        viewPager.visibility = View.GONE
        view?.findViewById<View>(R.id.empty_view)?.visibility = View.VISIBLE
    }

    /**
     * Reached from fetchTypeList's catch block. It hides the content and shows the error view that
     * the retry button later hides.
     */
    private fun showErrorState() {
        tabLayout.visibility = View.GONE
        viewPager.visibility = View.GONE
        view?.findViewById<View>(R.id.error_view)?.visibility = View.VISIBLE
    }

    /**
     * Uses an enqueued Retrofit call, so the result arrives later in a callback. Every outcome
     * ends in updateTabLayoutColors and loadRankHeaderBackground, using either the server colour
     * or the default.
     */
    private fun loadSystemSettings() {
        try {
            val apiService = com.zalletix.nom.api.ApiClient.getApiService()

            apiService.getSystemSettings().enqueue(object : retrofit2.Callback<com.zalletix.nom.model.SystemSettingsResponse> {
                override fun onResponse(call: retrofit2.Call<com.zalletix.nom.model.SystemSettingsResponse>,
                                        response: retrofit2.Response<com.zalletix.nom.model.SystemSettingsResponse>) {
                    if (response.isSuccessful) {
                        val settingsResponse = response.body()
                        // Success needs an HTTP 2xx reply, a body code of 1 and non-null data.
                        // Anything else, such as code 0, takes the default path.
                        if (settingsResponse?.code == 1 && settingsResponse.data != null) {
                            // 更新系统设置（包括背景图）
                            com.zalletix.nom.utils.SystemSettingsManager.updateSettings(settingsResponse.data!!)

                            // 获取标签选中颜色
                            tabSelectedColor = settingsResponse.data!!.tabSelectedColor

                            // 更新标签颜色
                            updateTabLayoutColors()

                            // 加载排行榜背景图
                            loadRankHeaderBackground()

                            Log.d(TAG, "系统设置加载成功")
                            Log.d(TAG, "标签选中颜色: $tabSelectedColor")
                        } else {
                            Log.e(TAG, "系统设置响应错误: ${settingsResponse?.message}")
                            // 使用默认设置
                            handleSettingsLoadError()
                        }
                    } else {
                        Log.e(TAG, "系统设置请求失败: ${response.code()}")
                        handleSettingsLoadError()
                    }
                }

                override fun onFailure(call: retrofit2.Call<com.zalletix.nom.model.SystemSettingsResponse>, t: Throwable) {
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
     * Only the tab colour is reset. The header image is still read from SystemSettingsManager, so
     * it can show values stored by an earlier successful load.
     */
    private fun handleSettingsLoadError() {
        // 使用默认设置
        tabSelectedColor = "#FF9800"

        // 更新标签颜色
        updateTabLayoutColors()

        // 加载默认背景
        loadRankHeaderBackground()

        Log.d(TAG, "使用默认标签选中颜色: $tabSelectedColor")
    }

    /**
     * Skipped when the view is gone, for example if the settings reply arrives after the view was
     * destroyed. An empty URL uses the bundled drawable, and Glide shows that same drawable while
     * loading and on error.
     */
    private fun loadRankHeaderBackground() {
        try {
            val ivRankingHeader = view?.findViewById<ImageView>(R.id.iv_ranking_header)
            if (ivRankingHeader != null) {
                val bgUrl = com.zalletix.nom.utils.SystemSettingsManager.getRankHeaderBgUrl()

                if (bgUrl.isNotEmpty()) {
                    // 处理URL（确保有完整的域名）
                    val fullUrl = if (bgUrl.startsWith("http://") || bgUrl.startsWith("https://")) {
                        bgUrl
                    } else {
                        com.zalletix.nom.api.ApiConfig.getBaseUrl() + "admin/uploads/backgrounds/" + bgUrl
                    }

                    Log.d(TAG, "加载自定义排行榜背景图: $fullUrl")

                    // 使用Glide加载自定义背景图
                    com.bumptech.glide.Glide.with(this)
                        .load(fullUrl)
                        .placeholder(R.drawable.drama_bg_rank_top)
                        .error(R.drawable.drama_bg_rank_top)
                        .into(ivRankingHeader)
                } else {
                    // 使用默认背景图
                    Log.d(TAG, "使用默认排行榜背景图")
                    ivRankingHeader.setImageResource(R.drawable.drama_bg_rank_top)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "加载排行榜背景图失败", e)
        }
    }

    private fun updateTabLayoutColors() {
        // Does nothing if the fragment has no activity. Otherwise it posts to the main thread
        // before touching the TabLayout.
        activity?.runOnUiThread {
            try {
                if (::tabLayout.isInitialized) {
                    // A malformed server value such as "orange1" makes parseColor throw
                    // IllegalArgumentException, and the catch block then applies the default
                    // orange and grey.
                    val selectedColor = Color.parseColor(tabSelectedColor)
                    val unselectedColor = Color.parseColor("#666666") // 未选中颜色

                    // 设置TabLayout的文字颜色
                    tabLayout.setTabTextColors(
                        unselectedColor,
                        selectedColor
                    )

                    // 设置TabLayout的指示器颜色
                    tabLayout.setSelectedTabIndicatorColor(selectedColor)

                    Log.d(TAG, "TabLayout颜色已更新: $tabSelectedColor")
                } else {
                    Log.w(TAG, "TabLayout未初始化")
                }
            } catch (e: Exception) {
                Log.e(TAG, "更新TabLayout颜色异常", e)
                // 设置默认颜色
                try {
                    val selectedColor = Color.parseColor("#FF9800")
                    val unselectedColor = Color.parseColor("#666666")

                    tabLayout.setTabTextColors(unselectedColor, selectedColor)
                    tabLayout.setSelectedTabIndicatorColor(selectedColor)
                } catch (e2: Exception) {
                    Log.e(TAG, "设置默认TabLayout颜色也失败", e2)
                }
            }
        }
    }

    /**
     * Requests categories again whenever the fragment resumes with an empty list. typeList stays
     * empty until the observer fills it.
     */
    override fun onResume() {
        super.onResume()
        // 重新获取数据（如果需要）
        if (typeList.isEmpty()) {
            fetchTypeList()
        }
    }

    /**
     * The body is empty and super is not called, so nothing is written to outState here.
     */
    override fun onSaveInstanceState(outState: Bundle) {
    }

    /**
     * Only the visible page's fragment is moved to the resumed state, because of
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT.
     */
    inner class RankingPagerAdapter(
        fm: androidx.fragment.app.FragmentManager,
        private val typeList: List<TypeFilter>
    ) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Keyed by page position, so getItem returns the same fragment for a position it has
         * already created.
         */
        private val fragments = mutableMapOf<Int, RankCategoryFragment>()

        override fun getCount(): Int = typeList.size

        override fun getItem(position: Int): Fragment {
            // type_id is a string. A null or non-numeric value such as "abc" becomes 0 before it
            // is passed to newInstance.
            val typeIdStr = typeList[position].type_id
            val typeId = typeIdStr?.toIntOrNull() ?: 0

            return if (fragments.containsKey(position)) {
                fragments[position]!!
            } else {
                val fragment = RankCategoryFragment.newInstance(typeId)
                fragments[position] = fragment
                fragment
            }
        }

        override fun getPageTitle(position: Int): CharSequence {
            // A category with a null name gets the fallback title.
            return typeList[position].name ?: "未知分类"
        }
    }
}
