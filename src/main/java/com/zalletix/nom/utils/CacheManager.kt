/*
 * Caches values under string keys in two tiers: an in-memory map and a private SharedPreferences
 * file, where each key stores Gson JSON plus "_timestamp" and "_expire" entries. put writes both
 * tiers. get tries memory first, then decodes the stored JSON and refills memory on a hit. Expiry
 * is measured from the write time against the per-key duration kept in preferences. init must run
 * before any method that touches preferences; otherwise those calls fail inside their own catch
 * blocks.
 */
package com.zalletix.nom.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.google.gson.Gson

import java.util.concurrent.ConcurrentHashMap

/**
 * 缓存管理器 - 数据缓存和过期管理
 * 功能：数据缓存、过期检查、缓存清理、强制刷新
 */
object CacheManager {

    private const val TAG = "CacheManager"
    private const val PREFS_NAME = "app_cache"

    // 缓存时间常量 (毫秒)
    object ExpireTime {
        /**
         * Durations are Long milliseconds, e.g. SPLASH_IMAGES is 2 × 60 × 60 × 1000 = 7,200,000;
         * put stores whichever value the caller passes under "<key>_expire".
         */
        const val SPLASH_IMAGES = 2 * 60 * 60 * 1000L    // 2小时
        const val HOME_DATA = 10 * 60 * 1000L            // 10分钟
        const val COMMENTS = 2 * 60 * 1000L              // 2分钟
        const val CATEGORY_DATA = 15 * 60 * 1000L        // 15分钟
        const val RANKING_DATA = 20 * 60 * 1000L         // 20分钟
        const val VIDEO_DETAIL = 30 * 60 * 1000L         // 30分钟
        const val BANNERS = 60 * 60 * 1000L              // 1小时
        const val SEARCH_RESULTS = 5 * 60 * 1000L        // 5分钟
        const val SYSTEM_SETTINGS = 30 * 60 * 1000L      // 30分钟
    }

    // 缓存键常量
    object Keys {
        const val SPLASH_IMAGES = "splash_images"
        const val HOME_DATA = "home_data"
        const val COMMENTS = "comments"
        const val CATEGORY_DATA = "category_data"
        const val RANKING_DATA = "ranking_data"
        const val VIDEO_DETAIL = "video_detail"
        const val BANNERS = "banners"
        const val USER_INFO = "user_info"
        const val SEARCH_RESULTS = "search_results"
        const val SYSTEM_SETTINGS = "system_settings"
    }

    private val gson = Gson()
    /**
     * The memory tier holds the same object passed to put, not a decoded copy, and is lost with
     * the process, while the preference tier persists.
     */
    private val memoryCache = ConcurrentHashMap<String, Any>()
    private val memoryCacheTimestamps = ConcurrentHashMap<String, Long>()
    private val forceRefreshFlags = ConcurrentHashMap<String, Boolean>()
    private lateinit var prefs: SharedPreferences
    private var appContext: Context? = null

    /**
     * 初始化缓存管理器
     */
    fun init(context: Context) {
        appContext = context.applicationContext
        // Until prefs is assigned here, the lateinit access throws, and put, get, isValid and the
        // clear methods each log and return their fallback.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        Log.d(TAG, "缓存管理器初始化完成")
    }

    /**
     * 设置强制刷新标记
     */
    fun setForceRefresh(key: String, force: Boolean = true) {
        forceRefreshFlags[key] = force
        Log.d(TAG, "设置强制刷新标记: $key = $force")
    }

    /**
     * 检查是否需要强制刷新
     */
    fun shouldForceRefresh(key: String): Boolean {
        // Reading a true flag clears it, so exactly one later call to get or isValid sees the
        // refresh; setForceRefresh(key, false) behaves like having no flag.
        val force = forceRefreshFlags[key] ?: false
        if (force) {
            // 使用后立即清除标记
            forceRefreshFlags.remove(key)
            Log.d(TAG, "检测到强制刷新标记: $key")
        }
        return force
    }

