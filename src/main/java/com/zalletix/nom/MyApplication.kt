/*
 * Runs the app's startup sequence and then acts as its own activity lifecycle listener. onCreate
 * clears session state, logs device diagnostics and initializes the caches and ConfigManager. It
 * then starts the Pangle ad SDK and begins an asynchronous system-settings load, which either
 * applies server settings or falls back to a default SystemSettings. The remaining managers are
 * initialized without waiting for that load to finish. The lateinit vpnDetectionManager is
 * assigned only by initVpnDetection, so the lifecycle callbacks and onTerminate check
 * isInitialized before touching it.
 */
package com.zalletix.nom

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.multidex.MultiDexApplication

import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.api.ApiConfig
import com.zalletix.nom.download.DownloadManager
import com.zalletix.nom.manager.RankingDataManager
import com.zalletix.nom.model.SystemSettings
import com.zalletix.nom.model.SystemSettingsResponse
import com.zalletix.nom.ui.components.VpnDetectionHandler
import com.zalletix.nom.utils.AESUtils
import com.zalletix.nom.utils.AdConfigManager
import com.zalletix.nom.utils.CacheManager
import com.zalletix.nom.utils.CastManager
import com.zalletix.nom.utils.ConfigManager
import com.zalletix.nom.utils.DeviceCompatibility
import com.zalletix.nom.utils.FloatingPlayerManager
import com.zalletix.nom.utils.GooglePlayServicesHelper
import com.zalletix.nom.utils.PangleAdManager
import com.zalletix.nom.utils.PendingIntentCompat
import com.zalletix.nom.utils.PermissionHelper
import com.zalletix.nom.utils.PlayerManager
import com.zalletix.nom.utils.SessionStateManager
import com.zalletix.nom.utils.StartupCache
import com.zalletix.nom.utils.StartupFailureHandler
import com.zalletix.nom.utils.SystemSettingsManager
import com.zalletix.nom.utils.UmengManager
import com.zalletix.nom.utils.VpnDetectionManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 应用程序主类
 * 
 * 负责应用程序的初始化、配置加载和全局状态管理
 */
open class MyApplication : MultiDexApplication(), Application.ActivityLifecycleCallbacks {

    companion object {
        /**
         * Single log tag shared by every Log call in this class.
         */
        private const val TAG = "MyApplication"
    }

    /**
     * VPN检测处理器
     */
    private var vpnDetectionHandler: VpnDetectionHandler? = null

    /**
     * VPN检测管理器
     */
    private lateinit var vpnDetectionManager: VpnDetectionManager
    
