/*
 * Builds the app's main screen: a bottom bar of six tabs, with one fragment per tab shown in a
 * single container. onCreate first runs ConfigManager.init, then waits for AppStatusChecker and
 * only continues when it allows. That next step sets up the edge-to-edge window, binds the bar
 * views and loads the Home fragment. It also starts an asynchronous system-settings request whose
 * reply can recolor the tabs, replace their icons and hide the four middle tabs; a failed request
 * falls back to defaults or to a startup failure page. Tab state lives in currentNavIndex and
 * currentFragment: setNavSelected updates the first and loadFragment updates the second. Login
 * changes are handled in two places, onResume and a private broadcast receiver, which sync play
 * records and refresh the Mine and Home fragments.
 */
package com.zalletix.nom

import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.api.CacheControlUtils
import com.zalletix.nom.model.SystemSettings
import com.zalletix.nom.ui.InviteCodeActivity
import com.zalletix.nom.utils.AdConfigManager
import com.zalletix.nom.utils.AppStatusChecker
import com.zalletix.nom.utils.CloudPlayRecordManager
import com.zalletix.nom.utils.ConfigManager
import com.zalletix.nom.utils.InterstitialAdManager
import com.zalletix.nom.utils.StartupFailureHandler
import com.zalletix.nom.utils.StatusBarColorManager
import com.zalletix.nom.utils.UmengManager
import com.zalletix.nom.utils.UserSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.o

class MainActivity : AppCompatActivity() {

    private lateinit var sharedPreferences: SharedPreferences

    // 底部导航相关
    private lateinit var navHome: LinearLayout
    private lateinit var navRank: LinearLayout
    private lateinit var navSchedule: LinearLayout
    private lateinit var navShortDrama: LinearLayout
    private lateinit var navDiscover: LinearLayout
    private lateinit var navMine: LinearLayout

    /**
     * Icons here and texts below are declared in tab order, index 0 (Home) to 5 (Mine).
     * setNavSelected's when branches and its allIcons/allTexts lists depend on that order, as do
     * the indices passed to handleNavClick.
     */
    private lateinit var ivHome: android.widget.ImageView
    private lateinit var ivRank: android.widget.ImageView
    private lateinit var ivSchedule: android.widget.ImageView
    private lateinit var ivShortDrama: android.widget.ImageView
    private lateinit var ivDiscover: android.widget.ImageView
    private lateinit var ivMine: android.widget.ImageView

    private lateinit var tvHome: android.widget.TextView
    private lateinit var tvRank: android.widget.TextView
    private lateinit var tvSchedule: android.widget.TextView
    private lateinit var tvShortDrama: android.widget.TextView
    private lateinit var tvDiscover: android.widget.TextView
    private lateinit var tvMine: android.widget.TextView

    // 协程作用域
    private val mainScope = CoroutineScope(Dispatchers.Main + kotlinx.coroutines.SupervisorJob())

    // 动态配置数据
    private var navSelectedColor: String = "#FF9800" // 默认颜色
    /**
     * An empty URL means loadNavigationIcon uses the bundled drawable instead. A successful
     * settings response overwrites these fields, and handleSettingsLoadError resets them all to
     * empty.
     */
    private var homeIconUrl: String = ""
    private var rankIconUrl: String = ""
    private var scheduleIconUrl: String = ""
    private var shortDramaIconUrl: String = ""
    private var discoverIconUrl: String = ""
    private var mineIconUrl: String = ""

    // 片段实例
    private val homeFragment by lazy { HomeFragment() }
    /**
     * Each tab fragment is lazy, so it is created the first time a tab click, a switch method, a
     * refresh or a back press touches it. Reading mineFragment.isAdded in refreshMineFragment can
     * create an instance that is not yet attached, and that check then returns false.
     */
    private val rankFragment by lazy { RankFragment() }
    private val scheduleFragment by lazy { ScheduleFragment() }
    private val shortDramaFragment by lazy { ShortDramaFragment() }
    private val discoverFragment by lazy { DiscoverFragment() }
    private val mineFragment by lazy { MineFragment() }

    // 当前页面索引
    private var currentNavIndex = 0

    /**
     * The fragment currently shown in fragment_container. loadFragment hides it before showing the
     * next one, and onBackPressed decides what to do from its type. It stays null until the first
     * loadFragment call.
     */
    private var currentFragment: Fragment? = null

    // 用户会话管理
    private lateinit var userSession: UserSession
    private lateinit var cloudPlayRecordManager: CloudPlayRecordManager

    // 用户状态变更广播接收器
    private var userStatusReceiver: BroadcastReceiver? = null

    // 上次登录状态（用于检测登录状态变化）
    private var lastLoginStatus: Boolean = false

    /**
     * Name of the private preferences file opened in continueInitialization.
     */
    private val PREF_NAME = "app_preferences"
    private val KEY_WELCOME_SHOWN = "welcome_dialog_shown"

    companion object {
        private const val TAG = "MainActivity"
    }

