/*
 * Runs a startup network check on the IO dispatcher and turns its outcome into a
 * StartupCheckResult value. performEarlyCheck asks isNetworkAvailable whether the active network
 * has a usable transport. If it has none, the result is NetworkUnavailable; otherwise it is
 * Success. An exception escaping the check becomes CheckFailed carrying it, so callers receive a
 * value instead of a throw. No state is kept between calls, and isNetworkAvailable can also be
 * called directly without a coroutine.
 */
package com.zalletix.nom.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.net.HttpURLConnection
import java.net.URL

/**
 * 早期启动检查服务
 * 在启动早期执行网络等基础检查
 */
object EarlyStartupChecker {
    private const val TAG = "EarlyStartupChecker"
    
    // 网络连通性检查的超时时间
    private const val NETWORK_CHECK_TIMEOUT = 5000L // 5秒
    
    // 网络连通性检查开关 - 设为false可以彻底禁用网络检查
    private const val ENABLE_NETWORK_REACHABILITY_CHECK = false
    
    /**
     * 执行早期启动检查
     * 1. 验证设备网络连接状态
     * 2. 网络连通性检查当前已禁用，直接跳过
     */
    suspend fun performEarlyCheck(context: Context): StartupCheckResult {
        // The work runs on Dispatchers.IO rather than the caller's dispatcher. Each
        // return@withContext leaves the lambda with the value that performEarlyCheck returns.
        return withContext(Dispatchers.IO) {
            try {
                Log.d(TAG, "开始执行早期启动检查")
                
                // 阶段一：设备网络可用性检查
                if (!isNetworkAvailable(context)) {
                    Log.w(TAG, "网络不可用")
                    return@withContext StartupCheckResult.NetworkUnavailable
                }
                
                // 阶段二：网络连通性检查已禁用
                Log.d(TAG, "网络连通性检查已禁用，跳过检查")
                
                Log.d(TAG, "早期启动检查通过")
                return@withContext StartupCheckResult.Success
            } catch (e: Exception) {
                // Reached only by exceptions that escape the try block. isNetworkAvailable catches
                // its own failures and reports false, so those surface as NetworkUnavailable
                // rather than CheckFailed.
                Log.e(TAG, "早期启动检查异常", e)
                return@withContext StartupCheckResult.CheckFailed(e)
            }
        }
    }
    
    /**
     * 检查网络是否可用
     */
    fun isNetworkAvailable(context: Context): Boolean {
        // Any exception, such as a failed system-service cast, is logged and becomes false instead
        // of propagating to the caller.
        return try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // activeNetwork is null when the device has no default network, so the answer is false
            // at once.
            val network = connectivityManager.activeNetwork ?: return false
            // Capabilities can be null if the network goes away after activeNetwork was read; that
            // case also counts as unavailable.
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
            
            // Only the transport type is tested, not whether the network actually reaches the
            // internet. For example, a network that reports only a Bluetooth transport returns
            // false, while Wi-Fi, cellular or Ethernet returns true.
            return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        } catch (e: Exception) {
            Log.e(TAG, "检查网络可用性失败", e)
            false
        }
    }
    
    /**
     * 检查网络连通性
     * 依次尝试连接多个常用的网站地址
     */
    private suspend fun isNetworkReachable(): Boolean {
        return withContext(Dispatchers.IO) {
            return@withContext try {
                withTimeout(NETWORK_CHECK_TIMEOUT) {
                    val urls = listOf(
                        "https://www.baidu.com",
                        "https://www.qq.com", 
                        "https://www.163.com",
                        "https://httpbin.org/get"
                    )
                    
                    for (urlString in urls) {
                        try {
                            val url = URL(urlString)
                            val connection = url.openConnection() as HttpURLConnection
                            connection.connectTimeout = 3000
                            connection.readTimeout = 3000
                            connection.requestMethod = "HEAD"
                            
                            val responseCode = connection.responseCode
                            connection.disconnect()
                            
                            if (responseCode in 200..299) {
                                Log.d(TAG, "网络连通性检查成功: $urlString")
                                return@withTimeout true
                            }
                        } catch (e: Exception) {
                            Log.w(TAG, "连接测试失败: $urlString", e)
                            // 继续尝试下一个URL
                        }
                    }
                    false
                }
            } catch (e: TimeoutCancellationException) {
                Log.w(TAG, "网络连通性检查超时")
                false
            } catch (e: Exception) {
                Log.e(TAG, "网络连通性检查异常", e)
                false
            }
        }
    }
    
    /**
     * 检查服务器状态
     */
    private suspend fun checkServerConnection(): Boolean {
        return withContext(Dispatchers.IO) {
            // 暂未接入服务器健康检查，固定返回true
            true
        }
    }
}
