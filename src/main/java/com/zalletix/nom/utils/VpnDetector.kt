/*
 * Decides whether device traffic is routed through a VPN, using ConnectivityManager transport
 * flags, the result of VpnService.prepare and the names of active network interfaces. detectVpn
 * runs a config-selected set of checks on the IO dispatcher, counts how many ran and how many were
 * positive, and returns that ratio as confidence together with a per-check map of results.
 * quickVpnCheck runs three checks in a fixed order on the caller's thread and stops at the first
 * positive one. The object holds no mutable state, so the two entry points can be called in any
 * order and from any thread.
 */
package com.zalletix.nom.utils

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import java.io.Serializable
import java.net.NetworkInterface
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * VPN检测工具类
 * 提供VPN检测功能
 */
object VpnDetector {
    
    private const val TAG = "VpnDetector"
    
    // VPN检测结果
    data class VpnDetectionResult(
        val isVpnDetected: Boolean,
        val detectionMethods: List<String>,
        val confidence: Float,
        val details: Map<String, Any> = emptyMap()
    ) : Serializable
    
    // 检测配置
    data class VpnDetectionConfig(
        val enableNetworkInterfaceCheck: Boolean = true,
        val enableIpAddressCheck: Boolean = false, // 默认禁用IP检测
        val enableDnsCheck: Boolean = false,       // 默认禁用DNS检测
        val enableTimeZoneCheck: Boolean = false,  // 默认禁用时区检测
        val timeoutMs: Long = 3000L,
        val ipCheckUrls: List<String> = emptyList(), // 不使用网络IP检测
        val knownVpnRanges: List<String> = emptyList() // 不使用已知VPN IP段检测
    )
    
    /**
     * 执行全面的VPN检测
     */
    suspend fun detectVpn(
        context: Context,
        config: VpnDetectionConfig = VpnDetectionConfig()
    ): VpnDetectionResult = withContext(Dispatchers.IO) {
        /**
         * totalMethods counts every check that ran, and detectedMethods counts only the positive
         * ones; their ratio becomes the confidence, so both must move together for each check.
         */
        val detectionMethods = mutableListOf<String>()
        val details = mutableMapOf<String, Any>()
        var totalMethods = 0
        var detectedMethods = 0
        
        /**
         * Each check catches its own exceptions, so this catch only sees errors from the
         * surrounding bookkeeping; counts gathered before the failure still feed the confidence
         * below.
         */
        try {
            // 1. 网络接口检测
            if (config.enableNetworkInterfaceCheck) {
                // The count goes up before the check runs, so a negative result still lowers the
                // confidence.
                totalMethods++
                val networkInterfaceResult = checkNetworkInterface(context)
                if (networkInterfaceResult) {
                    detectedMethods++
                    detectionMethods.add("NetworkInterface")
                }
                details["networkInterface"] = networkInterfaceResult
                Log.d(TAG, "网络接口检测结果: $networkInterfaceResult")
            }
            
            // 2. 系统VPN状态检测
            totalMethods++
            val systemVpnResult = checkSystemVpnStatus(context)
            // The system check has no config switch and always counts, so with the default config
            // exactly two checks run.
            if (systemVpnResult) {
                detectedMethods++
                detectionMethods.add("SystemVPN")
            }
            details["systemVpn"] = systemVpnResult
            Log.d(TAG, "系统VPN状态检测结果: $systemVpnResult")
            
            // 3. IP地址检测（可选）
            if (config.enableIpAddressCheck) {
                // withTimeoutOrNull yields null when timeoutMs elapses, and the elvis turns that
                // into false, so a slow check counts as negative but still adds to totalMethods.
                totalMethods++
                val ipAddressResult = withTimeoutOrNull(config.timeoutMs) {
                    checkIpAddress(config.ipCheckUrls)
                } ?: false
                if (ipAddressResult) {
                    detectedMethods++
                    detectionMethods.add("IpAddress")
                }
                details["ipAddress"] = ipAddressResult
                Log.d(TAG, "IP地址检测结果: $ipAddressResult")
            }
            
            // 4. DNS检测（可选）
            if (config.enableDnsCheck) {
                // Same timeout handling as the IP check: a timeout is recorded as false.
                totalMethods++
                val dnsResult = withTimeoutOrNull(config.timeoutMs) {
                    checkDnsServers()
                } ?: false
                if (dnsResult) {
                    detectedMethods++
                    detectionMethods.add("DNS")
                }
                details["dns"] = dnsResult
                Log.d(TAG, "DNS检测结果: $dnsResult")
            }
            
            // 5. 时区检测（可选）
            if (config.enableTimeZoneCheck) {
                // Unlike the IP and DNS checks, this one runs without a timeout.
                totalMethods++
                val timeZoneResult = checkTimeZone()
                if (timeZoneResult) {
                    detectedMethods++
                    detectionMethods.add("TimeZone")
                }
                details["timeZone"] = timeZoneResult
                Log.d(TAG, "时区检测结果: $timeZoneResult")
            }
            
        } catch (e: Exception) {
            Log.e(TAG, "VPN检测过程中发生错误", e)
            // A message can be null, so a fixed fallback keeps the map value non-null for the
            // Map<String, Any> type.
            details["error"] = e.message ?: "Unknown error"
        }
        
        // 计算置信度
        val confidence = if (totalMethods > 0) detectedMethods.toFloat() / totalMethods else 0f
        /**
         * One positive check is enough to report a VPN; confidence only grades it. With defaults,
         * interface true and system false gives 1 / 2 = 0.5 and isVpnDetected true; totalMethods
         * is never 0 here because the system check always counts.
         */
        val isVpnDetected = detectedMethods > 0
        
        Log.d(TAG, "VPN检测完成 - 检测到: $isVpnDetected, 置信度: $confidence, 方法: $detectionMethods")
        
        VpnDetectionResult(
            isVpnDetected = isVpnDetected,
            detectionMethods = detectionMethods,
            confidence = confidence,
            details = details
        )
    }
    
