/*
 * Resolves a page or video link into a playable stream address by sending it to a configurable
 * parse API over HTTP. parseVideo does the request on a background thread, turns the response into
 * JSON through ApiDecryptionHelper, and looks for a stream URL and optional request headers. Every
 * outcome, success or failure, is posted to the main looper, so ParseCallback methods run on the
 * UI thread. isDirectPlayUrl is a separate check on file extensions in a URL.
 */
package com.zalletix.nom.utils

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.zalletix.nom.model.ParseApi
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlin.concurrent.thread
import org.json.JSONObject

/**
 * 客户端直解析工具类
 * 使用客户端解析接口进行直解析
 */
object ClientVideoParser {
    private const val TAG = "ClientVideoParser"
    
    /**
     * 解析回调接口
     */
    interface ParseCallback {
        /**
         * headers is null, not an empty map, when the response carried no headers object or that
         * object had no keys.
         */
        fun onSuccess(url: String, headers: Map<String, String>?)
        fun onError(message: String)
    }
    
    /**
     * 使用客户端解析接口进行直解析
     */
    fun parseVideo(originalUrl: String, parseApi: ParseApi, callback: ParseCallback) {
        Log.d(TAG, "开始客户端解析: $originalUrl")
        Log.d(TAG, "使用解析接口: ${parseApi.apiName}")
        
        // The blocking HTTP call runs on a new thread because Android forbids network access on
        // the main thread; results come back through Handler posts.
        thread {
            try {
                // Encoding stops the original URL's own query characters from breaking the API
                // query, e.g. "a?b=1" becomes "a%3Fb%3D1" before it replaces the {url}
                // placeholder.
                val encodedUrl = URLEncoder.encode(originalUrl, "UTF-8")
                val parseUrl = parseApi.apiUrl.replace("{url}", encodedUrl)
                Log.d(TAG, "解析请求URL: $parseUrl")
                
                val url = URL(parseUrl)
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                // timeout is in seconds, so 10 becomes 10000 ms; a value of 0 means
                // HttpURLConnection waits without limit.
                connection.connectTimeout = parseApi.timeout * 1000
                connection.readTimeout = parseApi.timeout * 1000
                connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 10; SM-G975F) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.120 Mobile Safari/537.36")
                
                if (!parseApi.headerOrigin.isNullOrEmpty()) {
                    connection.setRequestProperty("Origin", parseApi.headerOrigin)
                }
                if (!parseApi.headerReferer.isNullOrEmpty()) {
                    connection.setRequestProperty("Referer", parseApi.headerReferer)
                }
                
                val responseCode = connection.responseCode
                Log.d(TAG, "解析接口响应码: $responseCode")
                
                // Only status 200 is read; any other code, including other 2xx values, is reported
                // as a network failure.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    val reader = BufferedReader(InputStreamReader(connection.inputStream))
                    val response = reader.readText()
                    reader.close()
                    
                    Log.d(TAG, "解析接口响应: $response")
                    // A null result from the helper counts as failure, and return@thread leaves
                    // only the thread lambda.
                    val jsonStr = ApiDecryptionHelper.smartProcessResponse(response)
                    if (jsonStr == null) {
                        Log.e(TAG, "响应处理失败")
                        Handler(Looper.getMainLooper()).post {
                            callback.onError("解析失败：响应处理失败")
                        }
                        return@thread
                    }
                    val jsonData = JSONObject(jsonStr)
                    // A missing or non-numeric code becomes -1 and takes the failure branch.
                    val code = jsonData.optInt("code", -1)
                    
                    if (code == 200) {
                        // The top-level url field wins; data.url is tried only when that is absent
                        // or empty.
                        var videoUrl = jsonData.optString("url", "")
                        if (videoUrl.isEmpty()) {
                            val dataObj = jsonData.optJSONObject("data")
                            if (dataObj != null) {
                                videoUrl = dataObj.optString("url", "")
                            }
                        }
                        
                        val headersMap = mutableMapOf<String, String>()
                        // Headers use the same fallback order as the URL: top-level first, then
                        // inside data.
                        var headersObj = jsonData.optJSONObject("headers")
                        if (headersObj == null) {
                            val dataObj = jsonData.optJSONObject("data")
                            headersObj = dataObj?.optJSONObject("headers")
                        }
                        if (headersObj != null) {
                            val keys = headersObj.keys()
                            while (keys.hasNext()) {
                                val key = keys.next()
                                headersMap[key] = headersObj.getString(key)
                            }
                        }
                        
                        if (videoUrl.isNotEmpty()) {
                            Log.d(TAG, "客户端解析成功: $videoUrl")
                            Handler(Looper.getMainLooper()).post {
                                callback.onSuccess(videoUrl, if (headersMap.isNotEmpty()) headersMap else null)
                            }
                        } else {
                            Log.e(TAG, "客户端解析失败：未获取到播放地址")
                            Handler(Looper.getMainLooper()).post {
                                callback.onError("解析失败：未获取到播放地址")
                            }
                        }
                    } else {
                        // msg is preferred, then message, then a fixed default text.
                        val message = jsonData.optString("msg", jsonData.optString("message", "解析失败"))
                        Log.e(TAG, "客户端解析失败：code=$code, message=$message")
                        Handler(Looper.getMainLooper()).post {
                            callback.onError("解析失败：$message")
                        }
                    }
                } else {
                    Log.e(TAG, "HTTP请求失败: $responseCode")
                    Handler(Looper.getMainLooper()).post {
                        callback.onError("网络请求失败：HTTP $responseCode")
                    }
                }
                
                connection.disconnect()
            } catch (e: Exception) {
                Log.e(TAG, "客户端解析异常", e)
                Handler(Looper.getMainLooper()).post {
                    callback.onError("解析失败：${e.message}")
                }
            }
        }
    }
    
    /**
     * 判断URL是否为直接播放地址
     */
    fun isDirectPlayUrl(url: String): Boolean {
        // Matching is a case-sensitive substring test anywhere in the string, so "movie.MP4"
        // returns false while any URL containing ".ts", even inside a longer word, returns true.
        return url.contains(".m3u8") || 
               url.contains(".mp4") || 
               url.contains(".avi") || 
               url.contains(".mkv") ||
               url.contains(".flv") ||
               url.contains(".ts")
    }
}
