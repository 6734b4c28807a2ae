package com.zalletix.nom.api

import android.util.Log
import com.zalletix.nom.utils.CacheManager

/**
 * 缓存控制：在下拉刷新或用户状态变化时把相关缓存标记为过期，下次加载直接走网络
 */
object CacheControlUtils {
    private const val TAG = "CacheControlUtils"

    /**
     * 用户下拉刷新：列表类缓存失效
     */
    fun onPullToRefresh() {
        Log.d(TAG, "下拉刷新，列表缓存标记为过期")
        markStale(
            CacheManager.Keys.HOME_DATA, CacheManager.Keys.CATEGORY_DATA, CacheManager.Keys.RANKING_DATA,
            CacheManager.Keys.SEARCH_RESULTS, CacheManager.Keys.BANNERS
        )
    }

    /**
     * 用户状态（登录、VIP）变化：与用户相关的缓存失效
     */
    fun onUserStatusChanged() {
        Log.d(TAG, "用户状态变化，用户相关缓存标记为过期")
        markStale(CacheManager.Keys.USER_INFO, CacheManager.Keys.HOME_DATA, CacheManager.Keys.SYSTEM_SETTINGS)
    }

    private fun markStale(vararg keys: String) {
        keys.forEach { CacheManager.setForceRefresh(it) }
    }
}