    /**
     * 网络接口检测（检查活动网络是否为VPN传输）
     */
    private fun checkNetworkInterface(context: Context): Boolean {
        return try {
            // Only the current default network is examined; a null capabilities object makes the
            // == true test false rather than throwing.
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetwork
            val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            
            networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
        } catch (e: Exception) {
            Log.e(TAG, "网络接口检测失败", e)
            false
        }
    }
    
    /**
     * 传统API网络接口检测
     */
    private fun checkNetworkInterfaceLegacy(): Boolean {
        return try {
            // Collections.list throws if getNetworkInterfaces yields null, which the catch turns
            // into false.
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (networkInterface in interfaces) {
                val name = networkInterface.name.lowercase()
                Log.d(TAG, "检查网络接口: $name")
                // Every interface name is logged, but only interfaces that are up are matched.
                if (!networkInterface.isUp) continue
                
                // 检查VPN相关接口名称
                val isVpnInterface = name.startsWith("tun") || 
                                   name.startsWith("tap") || 
                                   name.startsWith("ppp") ||
                                   name.contains("pptp") ||
                                   name.contains("l2tp") ||
                                   name.contains("ipsec") ||
                                   name.contains("vpn") ||
                                   name.contains("utun") ||
                                   name.startsWith("wg") ||
                                   name.contains("wireguard")
                
                // Matching uses the lowercased name, so "tun0" or "WG0" both return true at the
                // first hit; no match after the loop gives false.
                if (isVpnInterface) {
                    Log.w(TAG, "检测到VPN网络接口: $name")
                    return true
                }
            }
            false
        } catch (e: Exception) {
            Log.e(TAG, "传统网络接口检测失败", e)
            false
        }
    }
    