    /**
     * ConfigManager.init must come before loadSystemSettingsAndInitAd, which asks ConfigManager
     * whether a remote config exists. The settings load is asynchronous, so onCreate returns and
     * the player, cast, download, Umeng and floating-player managers are initialized before any
     * server settings arrive.
     */
    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "MyApplication onCreate 开始")

        // 应用启动时，初始化各种管理器
        Log.d(TAG, "应用启动，初始化各种管理器")

        // 清除会话状态
        SessionStateManager.clearAllSessionState()
        Log.d(TAG, "会话状态管理器初始化完成")

        // 记录设备信息用于调试
        Log.d(TAG, "设备信息:")
        Log.d(TAG, DeviceCompatibility.getDeviceInfo())

        // 记录PendingIntent兼容性调试信息
        PendingIntentCompat.logDebugInfo(this)

        // 记录Google Play服务兼容性信息
        GooglePlayServicesHelper.logCompatibilityInfo(this)
        
        // 初始化启动缓存管理器
        StartupCache.init(this)
        
        // 初始化统一缓存管理器
        CacheManager.init(this)
        Log.d(TAG, "统一缓存管理器初始化完成")
        
        // 初始化配置管理器
        ConfigManager.init(this)
        Log.d(TAG, "配置管理器初始化完成")
        
        // 测试AES加密解密功能
        testAESEncryption()
        
        // 同步初始化穿山甲广告SDK
        initPangleAdSdkSync()

        // 先加载系统设置，如果广告总开关开启再初始化广告SDK
        loadSystemSettingsAndInitAd()
        
        // 初始化播放器SDK
        PlayerManager.getInstance().initSDK(this)
        
        // 初始化CastManager
        CastManager.getInstance().initialize(this)

        // 初始化下载管理器
        DownloadManager.getInstance().initialize(this)
        
        // 初始化友盟SDK
        UmengManager.initialize(this)
        
        // 初始化悬浮播放器管理器
        FloatingPlayerManager.init(this)
        
        // 预加载排行榜数据
        preloadRankingData()
        
        // 注册Activity生命周期回调
        registerActivityLifecycleCallbacks(this)
    }
    
    /**
     * 预加载排行榜数据
     * 在应用启动时后台加载排行榜数据
     */
    private fun preloadRankingData() {
        // The CoroutineScope is created on the spot and not stored, so nothing in this class can
        // cancel the job. Exceptions thrown by preloadTypeList are caught and logged and never
        // reach startup.
        Log.d(TAG, "开始提前加载排行榜数据")
        
        // 在协程中异步预加载排行榜数据，不阻塞应用启动
        CoroutineScope(Dispatchers.IO).launch {
            try {
                RankingDataManager.getInstance().preloadTypeList()
                Log.d(TAG, "排行榜数据预加载成功启动")
            } catch (e: Exception) {
                Log.e(TAG, "排行榜数据预加载失败", e)
            }
        }
    }

    /**
     * 加载系统设置并初始化广告
     * 如果已有配置则直接加载系统设置，否则先获取远程配置
     */
    private fun loadSystemSettingsAndInitAd() {
        // Both branches end in either loadSystemSettingsWithConfig or default ad settings. VPN
        // detection is initialized before the settings request is sent, so the response handler
        // can find an initialized manager to update.
        Log.d(TAG, "开始加载系统设置以决定是否初始化广告SDK")

        // 检查是否已有远程配置
        if (ConfigManager.hasValidRemoteConfig()) {
            Log.d(TAG, "发现有效的远程配置，初始化VPN检测并直接加载系统设置")
            // 初始化VPN检测
            initVpnDetection()
            // 使用现有配置直接加载系统设置，不需要再次获取配置
            loadSystemSettingsWithConfig()
        } else {
            Log.w(TAG, "没有远程配置，尝试获取远程配置后再加载系统设置")
            // 没有配置时才需要先获取配置
            loadConfigThenSystemSettings()
        }
    }

    /**
     * 使用现有配置直接加载系统设置
     * 配置已存在，直接请求系统设置API
     */
    private fun loadSystemSettingsWithConfig() {
        // Main-looper handler, so the timeout runnable always runs on the main thread.
        val handler = Handler(Looper.getMainLooper())
        // Local flag captured by the timeout runnable and by both Retrofit callbacks, so only the
        // first of the three applies settings. Example: if the response arrives at 3.5 s, the
        // timeout has already set the flag at 3 s and installed defaults, and the response returns
        // early, so the server settings are not used for this launch.
        var isSettingsLoaded = false

        // 设置超时机制（3秒），超时后使用默认配置
        val timeoutRunnable = Runnable {
            if (!isSettingsLoaded) {
                Log.d(TAG, "系统设置加载超时，使用默认配置")
                isSettingsLoaded = true
                initDefaultAdConfigAndSDK()
            }
        }
        // The 3000 ms timeout is measured from this post, not from when the request actually goes
        // out.
        handler.postDelayed(timeoutRunnable, 3000)

        try {
            // 直接请求系统设置API
            val apiService = ApiClient.getApiService()
            // enqueue returns immediately, and the outcome arrives later in onResponse or
            // onFailure.
            apiService.getSystemSettings().enqueue(object : Callback<SystemSettingsResponse> {
                override fun onResponse(call: Call<SystemSettingsResponse>, response: Response<SystemSettingsResponse>) {
                    // 取消超时任务
                    handler.removeCallbacks(timeoutRunnable)

                    // Removing the timeout above cannot undo it if it has already run, so the flag
                    // check is what stops a second initialization.
                    if (isSettingsLoaded) return // 防止重复处理
                    isSettingsLoaded = true

                    if (response.isSuccessful) {
                        val systemSettingsResponse = response.body()
                        if (systemSettingsResponse != null) {
                            // Only an application-level code of 1 with non-null data counts as
                            // success; any other code goes to the default path even when the HTTP
                            // status is 2xx.
                            if (systemSettingsResponse.code == 1 && systemSettingsResponse.data != null) {
                                val settings = systemSettingsResponse.data!!
                                Log.d(TAG, "系统设置加载成功，广告总开关: ${settings.adEnabled}")

                                // 初始化广告配置管理器
                                AdConfigManager.init(this@MyApplication, settings)
                                // 初始化系统设置管理器
                                SystemSettingsManager.init(settings)
                                // 标记系统设置已加载
                                StartupCache.markSystemSettingsLoaded()

                                // 更新VPN检测管理器设置
                                if (::vpnDetectionManager.isInitialized) {
                                    // Runs after AdConfigManager and SystemSettingsManager have
                                    // received the fetched settings. If VPN detection was never
                                    // initialized, this update is skipped.
                                    vpnDetectionManager.updateSettings()
                                }

                                // 根据广告总开关决定是否初始化广告SDK
                                if (settings.adEnabled) {
                                    Log.d(TAG, "广告总开关已开启，初始化穿山甲广告SDK")
                                    initPangleAdSdk()
                                } else {
                                    Log.d(TAG, "广告总开关已关闭，跳过广告SDK初始化")
                                }
                            } else {
                                // Reached when code is not 1 or data is null.
                                Log.w(TAG, "系统设置响应无效，使用默认配置初始化广告SDK")
                                initDefaultAdConfigAndSDK()
                            }
                        } else {
                            Log.w(TAG, "系统设置响应为空，使用默认配置初始化广告SDK")
                            initDefaultAdConfigAndSDK()
                        }
                    } else {
                        // 网络请求失败，使用默认配置
                        Log.e(TAG, "加载系统设置失败: ${response.code()}, 使用默认配置初始化广告SDK")
                        // Non-2xx HTTP status; the status code is logged before falling back.
                        initDefaultAdConfigAndSDK()
                    }
                }

                override fun onFailure(call: Call<SystemSettingsResponse>, t: Throwable) {
                    // 取消超时任务
                    handler.removeCallbacks(timeoutRunnable)

                    if (isSettingsLoaded) return // 防止重复处理
                    isSettingsLoaded = true

                    Log.e(TAG, "加载系统设置网络请求失败，使用默认配置初始化广告SDK", t)

                    // 检查是否需要显示启动失败页面
                    if (StartupFailureHandler.shouldShowFailurePage(t)) {
                        Log.d(TAG, "检测到系统设置加载失败，显示启动失败页面")
                        StartupFailureHandler.logStartupFailure("MyApplication 系统设置加载失败", t)
                        android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                            StartupFailureHandler.showStartupFailurePage(this@MyApplication)
                        }, 1000)
                        return
                    }

                    // 网络失败时使用默认配置
                    initDefaultAdConfigAndSDK()
                }
            })
        } catch (e: Exception) {
            // Catches only exceptions thrown synchronously while building the service or enqueuing
            // the call; failures during the request itself go to onFailure.
            Log.e(TAG, "创建ApiService时发生异常，使用默认配置", e)
            initDefaultAdConfigAndSDK()
        }
    }

    /**
     * 获取远程配置后再加载系统设置（回退方案）
     * 只在没有远程配置时才使用此方法
     */
    private fun loadConfigThenSystemSettings() {
        // 在协程中执行配置获取，避免阻塞应用启动
        CoroutineScope(Dispatchers.Main).launch {
            // Runs on the main dispatcher, so initVpnDetection and the settings request that
            // follows start from the main thread.
            try {
                Log.d(TAG, "尝试获取远程配置...")
                // 获取远程配置
                val success = ConfigManager.updateConfig()

                if (success) {
                    Log.d(TAG, "远程配置获取成功，现在初始化VPN检测并加载系统设置")
                    // 初始化VPN检测
                    initVpnDetection()
                    // 配置获取成功，加载系统设置
                    loadSystemSettingsWithConfig()
                } else {
                    // VPN detection is still initialized, but the system-settings request is
                    // skipped entirely and ad settings come from defaults.
                    Log.w(TAG, "远程配置获取失败，使用默认配置")
                    // 即使配置获取失败，也要初始化VPN检测
                    initVpnDetection()
                    // 使用默认配置初始化广告
                    initDefaultAdConfigAndSDK()
                }
            } catch (e: Exception) {
                // An exception here skips initVpnDetection, so vpnDetectionManager stays
                // uninitialized and every lifecycle-time VPN check is skipped for this process.
                Log.e(TAG, "获取远程配置时发生异常，使用默认配置", e)
                // 使用默认配置初始化广告
                initDefaultAdConfigAndSDK()
            }
        }
    }

    /**
     * 使用默认配置初始化广告配置并决定是否初始化SDK
     */
    private fun initDefaultAdConfigAndSDK() {
        // 使用默认SystemSettings初始化AdConfigManager
        val defaultSettings = SystemSettings()
        // Whether ads start on a fallback path depends entirely on the default adEnabled value in
        // the SystemSettings constructor.
        AdConfigManager.init(this, defaultSettings)

        // 根据默认配置决定是否初始化广告SDK
        if (defaultSettings.adEnabled) {
            Log.d(TAG, "使用默认配置初始化穿山甲广告SDK")
            initPangleAdSdk()
        } else {
            Log.d(TAG, "默认配置下广告已关闭，跳过广告SDK初始化")
        }
    }
    
    /**
     * 同步初始化穿山甲广告SDK
     */
    private fun initPangleAdSdkSync() {
        // Called from onCreate before any settings are known, so it does not depend on adEnabled.
        // initPangleAdSdk may later call PangleAdManager.init again once settings allow ads.
        Log.d(TAG, "同步初始化穿山甲广告SDK")

        try {
            // 记录权限状态用于调试
            PermissionHelper.logPermissionStatus(this)

            // 使用统一的初始化方法
            PangleAdManager.init(this, object : PangleAdManager.InitCallback {
                override fun onSuccess() {
                    Log.d(TAG, "穿山甲广告SDK同步初始化成功")
                    Log.d(TAG, "SDK版本: ${PangleAdManager.getSDKVersion()}")
                }

                // The SDK failure is only logged unless isNetworkRelatedAdError matches and
                // StartupFailureHandler agrees, in which case the failure page is posted 1000 ms
                // later on the main looper.
                override fun onFail(code: Int, message: String) {
                    Log.e(TAG, "穿山甲广告SDK同步初始化失败: code=$code, message=$message")

                    // 检查是否为网络相关的广告SDK错误
                    if (isNetworkRelatedAdError(code, message)) {
                        Log.d(TAG, "检测到网络相关的广告SDK初始化失败，检查是否需要显示启动失败页面")

                        val exception = Exception("广告SDK网络错误: code=$code, message=$message")
                        if (StartupFailureHandler.shouldShowFailurePage(exception)) {
                            Log.d(TAG, "广告SDK网络错误触发启动失败页面")
                            StartupFailureHandler.logStartupFailure("穿山甲广告SDK网络初始化失败", exception)
                            android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                                StartupFailureHandler.showStartupFailurePage(this@MyApplication)
                            }, 1000)
                        }
                    }
                }
            })
        } catch (e: Exception) {
            // Synchronous exceptions from PangleAdManager.init or the permission logging are
            // swallowed, so startup continues without ads.
            Log.e(TAG, "穿山甲广告SDK同步初始化异常", e)
        }
    }

    /**
     * 初始化穿山甲广告SDK
     */
    private fun initPangleAdSdk() {
        // Same flow as initPangleAdSdkSync apart from its log text. It is reached only when the
        // fetched or default settings have adEnabled true.
        Log.d(TAG, "初始化穿山甲广告SDK")

        try {
            // 记录权限状态用于调试
            PermissionHelper.logPermissionStatus(this)

            // 使用统一的初始化方法
            PangleAdManager.init(this, object : PangleAdManager.InitCallback {
                override fun onSuccess() {
                    Log.d(TAG, "穿山甲广告SDK初始化成功")
                    Log.d(TAG, "SDK版本: ${PangleAdManager.getSDKVersion()}")
                }

                // Same handling as the sync variant: the failure page is shown only for a
                // network-classified error that StartupFailureHandler accepts.
                override fun onFail(code: Int, message: String) {
                    Log.e(TAG, "穿山甲广告SDK初始化失败: code=$code, message=$message")

                    // 检查是否为网络相关的广告SDK错误
                    if (isNetworkRelatedAdError(code, message)) {
                        Log.d(TAG, "检测到网络相关的广告SDK初始化失败，检查是否需要显示启动失败页面")

                        val exception = Exception("广告SDK网络错误: code=$code, message=$message")
                        if (StartupFailureHandler.shouldShowFailurePage(exception)) {
                            Log.d(TAG, "广告SDK网络错误触发启动失败页面")
                            StartupFailureHandler.logStartupFailure("穿山甲广告SDK网络初始化失败", exception)
                            android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                                StartupFailureHandler.showStartupFailurePage(this@MyApplication)
                            }, 1000)
                        }
                    }
                }
            })
        } catch (e: Exception) {
            Log.e(TAG, "穿山甲广告SDK初始化异常", e)
        }
    }

    /**
     * 检查是否为网络相关的广告SDK错误
     */
    private fun isNetworkRelatedAdError(code: Int, message: String): Boolean {
        // 检查常见的网络相关错误码
        return when (code) {
            -2 -> true
            -3 -> true
            -4 -> true
            -5 -> true
            else -> {
                // 检查错误消息中的网络相关关键词
                val networkKeywords = listOf(
                    "网络", "network", "connection", "timeout", "unreachable",
                    "配置"
                )
                // Codes -2 to -5 are always treated as network errors; any other code falls back
                // to a case-insensitive substring search of the message. Example: code 40000 with
                // "Connection reset" matches "connection" and returns true, while code 0 with an
                // empty message matches nothing and returns false.
                networkKeywords.any { keyword ->
                    message.contains(keyword, ignoreCase = true)
                }
            }
        }
    }
    
    /**
     * 初始化VPN检测管理器
     * 只初始化，不立即执行检测
     */
    private fun initVpnDetection() {
        Log.d(TAG, "初始化VPN检测管理器")

        // The manager comes from getInstance(this). Each call of this method creates a new handler
        // and registers it as a further callback.
        vpnDetectionManager = VpnDetectionManager.getInstance(this)
        vpnDetectionManager.initialize()

        // 初始化检测处理器
        vpnDetectionHandler = VpnDetectionHandler(this)
        // The handler is kept in a field so onTerminate can remove the same instance it added
        // here.
        vpnDetectionManager.addDetectionCallback(vpnDetectionHandler!!)

        Log.d(TAG, "VPN检测管理器初始化完成")
    }
    
    // Activity生命周期回调实现
    
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Log.d(TAG, "Activity创建: ${activity.javaClass.simpleName}")
    }
    
    /**
     * The check runs only when detection was initialized and ConfigManager currently enables it.
     * The returned value is only logged in this method.
     */
    override fun onActivityStarted(activity: Activity) {
        Log.d(TAG, "Activity启动: ${activity.javaClass.simpleName}")
        // Activity启动时也可以进行VPN检测
        if (::vpnDetectionManager.isInitialized && ConfigManager.isVpnDetectionEnabled()) {
            Log.d(TAG, "Activity启动时执行VPN检测...")
            val isVpn = vpnDetectionManager.quickVpnCheck()
            Log.d(TAG, "Activity启动VPN检测结果: $isVpn")
        } else {
            Log.d(TAG, "VPN检测已禁用，跳过Activity启动时的VPN检测")
        }
    }
    
    /**
     * Paired with UmengManager.onPause in onActivityPaused, so each page visit is reported with
     * both a start and an end.
     */
    override fun onActivityResumed(activity: Activity) {
        Log.d(TAG, "Activity恢复: ${activity.javaClass.simpleName}")
        // 友盟统计页面访问
        UmengManager.onResume(activity)
        // 执行VPN检测（仅当VPN检测开关开启时）
        if (::vpnDetectionManager.isInitialized && ConfigManager.isVpnDetectionEnabled()) {
            Log.d(TAG, "开始执行VPN检测...")
            val isVpn = vpnDetectionManager.quickVpnCheck()
            Log.d(TAG, "VPN检测结果: $isVpn")
        } else {
            Log.d(TAG, "VPN检测已禁用，跳过Activity恢复时的VPN检测")
        }
    }
    
    /**
     * Ends the Umeng page visit started in onActivityResumed for the same activity.
     */
    override fun onActivityPaused(activity: Activity) {
        Log.d(TAG, "Activity暂停: ${activity.javaClass.simpleName}")
        // 友盟统计页面结束
        UmengManager.onPause(activity)
    }
    
    override fun onActivityStopped(activity: Activity) {
        Log.d(TAG, "Activity停止: ${activity.javaClass.simpleName}")
    }
    
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // 不需要处理
    }
    
    override fun onActivityDestroyed(activity: Activity) {
        Log.d(TAG, "Activity销毁: ${activity.javaClass.simpleName}")
    }
    
    /**
     * Android calls onTerminate only in emulated processes, not on production devices, so this
     * cleanup does not run in normal use. The VPN callback is removed before destroy, and only
     * when the manager was initialized.
     */
    override fun onTerminate() {
        super.onTerminate()
        Log.d(TAG, "应用终止")
        
        // 清理VPN检测资源
        if (::vpnDetectionManager.isInitialized) {
            vpnDetectionHandler?.let { handler ->
                vpnDetectionManager.removeDetectionCallback(handler)
            }
            vpnDetectionManager.destroy()
        }
        
        // 取消注册Activity生命周期回调
        unregisterActivityLifecycleCallbacks(this)
    }
    
    /**
     * 测试AES加密解密功能
     */
    private fun testAESEncryption() {
        // Runs during onCreate before any network work. Its results are only logged, and startup
        // continues whether the checks pass or fail.
        try {
            Log.d(TAG, "开始测试AES加密解密功能")
            
            // 测试基本的加密解密功能
            val testResult = AESUtils.testEncryption()
            Log.d(TAG, "AES基本功能测试: ${if (testResult) "成功" else "失败"}")
            
            // 测试配置URL解密
            val configUrl = ApiConfig.CONFIG_URL
            Log.d(TAG, "配置URL解密结果: $configUrl")
            
            // The URL check only tests for a non-empty string; it does not check the format.
            val configUrlValid = configUrl.isNotEmpty()
            Log.d(TAG, "配置URL解密验证: ${if (configUrlValid) "成功" else "失败"}")
            
            // Either failure produces a single warning; nothing is disabled as a result.
            if (!testResult || !configUrlValid) {
                Log.w(TAG, "AES加密解密功能存在问题，请检查密钥和初始向量配置")
            } else {
                Log.d(TAG, "AES加密解密功能正常")
            }
            
        } catch (e: Exception) {
            Log.e(TAG, "AES加密解密测试异常", e)
        }
    }
}
