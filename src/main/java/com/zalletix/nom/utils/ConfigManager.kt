/*
 * Holds the app's remote configuration: a server URL plus app-enabled and VPN-detection flags,
 * kept in memory and mirrored in private shared preferences. init must run first, because it binds
 * the preferences and loads the last saved values into the in-memory fields that the getters read.
 * updateConfig fetches JSON from ApiConfig.CONFIG_URL, parses it with Gson, overwrites the fields
 * and saves them with a timestamp, which shouldUpdateConfig compares against a one-hour window.
 * When the URL is missing or a fetch throws, StartupFailureHandler decides whether a failure page
 * is posted to the main thread one second later.
 */
package com.zalletix.nom.utils

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.zalletix.nom.api.ApiConfig
import com.zalletix.nom.model.AppConfigResponse
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 配置管理器
 */
object ConfigManager {
    
    private const val TAG = "ConfigManager"
    private const val PREFS_NAME = "app_config"
    private const val KEY_SERVER_URL = "server_url"
    private const val KEY_APP_ENABLED = "app_enabled"
    private const val KEY_VPN_DETECTION_ENABLED = "vpn_detection_enabled"
    private const val KEY_LAST_UPDATE = "last_update"
    private const val KEY_CONFIG_JSON = "config_json"
    
    // 默认配置
    private const val DEFAULT_APP_ENABLED = true
    private const val DEFAULT_VPN_DETECTION_ENABLED = false
    
    // 缓存有效期 (1小时)
    private const val CACHE_VALID_DURATION = 60 * 60 * 1000L
    
    /**
     * Assigned only in init, so calling shouldUpdateConfig, getCachedConfigJson or clearCache
     * before init throws.
     */
    private lateinit var sharedPrefs: SharedPreferences
    private val gson = Gson()
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .build()
    
    // 缓存的值
    private var cachedServerUrl: String? = null
    /**
     * After init this is never null, because loadCachedConfig reads it with a default, so the
     * fallback in isAppEnabled applies only before init.
     */
    private var cachedAppEnabled: Boolean? = null
    private var cachedVpnDetectionEnabled: Boolean? = null
    /**
     * Stores applicationContext rather than the passed context; while it is still null, the
     * delayed failure-page callbacks do nothing.
     */
    private var appContext: Context? = null
    
    /**
     * 初始化配置管理器
     */
    fun init(context: Context) {
        appContext = context.applicationContext
        sharedPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        loadCachedConfig()
    }
    
    /**
     * 获取服务器URL
     */
    fun getServerUrl(): String {
        // Null means neither the saved preferences nor a fetch has supplied a URL. Callers then
        // get an empty string, and each such call repeats the failure check and may post another
        // delayed page.
        if (cachedServerUrl == null) {
            Log.e(TAG, "服务器URL未配置，请先从远程配置获取服务器地址")
            
            // 检查是否应该显示启动失败页面
            val exception = Exception("服务器URL未配置，远程配置获取失败")
            if (StartupFailureHandler.shouldShowFailurePage(exception)) {
                Log.d(TAG, "检测到配置获取失败，显示启动失败页面")
                StartupFailureHandler.logStartupFailure("ConfigManager 服务器URL未配置", exception)
                
                // 延迟显示失败页面
                Handler(Looper.getMainLooper()).postDelayed({
                    appContext?.let { context ->
                        StartupFailureHandler.showStartupFailurePage(context)
                    }
                }, 1000)
            }
            
            return ""
        }
        return cachedServerUrl!!
    }
    
    /**
     * 检查应用是否启用
     */
    fun isAppEnabled(): Boolean {
        return cachedAppEnabled ?: DEFAULT_APP_ENABLED
    }
    
    /**
     * 检查VPN检测是否启用
     */
    fun isVpnDetectionEnabled(): Boolean {
        val cachedValue = cachedVpnDetectionEnabled
        // A missing value counts as disabled.
        val result = cachedValue ?: DEFAULT_VPN_DETECTION_ENABLED
        Log.d(TAG, "isVpnDetectionEnabled: 缓存值=$cachedVpnDetectionEnabled, 默认值=$DEFAULT_VPN_DETECTION_ENABLED, 返回值=$result")
        return result
    }
    
    /**
     * 检查是否已获取到有效的远程配置
     */
    fun hasValidRemoteConfig(): Boolean {
        // A URL loaded from preferences at init also counts, so this is true on a later launch
        // even before any fetch in this run.
        return cachedServerUrl != null
    }
    
