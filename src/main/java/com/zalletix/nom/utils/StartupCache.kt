/*
 * Records in SharedPreferences when system settings were last loaded, stored as epoch milliseconds
 * under one key.
 */
package com.zalletix.nom.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

/**
 * 启动缓存：记录系统设置是否已在本次或上次启动时加载
 */
object StartupCache {
    private const val TAG = "StartupCache"
    private const val PREFS_NAME = "startup_cache"
    private const val KEY_SETTINGS_LOADED_AT = "system_settings_loaded_at"

    /**
     * Null until init; before that, markSystemSettingsLoaded writes nothing but still logs.
     */
    private var prefs: SharedPreferences? = null

    /**
     * 初始化
     */
    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * 标记系统设置已加载
     */
    fun markSystemSettingsLoaded() {
        // Each call overwrites the stored time, and apply writes it to disk in the background.
        prefs?.edit()?.putLong(KEY_SETTINGS_LOADED_AT, System.currentTimeMillis())?.apply()
        Log.d(TAG, "系统设置已加载")
    }
}