    /**
     * 保存数据到缓存
     * @param key 缓存键
     * @param data 要缓存的数据
     * @param expireTime 过期时间（毫秒）
     */
    fun <T> put(key: String, data: T, expireTime: Long = ExpireTime.HOME_DATA) {
        try {
            val timestamp = System.currentTimeMillis()

            // 保存到SharedPreferences
            val jsonData = gson.toJson(data)
            // apply writes asynchronously; a null data still serializes to "null" here, then the
            // cast to Any below throws, leaving the preference entries written but memory
            // untouched.
            prefs.edit()
                .putString(key, jsonData)
                .putLong("${key}_timestamp", timestamp)
                .putLong("${key}_expire", expireTime)
                .apply()

            // 同时保存到内存缓存
            memoryCache[key] = data as Any
            memoryCacheTimestamps[key] = timestamp

            Log.d(TAG, "缓存数据已保存: $key, 过期时间: ${expireTime}ms")
        } catch (e: Exception) {
            Log.e(TAG, "保存缓存失败: $key", e)
        }
    }

    /**
     * 从缓存获取数据
     * @param key 缓存键
     * @param clazz 数据类型
     * @return 缓存的数据，如果过期或不存在返回null; 若标记为强制刷新，则直接返回null
     */
    fun <T> get(key: String, clazz: Class<T>): T? {
        return try {
            // A pending flag deletes the entry from both tiers before returning null, so the
            // caller has to fetch fresh data and put it again.
            if (shouldForceRefresh(key)) {
                Log.d(TAG, "强制刷新，清除缓存: $key")
                remove(key)
                return null
            }

            // 优先检查内存缓存
            val memData = memoryCache[key]
            val memTs = memoryCacheTimestamps[key]
            if (memData != null && memTs != null) {
                // Memory hits also read the duration from preferences, falling back to HOME_DATA
                // (600,000 ms) when that entry is absent.
                val expireTime = prefs.getLong("${key}_expire", ExpireTime.HOME_DATA)
                if (System.currentTimeMillis() - memTs < expireTime) {
                    Log.d(TAG, "从内存缓存获取数据: $key")
                    // The cast is unchecked, so a clazz that differs from the stored type fails
                    // only where the caller uses the result.
                    @Suppress("UNCHECKED_CAST")
                    return memData as T
                } else {
                    // 内存缓存过期，移除
                    memoryCache.remove(key)
                    memoryCacheTimestamps.remove(key)
                }
            }

            // 检查持久化缓存
            val timestamp = prefs.getLong("${key}_timestamp", 0L)
            val expireTime = prefs.getLong("${key}_expire", ExpireTime.HOME_DATA)

            // 检查数据是否存在
            if (timestamp == 0L) {
                // A zero timestamp marks a missing entry, since put always stores the current
                // time.
                Log.d(TAG, "缓存不存在: $key")
                return null
            }

            // 检查是否过期
            val currentTime = System.currentTimeMillis()
            // Example: put with COMMENTS (120,000 ms) at t = 1,000; a get at t = 200,000 has age
            // 199,000 > 120,000, so the entry is removed from both tiers and null is returned.
            if (currentTime - timestamp > expireTime) {
                Log.d(TAG, "缓存已过期: $key")
                remove(key) // 清除过期缓存
                return null
            }

            // 获取缓存数据
            val jsonData = prefs.getString(key, null)
            if (jsonData != null) {
                // Gson decodes against the raw class, so generic element types are not recovered,
                // and a stored "null" decodes to null, which the cast below turns into a caught
                // miss.
                val data = gson.fromJson(jsonData, clazz)
                // 更新内存缓存
                memoryCache[key] = data as Any
                memoryCacheTimestamps[key] = timestamp

                Log.d(TAG, "从持久化缓存获取数据: $key")
                data
            } else {
                null
            }
        } catch (e: Exception) {
            Log.e(TAG, "获取缓存失败: $key", e)
            null
        }
    }