    /**
     * 获取远程配置
     */
    suspend fun updateConfig() = withContext(Dispatchers.IO) {
        // Returns true only when the response is 2xx and its non-empty body parses. A non-2xx
        // status or an empty body returns false, and network or parse errors land in the catch
        // below.
        try {
            Log.d(TAG, "开始获取远程配置: ${ApiConfig.CONFIG_URL}")
            
            val request = Request.Builder()
                .url(ApiConfig.CONFIG_URL)
                .addHeader("User-Agent", "XinJieApp/1.0")
                .addHeader("Cache-Control", "no-cache")
                .build()
                
            val response = httpClient.newCall(request).execute()
            
            if (response.isSuccessful) {
                val responseBody = response.body?.string()
                if (!responseBody.isNullOrEmpty()) {
                    Log.d(TAG, "获取到配置JSON: $responseBody")
                    
                    val config = gson.fromJson(responseBody, AppConfigResponse::class.java)
                    
                    // 更新缓存
                    cachedServerUrl = config.server.url
                    cachedAppEnabled = config.server.isAppEnabled
                    cachedVpnDetectionEnabled = config.server.isVpnDetectionEnabled
                    
                    // 保存到本地
                    saveConfigToLocal(responseBody, config)
                    
                    Log.d(TAG, "配置更新成功 - URL: ${cachedServerUrl}, 启用: ${cachedAppEnabled}, VPN检测: ${cachedVpnDetectionEnabled}")
                    return@withContext true
                } else {
                    Log.e(TAG, "获取到空的配置内容")
                }
            } else {
                Log.e(TAG, "获取配置失败，HTTP状态码: ${response.code}")
            }
            false
        } catch (e: Exception) {
            Log.e(TAG, "获取配置异常", e)
            
            // 检查是否应该显示启动失败页面
            if (StartupFailureHandler.shouldShowFailurePage(e)) {
                Log.d(TAG, "检测到配置获取异常，显示启动失败页面")
                StartupFailureHandler.logStartupFailure("ConfigManager 获取配置异常", e)
                
                // 延迟显示失败页面
                Handler(Looper.getMainLooper()).postDelayed({
                    appContext?.let { context ->
                        StartupFailureHandler.showStartupFailurePage(context)
                    }
                }, 1000)
            }
            
            false
        }
    }
    
    /**
     * 检查是否需要更新配置
     */
    fun shouldUpdateConfig(): Boolean {
        // With no saved timestamp, the default 0 makes the difference larger than an hour, so a
        // first run always asks for an update. For example, if the config was saved at time T,
        // this returns false at T+3,600,000 ms and true at T+3,600,001 ms, because the test is
        // strictly greater than.
        val lastUpdate = sharedPrefs.getLong(KEY_LAST_UPDATE, 0)
        return (System.currentTimeMillis() - lastUpdate) > CACHE_VALID_DURATION
    }
    
    /**
     * 加载缓存的配置
     */
    private fun loadCachedConfig() {
        try {
            cachedServerUrl = sharedPrefs.getString(KEY_SERVER_URL, null)
            // getBoolean never yields null, so a key absent from the preferences becomes the
            // default here.
            cachedAppEnabled = sharedPrefs.getBoolean(KEY_APP_ENABLED, DEFAULT_APP_ENABLED)
            cachedVpnDetectionEnabled = sharedPrefs.getBoolean(KEY_VPN_DETECTION_ENABLED, DEFAULT_VPN_DETECTION_ENABLED)
            
            Log.d(TAG, "加载本地缓存配置 - URL: ${cachedServerUrl}, 启用: ${cachedAppEnabled}, VPN检测: ${cachedVpnDetectionEnabled}")
            
            // 如果没有缓存的服务器URL，说明是首次启动或缓存为空
            if (cachedServerUrl == null) {
                Log.w(TAG, "首次启动或缓存已清除，将使用默认配置")
            }
        } catch (e: Exception) {
            Log.e(TAG, "加载本地配置失败", e)
            // On failure the URL is left unset, so getServerUrl reports it as missing.
            cachedServerUrl = null
            cachedAppEnabled = DEFAULT_APP_ENABLED
            cachedVpnDetectionEnabled = DEFAULT_VPN_DETECTION_ENABLED
        }
    }
    
    /**
     * 保存配置到本地
     */
    private fun saveConfigToLocal(jsonString: String, config: AppConfigResponse) {
        try {
            val editor = sharedPrefs.edit()
            editor.putString(KEY_SERVER_URL, config.server.url)
            editor.putBoolean(KEY_APP_ENABLED, config.server.isAppEnabled)
            editor.putBoolean(KEY_VPN_DETECTION_ENABLED, config.server.isVpnDetectionEnabled)
            // shouldUpdateConfig measures the one-hour window from this timestamp.
            editor.putLong(KEY_LAST_UPDATE, System.currentTimeMillis())
            editor.putString(KEY_CONFIG_JSON, jsonString)
            // apply writes to disk asynchronously, so a failed disk write never reaches the catch
            // below.
            editor.apply()
            
            Log.d(TAG, "配置已保存到本地")
        } catch (e: Exception) {
            Log.e(TAG, "保存配置到本地失败", e)
        }
    }
    
    /**
     * 强制刷新配置
     */
    suspend fun forceRefreshConfig(): Boolean {
        // Skips the shouldUpdateConfig check and always fetches.
        return updateConfig()
    }
    
    /**
     * 获取缓存的完整配置JSON
     */
    fun getCachedConfigJson(): String? {
        // Returns the raw body of the last successful fetch, or null if none has been saved or the
        // cache was cleared.
        return sharedPrefs.getString(KEY_CONFIG_JSON, null)
    }
    
    /**
     * 清除配置缓存
     */
    fun clearCache() {
        // This also removes the saved timestamp, so shouldUpdateConfig returns true afterwards.
        sharedPrefs.edit().clear().apply()
        cachedServerUrl = null
        // cachedVpnDetectionEnabled is not reset here and keeps its current value until the next
        // init or update.
        cachedAppEnabled = DEFAULT_APP_ENABLED
        Log.d(TAG, "配置缓存已清除")
    }
}