    /**
     * Until AppStatusChecker calls back with canContinue true, no content view, views or session
     * objects exist. If it reports false, every lateinit field stays unset, which is why onResume
     * checks userSession.isInitialized before reading login state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 首先初始化配置管理器
        ConfigManager.init(this)

        // 检查应用状态
        AppStatusChecker.checkAppStatus(this) { canContinue ->
            if (canContinue) {
                // 应用状态正常，继续初始化
                continueInitialization(savedInstanceState)
            }
        }
    }

    /**
     * The order of steps matters. initViews must bind the bar views before setNavSelected,
     * loadFragment or the settings callbacks touch them. lastLoginStatus is captured here so that
     * onResume has a baseline to compare against.
     */
    private fun continueInitialization(savedInstanceState: Bundle?) {
        // 启用边到边显示
        androidx.core.view.WindowCompat.setDecorFitsSystemWindows(window, false)

        // 设置状态栏为白色背景
        window.statusBarColor = Color.WHITE
        // 设置状态栏图标为深色（适合白色背景）
        val windowInsetsController =
            androidx.core.view.WindowCompat.getInsetsController(window, window.decorView)
        // Dark status-bar icons keep them visible on the white bar set just above.
        windowInsetsController.isAppearanceLightStatusBars = true

        setContentView(R.layout.activity_main)

        // 处理WindowInsets - 适配状态栏和导航栏
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // 设置内边距，只给底部导航栏留出空间，顶部状态栏不留空间
            view.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            // The window no longer fits system windows, so the root gets padding on the left,
            // right and bottom from the system bars, but a top padding of 0; content therefore
            // draws under the white status bar. The insets are returned unchanged.
            insets
        }

        // 统计页面进入
        UmengManager.onPageStart(this, "MainActivity")

        // Android 15状态栏检测
        if (android.os.Build.VERSION.SDK_INT >= 35) {
            // Only runs on SDK level 35 or higher, and the system info is only logged.
            val systemInfo = StatusBarColorManager.getSystemInfo()
            Log.d(TAG, "Android 15检测到，系统信息: $systemInfo")
        }

        sharedPreferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

        // 初始化用户会话管理器
        userSession = UserSession.getInstance(this)
        cloudPlayRecordManager = CloudPlayRecordManager.getInstance()
        // init must run before performFullSync is called from syncPlayRecordsOnStartup a few lines
        // below.
        cloudPlayRecordManager.init(this)

        // 记录初始登录状态
        lastLoginStatus = userSession.isLoggedIn()

        // Binds every nav view and click listener. All later steps that read navX, ivX or tvX
        // depend on this running first.
        initViews()
        // Returns at once; the response arrives later. On success its callback calls
        // setNavSelected(currentNavIndex), so a tab picked before the reply keeps its selection
        // but takes the new color.
        loadSystemSettings()

        // 预加载插屏广告
        preloadInterstitialAd()

        // 应用启动时同步播放记录
        syncPlayRecordsOnStartup()

        setNavSelected(0) // 设置初始选中状态
        // Fragments added before a recreation are restored by the FragmentManager before the
        // content view exists, so their views never reach fragment_container. They are removed and
        // homeFragment is loaded anew. setNavSelected(0) still runs every time so the nav bar
        // starts in a defined state.
        if (savedInstanceState != null) {
            val restoreTransaction = supportFragmentManager.beginTransaction()
            supportFragmentManager.fragments
                .filter { it.id == R.id.fragment_container }
                .forEach { restoreTransaction.remove(it) }
            // This removal is queued before the add that loadFragment(homeFragment) queues below.
            // Committed transactions run in order, so the stale fragments are gone before Home is
            // added.
            restoreTransaction.commitAllowingStateLoss()
        }
        // currentFragment is still null here, so nothing is hidden and homeFragment is added to
        // the container rather than shown.
        loadFragment(homeFragment)

        // Runs after Home is loaded. With navigate_to_home set, it calls handleNavClick(0), which
        // returns at once because setNavSelected(0) already set currentNavIndex to 0.
        handleNavigationIntent()
        // An invite_code extra in the launch intent wins; the clipboard is only checked when that
        // extra is absent.
        checkInviteCode()
        showWelcomeDialog()