    /**
     * 检查系统VPN状态
     */
    private fun checkSystemVpnStatus(context: Context): Boolean {
        return try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            
            // 方法1：检查所有网络（包括非活动的）
            val allNetworks = connectivityManager.allNetworks
            // Scanning all networks finds a VPN even when it is not the default network, which the
            // active-network check in checkNetworkInterface would miss.
            for (network in allNetworks) {
                val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                if (networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true) {
                    Log.w(TAG, "检测到系统VPN连接")
                    return true
                }
            }
            
            // 方法2：检查活动网络
            val activeNetwork = connectivityManager.activeNetwork
            // Repeats the active-network test after the loop; a positive here returns true just as
            // in the loop.
            val activeCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            if (activeCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true) {
                Log.w(TAG, "检测到活动VPN连接")
                return true
            }
            
            // 方法3：检查VPN服务状态
            try {
                // VpnService.prepare is called via reflection; it returns null when this app
                // already holds VPN consent and an Intent otherwise, so this step reflects the
                // app's own consent state, not a running tunnel.
                val vpnServiceClass = Class.forName("android.net.VpnService")
                val prepareMethod = vpnServiceClass.getDeclaredMethod("prepare", Context::class.java)
                val result = prepareMethod.invoke(null, context)
                // 如果VPN已准备好（不需要用户确认），说明可能有VPN权限
                val isVpnServiceReady = (result as? Intent) == null
                if (isVpnServiceReady) {
                    Log.w(TAG, "检测到VPN权限已授予")
                    return true
                }
            } catch (e: Exception) {
                // Failures of the reflective call are logged at debug level only and fall through
                // to false instead of reaching the outer catch.
                Log.d(TAG, "VPN权限检查失败: ${e.message}")
            }
            
            false
        } catch (e: Exception) {
            Log.e(TAG, "系统VPN状态检测失败", e)
            false
        }
    }
    
    /**
     * 检查IP地址
     */
    private suspend fun checkIpAddress(urls: List<String>): Boolean {
        // 不使用网络IP检测，返回false
        Log.d(TAG, "IP地址检测已禁用")
        // Returns false for any urls, so when enabled this check only raises totalMethods and
        // lowers the confidence.
        return false
    }
    
    /**
     * 检查DNS服务器
     */
    private suspend fun checkDnsServers(): Boolean {
        // 不使用网络DNS检测，返回false
        Log.d(TAG, "DNS检测已禁用")
        return false
    }
    
    /**
     * 获取系统DNS服务器列表（当前返回空列表）
     */
    private fun getDnsServers(): List<String> {
        return emptyList()
    }
    
    /**
     * 检查时区
     */
    private fun checkTimeZone(): Boolean {
        // 禁用时区检测功能
        Log.d(TAG, "时区检测已禁用")
        // Also returns false for every call, so enabling it only raises totalMethods and cannot
        // mark a VPN as detected.
        return false
    }
    
    /**
     * 快速VPN检测（用于实时监控）
     */
    fun quickVpnCheck(context: Context): Boolean {
        // Not a suspend function and no dispatcher switch, so the interface enumeration below runs
        // on whichever thread calls it.
        return try {
            Log.d(TAG, "执行快速VPN检测")
            
            // 快速检测主要依赖网络接口和系统状态
            if (checkNetworkInterface(context)) {
                Log.w(TAG, "快速检测：网络接口发现VPN")
                return true
            }
            
            if (checkSystemVpnStatus(context)) {
                Log.w(TAG, "快速检测：系统VPN状态发现VPN")
                return true
            }
            
            // 传统接口检测
            if (checkNetworkInterfaceLegacy()) {
                // The interface-name scan is reached only here, after both
                // ConnectivityManager-based checks came back negative.
                Log.w(TAG, "快速检测：传统接口检测发现VPN")
                return true
            }
            
            Log.d(TAG, "快速VPN检测完成：未发现VPN")
            false
        } catch (e: Exception) {
            Log.e(TAG, "快速VPN检测失败", e)
            false
        }
    }
    
    /**
     * 检查是否是已知的VPN IP范围（已禁用）
     */
    private fun isVpnIpAddress(ip: String): Boolean {
        return false
    }
}
