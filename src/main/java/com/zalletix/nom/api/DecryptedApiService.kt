/*
 * Fetches short-drama lists, categories, video details, filtered video lists, system settings and
 * resolved playback addresses from the admin API, turning each encrypted reply into a model object
 * or a plain string. Every public suspend method builds a query URL on ApiConfig.getAdminApiUrl()
 * and switches to Dispatchers.IO. It then passes the URL to the private blocking makeRequest and
 * hands the body text to ApiDecryptionHelper. Failures at any stage reach the caller only as a
 * null return, with the cause logged under TAG. The decryption counters live in
 * ApiDecryptionHelper, so the stats methods here only read or clear that shared state.
 */
package com.zalletix.nom.api

import android.util.Log
import com.zalletix.nom.model.CategoryResponse
import com.zalletix.nom.model.ShortDramaResponse
import com.zalletix.nom.model.SystemSettingsResponse
import com.zalletix.nom.model.VideoDetailResponse
import com.zalletix.nom.utils.ApiDecryptionHelper
import com.google.gson.Gson
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 解密API服务
 * 自动处理后台返回的加密数据，提供透明的API访问
 */
class DecryptedApiService {

    companion object {
        private const val TAG = "DecryptedApiService"
    }

    private val gson = Gson()
    /**
     * Every request of this instance shares this client. Connecting may take up to 10 seconds and
     * each read up to 15 before the call throws, which makeRequest turns into null.
     */
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    /**
     * 获取短剧列表（自动解密）
     */
    suspend fun getShortDramaList(
        page: Int = 1,
        limit: Int = 20,
        sort: String = "hits"
    ): ShortDramaResponse? = withContext(Dispatchers.IO) {
        // Any exception from building the URL, sending the request or running decryptAndParse ends
        // here, so callers see the same null for network, HTTP and decryption failures.
        try {
            // With the defaults the query is action=list&page=1&limit=20&sort=hits. It is
            // concatenated straight onto the admin base URL, so the base must end with a slash for
            // the path to be valid.
            val apiUrl = "${ApiConfig.getAdminApiUrl()}api_short_drama.php?action=list&page=$page&limit=$limit&sort=$sort"

            val response = makeRequest(apiUrl)
            // A null body from makeRequest skips parsing and is returned as null.
            response?.let {
                ApiDecryptionHelper.decryptAndParse(it, ShortDramaResponse::class.java)
            }
        } catch (e: Exception) {
            Log.e(TAG, "获取短剧列表失败", e)
            null
        }
    }

    /**
     * 获取视频分类（自动解密）
     */
    suspend fun getVideoCategories(
        page: Int = 1,
        limit: Int = 30,
        typeId: Int? = null
    ): CategoryResponse? = withContext(Dispatchers.IO) {
        try {
            val urlBuilder = StringBuilder("${ApiConfig.getAdminApiUrl()}duanjusy.php?")
                .append("page=$page&limit=$limit")

            // type_id is appended only when given; for page=2, limit=30 and typeId=5 the query
            // becomes page=2&limit=30&type_id=5.
            typeId?.let { urlBuilder.append("&type_id=$it") }

            val response = makeRequest(urlBuilder.toString())
            response?.let {
                ApiDecryptionHelper.decryptAndParse(it, CategoryResponse::class.java)
            }
        } catch (e: Exception) {
            Log.e(TAG, "获取视频分类失败", e)
            null
        }
    }

    /**
     * 获取视频详情（自动解密）
     */
    suspend fun getVideoDetail(vodId: Int): VideoDetailResponse? = withContext(Dispatchers.IO) {
        try {
            val apiUrl = "${ApiConfig.getAdminApiUrl()}duanju.php?vod_id=$vodId"

            val response = makeRequest(apiUrl)
            response?.let {
                ApiDecryptionHelper.decryptAndParse(it, VideoDetailResponse::class.java)
            }
        } catch (e: Exception) {
            Log.e(TAG, "获取视频详情失败", e)
            null
        }
    }

    /**
     * 获取视频列表（自动解密）
     */
    suspend fun getVideoList(
        page: Int = 1,
        limit: Int = 30,
        typeId: Int? = null,
        area: String? = null,
        year: String? = null,
        className: String? = null
    ): CategoryResponse? = withContext(Dispatchers.IO) {
        try {
            val urlBuilder = StringBuilder("${ApiConfig.getAdminApiUrl()}duanjuc.php?")
                .append("page=$page&limit=$limit")

            // Each filter is added only when non-null, in the order type_id, area, year, class,
            // and the text values are inserted as given without encoding.
            typeId?.let { urlBuilder.append("&type_id=$it") }
            area?.let { urlBuilder.append("&area=$it") }
            year?.let { urlBuilder.append("&year=$it") }
            className?.let { urlBuilder.append("&class=$it") }

            val response = makeRequest(urlBuilder.toString())
            response?.let {
                ApiDecryptionHelper.decryptAndParse(it, CategoryResponse::class.java)
            }
        } catch (e: Exception) {
            Log.e(TAG, "获取视频列表失败", e)
            null
        }
    }

    /**
     * 获取系统设置（自动解密）
     */
    suspend fun getSystemSettings(): SystemSettingsResponse? = withContext(Dispatchers.IO) {
        try {
            val apiUrl = "${ApiConfig.getAdminApiUrl()}api.php?action=get_system_settings"

            val response = makeRequest(apiUrl)
            response?.let {
                ApiDecryptionHelper.decryptAndParse(it, SystemSettingsResponse::class.java)
            }
        } catch (e: Exception) {
            Log.e(TAG, "获取系统设置失败", e)
            null
        }
    }

    /**
     * 解析视频地址（自动解密）
     */
    suspend fun parseVideoUrl(url: String): String? = withContext(Dispatchers.IO) {
        try {
            // The target URL is percent-encoded as UTF-8 so its own ?, & and = characters stay
            // inside the url parameter instead of splitting the outer query.
            val apiUrl = "${ApiConfig.getAdminApiUrl()}jiexi.php?url=${URLEncoder.encode(url, "UTF-8")}"

            val response = makeRequest(apiUrl)
            response?.let {
                // 智能处理响应（自动识别是否为加密格式）
                ApiDecryptionHelper.smartProcessResponse(it)
            }
        } catch (e: Exception) {
            Log.e(TAG, "解析视频地址失败", e)
            null
        }
    }

    /**
     * 发送HTTP请求
     */
    private fun makeRequest(url: String): String? {
        // execute() blocks the calling thread, so this must not run on the main thread; every
        // public method here calls it inside Dispatchers.IO.
        return try {
            val request = Request.Builder()
                .url(url)
                .build()

            val response = httpClient.newCall(request).execute()

            // Only 2xx codes yield the body text, which string() reads fully into memory; a
            // missing body also gives null.
            if (response.isSuccessful) {
                response.body?.string()
            } else {
                Log.e(TAG, "请求失败: ${response.code} ${response.message}")
                null
            }
        } catch (e: Exception) {
            Log.e(TAG, "网络请求异常", e)
            null
        }
    }

    /**
     * 获取解密统计信息
     */
    fun getDecryptionStats(): Map<String, Int> {
        // The counters are kept in ApiDecryptionHelper, not in this instance.
        return ApiDecryptionHelper.getDecryptionStats()
    }

    /**
     * 重置解密统计信息
     */
    fun resetDecryptionStats() {
        ApiDecryptionHelper.resetStats()
    }
}