        // 注册用户状态变更广播接收器
        registerUserStatusReceiver()
    }

    /**
     * Compares the current login state with the one saved at creation or at the last resume. Going
     * from false to true syncs play records, refreshes the Home avatar and refreshes Mine. Going
     * from true to false only refreshes the avatar. The isInitialized guard skips all of this when
     * startup was stopped by AppStatusChecker.
     */
    override fun onResume() {
        super.onResume()

        // 检查登录状态是否发生变化，变化时刷新首页头像，登录后同步播放记录并刷新个人中心
        if (::userSession.isInitialized) {
            val currentLoginStatus = userSession.isLoggedIn()

            if (!lastLoginStatus && currentLoginStatus) {
                // 用户刚刚登录，同步播放记录
                Log.d(TAG, "检测到用户登录，开始同步播放记录")
                syncPlayRecordsAfterLogin()
            }

            if (lastLoginStatus != currentLoginStatus) {
                // 登录状态发生变化，刷新首页头像和个人中心
                Log.d(TAG, "登录状态发生变化，刷新首页头像和个人中心")
                refreshHomeAvatar()

                // 如果用户刚刚登录，同时刷新个人中心页面
                if (currentLoginStatus) {
                    Log.d(TAG, "用户刚刚登录，刷新个人中心")
                    refreshMineFragment()
                }
            }

            // 更新上次登录状态
            lastLoginStatus = currentLoginStatus
        }
    }

    /**
     * The intent extra takes precedence and returns early. Otherwise the first clipboard item is
     * read. Its text counts as an invite only when it contains both fixed marker phrases. A null
     * clip, zero items or null text all lead to no action.
     */
    private fun checkInviteCode() {
        // 1. 从 Intent 扩展数据检查
        val inviteCode = intent.getStringExtra("invite_code")
        if (!inviteCode.isNullOrEmpty()) {
            InviteCodeActivity.start(this, inviteCode)
            return
        }

        // 2. 如果没有，检查剪贴板
        try {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = clipboard.primaryClip
            if (clip != null && clip.itemCount > 0) {
                val item = clip.getItemAt(0)
                val text = item.text?.toString() ?: ""

                if (text.contains("BILFUN影视大全APP") && text.contains("一起看")) {
                    // 发现邀请码
                    showInviteCodeDialog(text)
                }
            }
        } catch (e: Exception) {
            // Any exception while reading the clipboard is logged and swallowed, so startup
            // carries on.
            Log.e(TAG, "检查剪贴板失败", e)
        }
    }

    private fun showInviteCodeDialog(clipText: String) {
    }


    private fun showWelcomeDialog() {

    }

    /**
     * Ignores taps on the tab that is already selected. The check uses currentNavIndex, not
     * currentFragment, so the two must be kept in step.
     */
    private fun handleNavClick(index: Int, fragment: Fragment) {
        if (currentNavIndex == index) {
            return
        }

        // 直接切换导航
        performNavSwitch(index, fragment)
    }

    /**
     * setNavSelected also writes currentNavIndex, so the index and the shown fragment agree once
     * this returns.
     */
    private fun performNavSwitch(index: Int, fragment: Fragment) {
        setNavSelected(index)
        loadFragment(fragment)
        currentNavIndex = index
    }

    private fun resetWelcomeDialogStatus() {
        // 提示欢迎弹窗每次启动都会显示
        Toast.makeText(this, "欢迎弹窗现在每次启动都会显示", Toast.LENGTH_SHORT).show()
    }

    private fun showToast(message: String) {
        // 空实现
    }

    /**
     * Success needs HTTP 2xx, a body code of 1 and non-null data; the settings then replace the
     * seven config fields and the bar is redrawn. A 500-or-higher status, a network failure or a
     * thrown exception opens the startup failure page instead, but only if
     * StartupFailureHandler.shouldShowFailurePage accepts it. Every other outcome ends in
     * handleSettingsLoadError.
     */
    private fun loadSystemSettings() {
        try {
            // 使用Retrofit从服务端获取系统设置
            val call = ApiClient.apiService.getSystemSettings()

            call.enqueue(object : retrofit2.Callback<com.zalletix.nom.model.SystemSettingsResponse> {
                override fun onResponse(
                    call: retrofit2.Call<com.zalletix.nom.model.SystemSettingsResponse>,
                    response: retrofit2.Response<com.zalletix.nom.model.SystemSettingsResponse>
                ) {
                    if (response.isSuccessful) {
                        val systemSettingsResponse = response.body()
                        // An empty body makes systemSettingsResponse?.code null, which fails the
                        // comparison with 1 and leads to the error branch.
                        if (systemSettingsResponse?.code == 1 && systemSettingsResponse.data != null) {
                            val settings = systemSettingsResponse.data!!

                            navSelectedColor = settings.navSelectedColor
                            homeIconUrl = settings.homeIconUrl
                            rankIconUrl = settings.rankIconUrl
                            scheduleIconUrl = settings.scheduleIconUrl
                            shortDramaIconUrl = settings.shortDramaIconUrl
                            discoverIconUrl = settings.discoverIconUrl
                            mineIconUrl = settings.mineIconUrl

                            // The bar is redrawn here, and setNavSelected runs after the fields
                            // change so that the current tab takes the new navSelectedColor.
                            runOnUiThread {
                                updateNavigationIcons()
                                updateNavigationVisibility(settings)
                                setNavSelected(currentNavIndex)
                            }

                            Log.d(TAG, "系统设置加载成功")
                            Log.d(TAG, "导航选中颜色: $navSelectedColor")
                            Log.d(TAG, "底部导航图标URL已更新")
                        } else {
                            Log.e(
                                TAG,
                                "系统设置响应错误: ${systemSettingsResponse?.message}"
                            )
                            handleSettingsLoadError()
                        }
                    } else {
                        Log.e(
                            TAG,
                            "系统设置请求失败: ${response.code()}"
                        )

                        // 检查是否应该显示启动失败页面
                        if (response.code() >= 500) {
                            // Only status codes of 500 or more are wrapped in an exception for the
                            // failure check. For example, a 404 goes straight to
                            // handleSettingsLoadError, while a 503 may show the failure page.
                            val exception = Exception("服务器错误: ${response.code()}")
                            if (StartupFailureHandler.shouldShowFailurePage(exception)) {
                                Log.d(
                                    TAG,
                                    "检测到服务器错误，显示启动失败页面"
                                )
                                StartupFailureHandler.logStartupFailure(
                                    "MainActivity 服务器错误: ${response.code()}",
                                    exception
                                )
                                StartupFailureHandler.showStartupFailurePage(this@MainActivity)
                                // Returning here skips handleSettingsLoadError once the failure
                                // page has been shown.
                                return
                            }
                        }
                        handleSettingsLoadError()
                    }
                }

                override fun onFailure(
                    call: retrofit2.Call<com.zalletix.nom.model.SystemSettingsResponse>,
                    t: Throwable
                ) {
                    Log.e(TAG, "系统设置加载失败", t)

                    // 检查是否应该显示启动失败页面
                    if (StartupFailureHandler.shouldShowFailurePage(t)) {
                        Log.d(TAG, "检测到启动失败条件，显示启动失败页面")
                        StartupFailureHandler.logStartupFailure(
                            "MainActivity 系统设置加载失败",
                            t
                        )
                        StartupFailureHandler.showStartupFailurePage(this@MainActivity)
                    } else {
                        handleSettingsLoadError()
                    }
                }
            })

        } catch (e: Exception) {
            // Catches exceptions thrown while building or enqueuing the call itself, before any
            // callback runs.
            Log.e(TAG, "加载系统设置异常", e)

            // 检查是否应该显示启动失败页面
            if (StartupFailureHandler.shouldShowFailurePage(e)) {
                Log.d(TAG, "检测到启动失败条件，显示启动失败页面")
                StartupFailureHandler.logStartupFailure("MainActivity 系统设置加载异常", e)
                StartupFailureHandler.showStartupFailurePage(this)
            } else {
                handleSettingsLoadError()
            }
        }
    }

    /**
     * Resets the config fields to the same values as their initializers and makes the four
     * optional tabs visible again. It does not call updateNavigationIcons or setNavSelected, so
     * icons and colors stay as they were last drawn.
     */
    private fun handleSettingsLoadError() {
        // 使用默认值
        navSelectedColor = "#FF9800"
        homeIconUrl = ""
        rankIconUrl = ""
        scheduleIconUrl = ""
        shortDramaIconUrl = ""
        discoverIconUrl = ""
        mineIconUrl = ""

        // 默认情况下显示所有导航项
        runOnUiThread {
            navRank.visibility = android.view.View.VISIBLE
            navSchedule.visibility = android.view.View.VISIBLE
            navShortDrama.visibility = android.view.View.VISIBLE
            navDiscover.visibility = android.view.View.VISIBLE
        }

        Log.d(TAG, "使用默认导航选中颜色和图标")
        Log.d(TAG, "使用默认导航项可见性（全部显示）")
    }

    /**
     * Each tab gets its configured URL, or its bundled drawable when the URL is empty. The
     * drawable also serves as the placeholder and error image.
     */
    private fun updateNavigationIcons() {
        try {
            // 根据系统设置更新底部导航图标
            loadNavigationIcon(ivHome, homeIconUrl, R.drawable.home)
            loadNavigationIcon(ivRank, rankIconUrl, R.drawable.pzhb)
            loadNavigationIcon(ivSchedule, scheduleIconUrl, R.drawable.cele)
            loadNavigationIcon(ivShortDrama, shortDramaIconUrl, R.drawable.djj)
            loadNavigationIcon(ivDiscover, discoverIconUrl, R.drawable.fax)
            loadNavigationIcon(ivMine, mineIconUrl, R.drawable.my)

            Log.d(TAG, "底部导航图标更新完成")
        } catch (e: Exception) {
            Log.e(TAG, "更新底部导航图标失败", e)
        }
    }

    /**
     * With a non-empty URL, Glide shows defaultResId while loading and on error, and
     * Glide.with(this) ties the request to this activity's lifecycle. With an empty URL the
     * drawable is set directly. If starting the load throws, the drawable is set as well.
     */
    private fun loadNavigationIcon(
        imageView: android.widget.ImageView,
        iconUrl: String,
        defaultResId: Int
    ) {
        try {
            if (iconUrl.isNotEmpty()) {
                // 使用Glide加载网络图标
                com.bumptech.glide.Glide.with(this)
                    .load(iconUrl)
                    .placeholder(defaultResId)
                    .error(defaultResId)
                    .into(imageView)
                Log.d(TAG, "加载网络图标: $iconUrl")
            } else {
                // 使用默认本地图标
                imageView.setImageResource(defaultResId)
                Log.d(TAG, "使用默认图标: $defaultResId")
            }
        } catch (e: Exception) {
            Log.e(TAG, "加载导航图标失败: $iconUrl", e)
            // 加载失败时使用默认图标
            imageView.setImageResource(defaultResId)
        }
    }

    /**
     * Tints the icon rather than swapping images, so both bundled and downloaded icons take the
     * color. If Color.parseColor rejects a server color string, it throws; the catch then falls
     * back to #FF9800 when selected or #AAAAAA when not.
     */
    private fun updateNavIconColor(imageView: android.widget.ImageView, isSelected: Boolean) {
        try {
            if (isSelected) {
                // 选中时使用配置的颜色
                imageView.imageTintList =
                    android.content.res.ColorStateList.valueOf(Color.parseColor(navSelectedColor))
            } else {
                // 未选中时使用灰色
                imageView.imageTintList =
                    android.content.res.ColorStateList.valueOf(Color.parseColor("#AAAAAA"))
            }
        } catch (e: Exception) {
            Log.e(TAG, "更新导航图标颜色失败", e)
            // 使用默认颜色
            imageView.imageTintList =
                android.content.res.ColorStateList.valueOf(if (isSelected) Color.parseColor("#FF9800") else Color.parseColor(
                    "#AAAAAA"
                ))
        }
    }

    /**
     * Mirrors updateNavIconColor for the label: the configured color and bold text when selected,
     * gray and normal text otherwise, and always 12sp. An invalid navSelectedColor falls back to
     * #FF9800 in the catch.
     */
    private fun updateNavTextColor(textView: android.widget.TextView, isSelected: Boolean) {
        try {
            if (isSelected) {
                // 选中时使用配置的颜色
                textView.setTextColor(Color.parseColor(navSelectedColor))
                textView.typeface = android.graphics.Typeface.create(
                    "sans-serif",
                    android.graphics.Typeface.BOLD
                )
            } else {
                // 未选中时使用灰色
                textView.setTextColor(Color.parseColor("#AAAAAA"))
                textView.typeface = android.graphics.Typeface.create(
                    "sans-serif",
                    android.graphics.Typeface.NORMAL
                )
            }
            textView.textSize = 12f
        } catch (e: Exception) {
            Log.e(TAG, "更新导航文字颜色失败", e)
            // 使用默认颜色
            if (isSelected) {
                textView.setTextColor(Color.parseColor("#FF9800"))
                textView.textSize = 12f
                textView.typeface = android.graphics.Typeface.create(
                    "sans-serif",
                    android.graphics.Typeface.BOLD
                )
            } else {
                textView.setTextColor(Color.parseColor("#AAAAAA"))
                textView.textSize = 12f
                textView.typeface = android.graphics.Typeface.create(
                    "sans-serif",
                    android.graphics.Typeface.NORMAL
                )
            }
        }
    }

    /**
     * Only the four middle tabs follow the server flags; Home and Mine keep their layout
     * visibility. A tab hidden here is not deselected, and currentNavIndex may still point at it.
     */
    private fun updateNavigationVisibility(systemSettings: SystemSettings) {
        try {
            // 根据系统设置控制导航项的可见性
            navRank.visibility =
                if (systemSettings.showRanking) android.view.View.VISIBLE else android.view.View.GONE
            navSchedule.visibility =
                if (systemSettings.showSchedule) android.view.View.VISIBLE else android.view.View.GONE
            navShortDrama.visibility =
                if (systemSettings.showShortDrama) android.view.View.VISIBLE else android.view.View.GONE
            navDiscover.visibility =
                if (systemSettings.showDiscover) android.view.View.VISIBLE else android.view.View.GONE

            Log.d(TAG, "导航项可见性已更新")
            Log.d(TAG, "排行榜: ${if (systemSettings.showRanking) "显示" else "隐藏"}")
            Log.d(TAG, "排期表: ${if (systemSettings.showSchedule) "显示" else "隐藏"}")
            Log.d(TAG, "精彩短剧: ${if (systemSettings.showShortDrama) "显示" else "隐藏"}")
            Log.d(TAG, "发现页面: ${if (systemSettings.showDiscover) "显示" else "隐藏"}")
        } catch (e: Exception) {
            Log.e(TAG, "更新导航项可见性失败", e)
        }
    }

    private fun initViews() {
        initBottomNavigation()
    }

    /**
     * Each index passed to handleNavClick must match its position in setNavSelected's branches and
     * lists. For example, Schedule is 2 in both places.
     */
    private fun initBottomNavigation() {
        // 初始化导航项
        navHome = findViewById(R.id.nav_home)
        navRank = findViewById(R.id.nav_rank)
        navSchedule = findViewById(R.id.nav_schedule)
        navShortDrama = findViewById(R.id.nav_short_drama)
        navDiscover = findViewById(R.id.nav_discover)
        navMine = findViewById(R.id.nav_mine)

        // 初始化图标
        ivHome = findViewById(R.id.iv_home)
        ivRank = findViewById(R.id.iv_rank)
        ivSchedule = findViewById(R.id.iv_schedule)
        ivShortDrama = findViewById(R.id.iv_short_drama)
        ivDiscover = findViewById(R.id.iv_discover)
        ivMine = findViewById(R.id.iv_mine)

        // 初始化文字
        tvHome = findViewById(R.id.tv_home)
        tvRank = findViewById(R.id.tv_rank)
        tvSchedule = findViewById(R.id.tv_schedule)
        tvShortDrama = findViewById(R.id.tv_short_drama)
        tvDiscover = findViewById(R.id.tv_discover)
        tvMine = findViewById(R.id.tv_mine)

        // 设置点击事件
        navHome.setOnClickListener {
            handleNavClick(0, homeFragment)
        }

        // 长按提示欢迎弹窗状态
        navHome.setOnLongClickListener {
            resetWelcomeDialogStatus()
            // Returning true consumes the long press, so the click listener does not fire as well.
            true
        }

        navRank.setOnClickListener {
            handleNavClick(1, rankFragment)
        }

        navSchedule.setOnClickListener {
            handleNavClick(2, scheduleFragment)
        }

        navShortDrama.setOnClickListener {
            handleNavClick(3, shortDramaFragment)
        }

        navDiscover.setOnClickListener {
            handleNavClick(4, discoverFragment)
        }

        navMine.setOnClickListener {
            handleNavClick(5, mineFragment)
        }

    }

    /**
     * First clears isSelected on all twelve views. Then it marks and colors the view pair at index
     * and grays every other position. For example, index 2 colors ivSchedule and tvSchedule and
     * grays positions 0, 1, 3, 4 and 5. An index outside 0 to 5 matches no branch, so every tab
     * ends up gray.
     */
    private fun setNavSelected(index: Int) {
        // 重置所有图标和文字的选中状态
        ivHome.isSelected = false
        ivRank.isSelected = false
        ivSchedule.isSelected = false
        ivShortDrama.isSelected = false
        ivDiscover.isSelected = false
        ivMine.isSelected = false

        tvHome.isSelected = false
        tvRank.isSelected = false
        tvSchedule.isSelected = false
        tvShortDrama.isSelected = false
        tvDiscover.isSelected = false
        tvMine.isSelected = false

        // 设置选中状态
        when (index) {
            0 -> {
                ivHome.isSelected = true
                tvHome.isSelected = true
                updateNavIconColor(ivHome, true)
                updateNavTextColor(tvHome, true)
            }

            1 -> {
                ivRank.isSelected = true
                tvRank.isSelected = true
                updateNavIconColor(ivRank, true)
                updateNavTextColor(tvRank, true)
            }

            2 -> {
                ivSchedule.isSelected = true
                tvSchedule.isSelected = true
                updateNavIconColor(ivSchedule, true)
                updateNavTextColor(tvSchedule, true)
            }

            3 -> {
                ivShortDrama.isSelected = true
                tvShortDrama.isSelected = true
                updateNavIconColor(ivShortDrama, true)
                updateNavTextColor(tvShortDrama, true)
            }

            4 -> {
                ivDiscover.isSelected = true
                tvDiscover.isSelected = true
                updateNavIconColor(ivDiscover, true)
                updateNavTextColor(tvDiscover, true)
            }

            5 -> {
                ivMine.isSelected = true
                tvMine.isSelected = true
                updateNavIconColor(ivMine, true)
                updateNavTextColor(tvMine, true)
            }
        }

        // 更新未选中项的颜色
        val allIcons =
            listOf<android.widget.ImageView>(ivHome, ivRank, ivSchedule, ivShortDrama, ivDiscover, ivMine)
        val allTexts =
            listOf<android.widget.TextView>(tvHome, tvRank, tvSchedule, tvShortDrama, tvDiscover, tvMine)

        allIcons.forEachIndexed { i, imageView ->
            if (i != index) {
                updateNavIconColor(imageView, false)
            }
        }

        allTexts.forEachIndexed { i, textView ->
            if (i != index) {
                updateNavTextColor(textView, false)
            }
        }

        // Storing the index here lets later callers, such as the settings callback, redraw the
        // same tab.
        currentNavIndex = index
    }

    /**
     * Each fragment is added once and then toggled with hide and show, so it keeps its view and
     * state between tab switches instead of being recreated. The identity check skips building a
     * transaction for the fragment already shown.
     */
    private fun loadFragment(fragment: Fragment) {
        // 避免重复加载同一个 Fragment
        if (currentFragment == fragment) {
            return
        }

        val transaction = supportFragmentManager.beginTransaction()

        // 隐藏当前 Fragment
        currentFragment?.let { currentFrag ->
            transaction.hide(currentFrag)
        }

        if (fragment.isAdded) {
            // Fragment 已添加,只需显示
            transaction.show(fragment)
        } else {
            // Fragment 未添加,添加到容器
            transaction.add(R.id.fragment_container, fragment)
        }

        // 使用 commitAllowingStateLoss 避免状态异常
        transaction.commitAllowingStateLoss()

        // Set right after commit, before the transaction has run, so the next call hides this
        // fragment even if its transaction is still pending.
        currentFragment = fragment
    }


    // 切换到个人中心Fragment
    fun switchToMineFragment() {
        // These public entry points go through handleNavClick, so they share its same-tab check
        // and its selection update.
        handleNavClick(5, mineFragment)
    }

    // 切换到排行榜Fragment
    fun switchToRankFragment() {
        handleNavClick(1, rankFragment)
    }

    // 切换到排期表Fragment
    fun switchToScheduleFragment() {
        handleNavClick(2, scheduleFragment)
    }

    /**
     * 登录状态变化后刷新首页头像
     * 通过HomeFragment的公共方法直接刷新头像
     */
    private fun refreshHomeAvatar() {
        // Skipped when homeFragment is not added, for example before startup has loaded it. Any
        // exception from the fragment is logged.
        try {
            // 刷新HomeFragment的头像显示
            if (homeFragment.isAdded) {
                homeFragment.refreshUserAvatar()
                Log.d(TAG, "首页头像刷新完成")
            }
        } catch (e: Exception) {
            Log.e(TAG, "刷新首页头像失败", e)
        }
    }

    /**
     * Reads the activity's current intent. onNewIntent replaces that intent first, so extras from
     * a relaunch are seen here.
     */
    private fun handleNavigationIntent() {
        val intent = intent
        if (intent != null && intent.getBooleanExtra("navigate_to_home", false)) {
            // 切换到首页
            handleNavClick(0, homeFragment)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without setIntent, the intent read below would still be the launching one, and a
        // navigate_to_home extra in the new intent would be missed.
        setIntent(intent)
        handleNavigationIntent()
    }

    /**
     * DiscoverFragment gets the first chance, and a true return means it consumed the press. On
     * the Home tab the default back handling runs. On any other tab, back switches to Home
     * instead.
     */
    override fun onBackPressed() {
        // 检查当前是否在发现页面且有侧边栏显示
        if (currentFragment is DiscoverFragment) {
            val discoverFragment = currentFragment as DiscoverFragment
            if (discoverFragment.onBackPressed()) {
                // 如果侧边栏被关闭，不执行Activity的返回逻辑
                return
            }
        }

        // 如果在首页，默认返回逻辑
        if (currentFragment is HomeFragment) {
            super.onBackPressed()
        } else {
            // 如果在其他页面，返回到首页
            handleNavClick(0, homeFragment)
        }
    }


    /**
     * Only an OK result for request 1001 whose from_category_filter extra is true reloads Home
     * data. Null data counts as false.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 检查是否从分类筛选页返回
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            val fromCategoryFilter = data?.getBooleanExtra("from_category_filter", false) ?: false
            if (fromCategoryFilter) {
                // 刷新HomeFragment的数据
                homeFragment.refreshData()
            }
        }
    }

    /**
     * 应用启动时同步播放记录
     * 只有在用户已登录的情况下才会同步
     */
    private fun syncPlayRecordsOnStartup() {
        // Both isInitialized checks guard against a call before the fields are set. In
        // continueInitialization they are assigned just before this method is called.
        try {
            // 检查用户会话是否已初始化
            if (!::userSession.isInitialized || !::cloudPlayRecordManager.isInitialized) {
                Log.w(TAG, "用户会话或播放记录管理器未初始化，跳过同步")
                return
            }

            if (userSession.isLoggedIn()) {
                Log.d(TAG, "用户已登录，开始同步播放记录")

                // runOnUiThread posts the result logging to the main thread, whatever thread
                // performFullSync calls back on. The result is only logged.
                cloudPlayRecordManager.performFullSync { success, message ->
                    runOnUiThread {
                        if (success) {
                            Log.d(TAG, "播放记录同步成功: $message")
                        } else {
                            Log.e(TAG, "播放记录同步失败: $message")
                        }
                    }
                }
            } else {
                Log.d(TAG, "用户未登录，跳过播放记录同步")
            }

        } catch (e: Exception) {
            Log.e(TAG, "同步播放记录时发生异常", e)
            // 异常不影响应用启动，只记录日志
        }
    }

    /**
     * 用户登录后立即同步播放记录
     * 这个方法应该在用户成功登录后调用
     */
    fun syncPlayRecordsAfterLogin() {
        // Called from onResume on a false-to-true login change. It does not check isLoggedIn
        // itself and only needs cloudPlayRecordManager to be set.
        try {
            // 检查播放记录管理器是否已初始化
            if (!::cloudPlayRecordManager.isInitialized) {
                Log.w(TAG, "cloudPlayRecordManager未初始化，跳过播放记录同步")
                return
            }

            Log.d(TAG, "用户登录成功，开始同步播放记录")

            cloudPlayRecordManager.performFullSync { success, message ->
                runOnUiThread {
                    if (success) {
                        Log.d(TAG, "登录后播放记录同步成功: $message")
                    } else {
                        Log.e(TAG, "登录后播放记录同步失败: $message")
                    }
                }
            }

        } catch (e: Exception) {
            Log.e(TAG, "登录后同步播放记录时发生异常", e)
        }
    }

    /**
     * 预加载插屏广告
     * 在应用启动时预加载
     */
    private fun preloadInterstitialAd() {
        // Nothing is preloaded when AdConfigManager reports interstitials as disabled. The preload
        // result is only logged, and InterstitialAdManager.destroy in onDestroy releases it.
        if (!AdConfigManager.isInterstitialAdEnabled()) {
            Log.d(TAG, "插屏广告未启用，跳过预加载")
            return
        }

        Log.d(TAG, "开始预加载插屏广告")

        // 使用 InterstitialAdManager 预加载插屏广告
        InterstitialAdManager.preloadInterstitialAd(this) { success, message ->
            Log.d(TAG, "插屏广告预加载结果: success=$success, message=$message")
        }
    }

    /**
     * 注册用户状态变更广播接收器
     */
    private fun registerUserStatusReceiver() {
        try {
            // The receiver ignores any other action and any unrecognised reason. All three known
            // reasons refresh Mine; reward_video_vip_granted first notifies CacheControlUtils that
            // the user's status changed.
            userStatusReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    if (intent?.action == "com.zalletix.nom.USER_STATUS_CHANGED") {
                        val reason = intent.getStringExtra(
                            "reason"
                        )
                        Log.d(TAG, "收到用户状态变更广播: reason=$reason")

                        // 根据不同的变更原因处理
                        when (reason) {
                            "user_logout" -> {
                                // 用户退出登录，直接刷新个人中心
                                Log.d(TAG, "收到用户退出登录广播，刷新个人中心")
                                refreshMineFragment()
                            }

                            "user_login_success" -> {
                                // 用户登录成功，直接刷新个人中心
                                Log.d(TAG, "收到用户登录成功广播，刷新个人中心")
                                refreshMineFragment()
                            }

                            "reward_video_vip_granted" -> {
                                // 激励视频观看成功，VIP权限已授予
                                // 通知缓存控制用户状态已变化
                                CacheControlUtils.onUserStatusChanged()
                                // 刷新个人中心
                                refreshMineFragment()
                            }
                        }

                    }
                }
            }

            val filter = IntentFilter("com.zalletix.nom.USER_STATUS_CHANGED")
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver. The !!
            // cannot fail because the field was assigned just above.
            ContextCompat.registerReceiver(this, userStatusReceiver!!, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
            Log.d(TAG, "用户状态变更广播接收器注册成功")

        } catch (e: Exception) {
            Log.e(TAG, "注册用户状态变更广播接收器失败", e)
        }
    }

    /**
     * 注销用户状态变更广播接收器
     */
    private fun unregisterUserStatusReceiver() {
        try {
            // The field is cleared after unregistering, so a second call does nothing instead of
            // unregistering the same receiver twice. When startup was stopped the field is null
            // and nothing runs.
            userStatusReceiver?.let { receiver ->
                unregisterReceiver(receiver)
                userStatusReceiver = null
                Log.d(TAG, "用户状态变更广播接收器注销成功")
            }
        } catch (e: Exception) {
            Log.e(TAG, "注销用户状态变更广播接收器失败", e)
        }
    }

    /**
     * 刷新个人中心页面
     */
    private fun refreshMineFragment() {
        // Refreshes Mine whenever it is added, even while hidden. A second pass through
        // forceRefreshUI runs 800 ms later on the main looper, inside its own try/catch because it
        // runs outside this method's catch.
        try {
            Log.d(TAG, "开始刷新个人中心Fragment")

            Log.d(
                TAG, "Fragment状态: isAdded=${mineFragment.isAdded}, " +
                        "isVisible=${mineFragment.isVisible}, " +
                        "isResumed=${mineFragment.isResumed}"
            )

            // 直接刷新，不管是否正在显示
            if (mineFragment.isAdded) {
                Log.d(TAG, "个人中心Fragment已添加，开始刷新")
                mineFragment.refreshUserData()

                // 额外的延迟刷新
                android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                    try {
                        Log.d(TAG, "延迟强制刷新个人中心UI")
                        mineFragment.forceRefreshUI()
                    } catch (e: Exception) {
                        Log.e(TAG, "延迟强制刷新个人中心UI失败", e)
                    }
                }, 800) // 延迟800ms再刷新一次
            } else {
                Log.d(TAG, "个人中心Fragment未添加，跳过刷新")
            }

        } catch (e: Exception) {
            Log.e(TAG, "刷新个人中心Fragment失败", e)
        }
    }

    /**
     * Ends the analytics page started in continueInitialization, releases the interstitial ad and
     * unregisters the status receiver.
     */
    override fun onDestroy() {
        super.onDestroy()

        // 统计页面退出
        UmengManager.onPageEnd(this, "MainActivity")

        // 清理插屏广告
        InterstitialAdManager.destroy()

        // 注销用户状态变更广播接收器
        unregisterUserStatusReceiver()
    }

    override fun onStart() {
        super.onStart()
        o.Call(this)
    }

}
