/*
 * Keeps a process-wide cache of ranking categories and of the videos on each category page, filled
 * by background network requests. preloadTypeList fetches the category list and publishes it
 * through typeListData. It then starts one first-page request for each category with a positive
 * numeric id, and each response is stored by typeId and page in videoCache. Callers read pages
 * back with getCachedVideoData or hasCache. One timestamp, lastCacheTime, is shared by the
 * category list and every cached page and decides expiry for both, while refreshRankingData clears
 * everything before fetching again.
 */
package com.zalletix.nom.manager

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalletix.nom.api.RetrofitClient
import com.zalletix.nom.model.CategoryResponse
import com.zalletix.nom.model.TypeFilter
import com.zalletix.nom.model.VideoItem

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RankingDataManager private constructor() {
    
    private val TAG = "RankingDataManager"
    /**
     * IO dispatcher with its own Job; the scope is private and never cancelled here, so launched
     * work lives as long as the singleton.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())
    
    // 分类数据
    private val _typeListData = MutableLiveData<List<TypeFilter>?>()
    val typeListData: LiveData<List<TypeFilter>?> = _typeListData
    
    // 视频数据缓存 - 线程安全
    private val videoCache = ConcurrentHashMap<Int, ConcurrentHashMap<Int, List<VideoItem>>>() // typeId -> page -> videos
    /**
     * Set on each successful category-list or page write and reset to 0 by clearCache; 0 always
     * reads as expired because the current time is far past 24 hours.
     */
    private var lastCacheTime = 0L
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private val CACHE_VALID_TIME = 24 * 60 * 60 * 1000L // 24小时缓存
    
    // 加载状态
    private val _isLoading = MutableLiveData<Boolean>()
    /**
     * Reflects only the category-list request; page requests never change it.
     */
    val isLoading: LiveData<Boolean> = _isLoading
    
    companion object {
        @Volatile private var INSTANCE: RankingDataManager? = null
        
        fun getInstance(): RankingDataManager {
            // Double-checked locking: the volatile read avoids locking once the instance exists,
            // and the second null check inside synchronized stops two threads from each creating
            // one.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: RankingDataManager().also { INSTANCE = it }
            }
        }
    }
    
    /**
     * 预加载分类列表
     */
    fun preloadTypeList() {
        // value is read directly while updates arrive through postValue, so a just-posted list may
        // not be visible yet; the expiry check still forces a reload whenever lastCacheTime is old
        // or 0.
        if (_typeListData.value != null && !isCacheExpired()) {
            Log.d(TAG, "使用缓存的分类数据")
            return
        }
        
        Log.d(TAG, "开始预加载排行榜分类数据")
        _isLoading.postValue(true)
        
        RetrofitClient.getApiService().getTypeList().enqueue(object : Callback<CategoryResponse> {
            override fun onResponse(call: Call<CategoryResponse>, response: Response<CategoryResponse>) {
                if (response.isSuccessful) {
                    val categoryResponse = response.body()
                    if (categoryResponse?.filters != null) {
                        val typeList = categoryResponse.filters.types
                        _typeListData.postValue(typeList)
                        // The list shares this timestamp with the video pages, so later page
                        // writes also extend the list's validity.
                        lastCacheTime = System.currentTimeMillis()
                        
                        Log.d(TAG, "预加载排行榜分类成功: ${typeList.size}个分类")
                        
                        // 预加载每个分类的数据（第一页）
                        preloadCategoryData(typeList)
                    } else {
                        Log.e(TAG, "预加载排行榜分类失败: 数据为空")
                    }
                } else {
                    Log.e(TAG, "预加载排行榜分类失败: ${response.code()}")
                }
                // Reset on the success, empty-body and HTTP-error paths alike; onFailure resets it
                // separately.
                _isLoading.postValue(false)
            }
            
            override fun onFailure(call: Call<CategoryResponse>, t: Throwable) {
                Log.e(TAG, "预加载排行榜分类请求异常", t)
                _isLoading.postValue(false)
            }
        })
    }
    
    /**
     * 预加载分类数据
     */
    private fun preloadCategoryData(typeList: List<TypeFilter>) {
        // The coroutine only enqueues requests, and each Retrofit call completes asynchronously,
        // so this returns before any page is cached.
        scope.launch {
            typeList.forEach { typeFilter ->
                val typeId = typeFilter.type_id?.toIntOrNull() ?: 0
                if (typeId > 0) {
                    // 预加载第一页数据
                    preloadCategoryDataByType(typeId, 1)
                }
            }
        }
    }
    
    /**
     * 预加载指定分类的数据
     */
    fun preloadCategoryDataByType(typeId: Int, page: Int) {
        // 检查是否已有缓存
        if (hasCache(typeId, page) && !isCacheExpired()) {
            // Skips only when the page exists and the shared timestamp is under 24 hours old.
            Log.d(TAG, "已有缓存，跳过加载: typeId=$typeId, page=$page")
            return
        }
        
        Log.d(TAG, "预加载分类数据: typeId=$typeId, page=$page")
        
        // Asks for 20 items per page; the same page number under another typeId is a separate
        // cache entry.
        val call = RetrofitClient.getApiService().getCategories(
            page = page,
            type_id = typeId,
            limit = 20
        )
        
        call.enqueue(object : Callback<CategoryResponse> {
            override fun onResponse(call: Call<CategoryResponse>, response: Response<CategoryResponse>) {
                if (response.isSuccessful) {
                    val categoryResponse = response.body()
                    if (categoryResponse?.data != null) {
                        // Entries with a null vodName are dropped; the fifth constructor argument
                        // is passed positionally as null.
                        val videos = categoryResponse.data.mapNotNull { vod ->
                            vod.vodName?.let { vodName ->
                                VideoItem(
                                    vodId = vod.vodId,
                                    typeId = vod.typeId,
                                    typeName = vod.typeName,
                                    vodName = vodName,
                                    null,
                                    vodArea = vod.vodArea,
                                    vodLang = vod.vodLang,
                                    vodYear = vod.vodYear,
                                    vodPicSlide = vod.vodPicSlide,
                                    vodPic = vod.vodPic,
                                    vodBlurb = vod.vodBlurb,
                                    vodRemarks = vod.vodRemarks,
                                    vodClass = vod.vodClass
                                )
                            }
                        }
                        
                        // An empty result is not cached, so the next call for this page requests
                        // it again.
                        if (videos.isNotEmpty()) {
                            // 缓存数据
                            cacheVideoData(typeId, page, videos)
                            Log.d(TAG, "分类数据缓存成功: typeId=$typeId, page=$page, count=${videos.size}")
                        }
                    }
                } else {
                    // HTTP errors and, below, request failures are only logged; nothing is cached
                    // and nothing retries.
                    Log.e(TAG, "预加载分类数据失败: typeId=$typeId, page=$page, code=${response.code()}")
                }
            }
            
            override fun onFailure(call: Call<CategoryResponse>, t: Throwable) {
                Log.e(TAG, "预加载分类数据请求异常: typeId=$typeId, page=$page", t)
            }
        })
    }
    
    /**
     * 缓存视频数据
     */
    private fun cacheVideoData(typeId: Int, page: Int, videos: List<VideoItem>) {
        // Kotlin's getOrPut on a ConcurrentMap uses putIfAbsent, so concurrent writers for one
        // typeId end up sharing the same inner map.
        val categoryCache = videoCache.getOrPut(typeId) { ConcurrentHashMap() }
        // A later write for the same typeId and page replaces the earlier list.
        categoryCache[page] = videos
        lastCacheTime = System.currentTimeMillis()
    }
    
    /**
     * 获取缓存的视频数据
     */
    fun getCachedVideoData(typeId: Int, page: Int): List<VideoItem>? {
        // Returns null when either the type or the page is missing; expiry is not checked here.
        return videoCache[typeId]?.get(page)
    }
    
    /**
     * 检查是否有缓存
     */
    fun hasCache(typeId: Int, page: Int): Boolean {
        return videoCache[typeId]?.containsKey(page) ?: false
    }
    
    /**
     * 检查缓存是否过期
     */
    fun isCacheExpired(): Boolean {
        // With lastCacheTime 1,000 ms ago the difference is 1,000, well under 86,400,000, so the
        // cache is still valid.
        return System.currentTimeMillis() - lastCacheTime > CACHE_VALID_TIME
    }
    
    /**
     * 清除缓存
     */
    fun clearCache() {
        videoCache.clear()
        // postValue applies later on the main thread, so value may still hold the old list right
        // after this returns.
        _typeListData.postValue(null)
        // Zero makes isCacheExpired true at once, which lets the preloadTypeList in
        // refreshRankingData get past its check even before the null above has been applied.
        lastCacheTime = 0
        Log.d(TAG, "缓存已清除")
    }
    
    /**
     * 刷新排行榜数据（强制重新加载）
     */
    fun refreshRankingData() {
        clearCache()
        preloadTypeList()
    }
}
