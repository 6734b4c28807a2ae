/*
 * Reports the runtime grant state of a fixed list of six permissions and of single permissions or
 * groups, either as a PermissionStatus or as debug log lines. checkPanglePermissions splits
 * PANGLE_PERMISSIONS into granted and denied lists, and logPermissionStatus prints that split
 * using labels from getPermissionName. Every check goes through isPermissionGranted, which counts
 * any exception as granted. Nothing is cached, so each call queries the system again.
 */
package com.zalletix.nom.utils

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.ContextCompat

/**
 * 权限检查工具类
 * 用于检查和管理穿山甲SDK所需的权限
 */
object PermissionHelper {
    
    private const val TAG = "PermissionHelper"
    
    // 穿山甲SDK需要的权限
    private val PANGLE_PERMISSIONS = arrayOf(
        android.Manifest.permission.READ_PHONE_STATE,
        android.Manifest.permission.ACCESS_COARSE_LOCATION,
        android.Manifest.permission.ACCESS_FINE_LOCATION,
        android.Manifest.permission.ACCESS_WIFI_STATE,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        android.Manifest.permission.READ_EXTERNAL_STORAGE
    )
    
    /**
     * 权限检查结果
     */
    data class PermissionStatus(
        val grantedPermissions: List<String>,
        val deniedPermissions: List<String>
    ) {
        // True when no permission is denied, so two empty lists also count as all granted.
        val isAllGranted: Boolean get() = deniedPermissions.isEmpty()
        val grantedCount: Int get() = grantedPermissions.size
        // For checkPanglePermissions this is always 6, because each permission lands in exactly
        // one list.
        val totalCount: Int get() = grantedPermissions.size + deniedPermissions.size
    }
    
    /**
     * 检查穿山甲SDK所需权限
     */
    fun checkPanglePermissions(context: Context): PermissionStatus {
        val granted = mutableListOf<String>()
        val denied = mutableListOf<String>()
        
        // Keeps the array order in both lists; each entry is checked once and added to exactly one
        // of them.
        PANGLE_PERMISSIONS.forEach { permission ->
            if (isPermissionGranted(context, permission)) {
                granted.add(permission)
            } else {
                denied.add(permission)
            }
        }
        
        return PermissionStatus(granted, denied)
    }
    
    /**
     * 检查单个权限是否已授予
     */
    fun isPermissionGranted(context: Context, permission: String): Boolean {
        return try {
            // Any result other than PERMISSION_GRANTED, including PERMISSION_DENIED, gives false.
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        } catch (e: Exception) {
            // On an exception the permission is reported as granted, so it goes into the granted
            // list and does not make isAllGranted false.
            Log.w(TAG, "检查权限时发生异常: $permission", e)
            // 对于无法检查的权限，假设已授予
            true
        }
    }
    
    /**
     * 检查位置权限
     */
    fun isLocationPermissionGranted(context: Context): Boolean {
        // Either location permission is enough; the fine check runs only when the coarse one is
        // not granted.
        return isPermissionGranted(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) ||
               isPermissionGranted(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
    }
    
    /**
     * 检查手机状态权限
     */
    fun isPhoneStatePermissionGranted(context: Context): Boolean {
        return isPermissionGranted(context, android.Manifest.permission.READ_PHONE_STATE)
    }
    
    /**
     * 检查WiFi状态权限
     */
    fun isWifiStatePermissionGranted(context: Context): Boolean {
        return isPermissionGranted(context, android.Manifest.permission.ACCESS_WIFI_STATE)
    }
    
    /**
     * 检查存储权限
     */
    fun isStoragePermissionGranted(context: Context): Boolean {
        // Q is API 29; from there on this returns true without any query, and below it only
        // WRITE_EXTERNAL_STORAGE is checked, while checkPanglePermissions still tests both storage
        // permissions on every level.
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // Android 10+ 使用作用域存储，不需要存储权限
            true
        } else {
            isPermissionGranted(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }
    
    /**
     * 输出权限状态报告
     */
    fun logPermissionStatus(context: Context) {
        val status = checkPanglePermissions(context)
        
        Log.d(TAG, "=== 穿山甲SDK权限状态 ===")
        // The granted header is printed even when the count is 0.
        Log.d(TAG, "已授予权限 (${status.grantedCount}个):")
        status.grantedPermissions.forEach { permission ->
            Log.d(TAG, "  ✅ ${getPermissionName(permission)}")
        }
        
        // The denied section is skipped entirely when nothing is denied.
        if (status.deniedPermissions.isNotEmpty()) {
            Log.d(TAG, "未授予权限 (${status.deniedPermissions.size}个):")
            status.deniedPermissions.forEach { permission ->
                Log.d(TAG, "  ❌ ${getPermissionName(permission)}")
            }
        }
        
        Log.d(TAG, "权限完整性: ${if (status.isAllGranted) "完整" else "不完整"}")
    }
    
    /**
     * 获取权限名称
     */
    private fun getPermissionName(permission: String): String {
        // Unknown permission strings fall through and are printed unchanged.
        return when (permission) {
            android.Manifest.permission.READ_PHONE_STATE -> "手机状态权限"
            android.Manifest.permission.ACCESS_COARSE_LOCATION -> "粗略位置权限"
            android.Manifest.permission.ACCESS_FINE_LOCATION -> "精确位置权限"
            android.Manifest.permission.ACCESS_WIFI_STATE -> "WiFi状态权限"
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE -> "外部存储写入权限"
            android.Manifest.permission.READ_EXTERNAL_STORAGE -> "外部存储读取权限"
            else -> permission
        }
    }
}