    /**
     * 从缓存获取数据（reified版本）
     * @param key 缓存键
     * @return 缓存的数据，如果过期或不存在返回null
     */
    inline fun <reified T : Any> get(key: String): T? {
        return get(key, T::class.java)
    }

    /**
     * 检查缓存是否有效
     * @param key 缓存键
     * @return true表示缓存有效，false表示无效或过期; 若标记为强制刷新，则返回false
     */
    fun isValid(key: String): Boolean {
        return try {
            // The flag is consumed as in get, but the stored data is left in place.
            if (shouldForceRefresh(key)) {
                return false
            }
            val timestamp = prefs.getLong("${key}_timestamp", 0L)
            val expireTime = prefs.getLong("${key}_expire", ExpireTime.HOME_DATA)

            if (timestamp == 0L) return false

            val currentTime = System.currentTimeMillis()
            // The entry is valid only while its age is strictly below the duration; the memory
            // tier is not consulted.
            currentTime - timestamp < expireTime
        } catch (e: Exception) {
            Log.e(TAG, "检查缓存有效性失败: $key", e)
            false
        }
    }

    /**
     * 移除指定缓存
     * @param key 缓存键
     */
    fun remove(key: String) {
        try {
            prefs.edit()
                .remove(key)
                .remove("${key}_timestamp")
                .remove("${key}_expire")
                .apply()

            // 同时从内存缓存移除
            memoryCache.remove(key)
            memoryCacheTimestamps.remove(key)

            Log.d(TAG, "缓存已移除: $key")
        } catch (e: Exception) {
            Log.e(TAG, "移除缓存失败: $key", e)
        }
    }

    /**
     * 清除所有缓存
     */
    fun clearAll() {
        try {
            // This empties the whole "app_cache" preference file, including entries not written by
            // put, and also drops pending force-refresh flags.
            prefs.edit().clear().apply()
            memoryCache.clear()
            memoryCacheTimestamps.clear()
            forceRefreshFlags.clear()
            Log.d(TAG, "所有缓存已清除")
        } catch (e: Exception) {
            Log.e(TAG, "清除所有缓存失败", e)
        }
    }

    /**
     * 按类型清除缓存
     * @param typeKeys 要清除的缓存类型键
     */
    fun clearByType(vararg typeKeys: String) {
        try {
            typeKeys.forEach { typeKey ->
                remove(typeKey)
            }
            Log.d(TAG, "已清除指定类型缓存: ${typeKeys.joinToString(", ")}")
        } catch (e: Exception) {
            Log.e(TAG, "清除指定类型缓存失败", e)
        }
    }

    /**
     * 清除过期缓存
     */
    fun clearExpired() {
        try {
            // Every entry written by put has a timestamp companion, so scanning that suffix yields
            // each cache key once.
            val allKeys = prefs.all.keys.filter { it.endsWith("_timestamp") }
            var clearedCount = 0

            allKeys.forEach { timestampKey ->
                val key = timestampKey.removeSuffix("_timestamp")
                // isValid also consumes a force-refresh flag, so flagged keys are deleted here as
                // well.
                if (!isValid(key)) {
                    remove(key)
                    clearedCount++
                }
            }

            Log.d(TAG, "已清除 $clearedCount 个过期缓存")
        } catch (e: Exception) {
            Log.e(TAG, "清除过期缓存失败", e)
        }
    }

    /**
     * 获取缓存统计信息
     */
    fun getCacheStats(): Map<String, Any> {
        return try {
            // isValid consumes the force-refresh flag of each counted key, and "memory" reports
            // the in-memory map size, which can differ from total.
            val allKeys = prefs.all.keys.filter { !it.endsWith("_timestamp") && !it.endsWith("_expire") }
            val validCount = allKeys.count { isValid(it) }
            val expiredCount = allKeys.size - validCount

            mapOf(
                "total" to allKeys.size,
                "valid" to validCount,
                "expired" to expiredCount,
                "memory" to memoryCache.size
            )
        } catch (e: Exception) {
            Log.e(TAG, "获取缓存统计失败", e)
            emptyMap()
        }
    }
}
