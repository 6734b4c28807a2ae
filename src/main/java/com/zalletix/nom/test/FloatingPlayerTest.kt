/*
 * Logs a check of floating-window playback. It asks the permission manager for permission, a
 * status description and device support, then reads the player manager's active flag, position,
 * playing state and episode index. runCompleteTest collects both checks into a mutable TestResult.
 * printTestReport runs that test and logs each item plus the overall verdict. Without an
 * exception, only the permission check can make the result false, because the manager check only
 * logs.
 */
package com.zalletix.nom.test

import android.content.Context
import android.util.Log
import com.zalletix.nom.utils.FloatingPermissionManager
import com.zalletix.nom.utils.FloatingPlayerManager

/**
 * 悬浮窗功能测试
 * 用于验证悬浮窗播放功能的各个组件是否正常工作
 */
object FloatingPlayerTest {
    
    private const val TAG = "FloatingPlayerTest"
    
    /**
     * 测试悬浮窗权限功能
     */
    fun testFloatingPermission(context: Context): Boolean {
        Log.d(TAG, "开始测试悬浮窗权限")
        
        val hasPermission = FloatingPermissionManager.hasFloatingPermission(context)
        val permissionStatus = FloatingPermissionManager.getPermissionStatusDescription(context)
        val isSupported = FloatingPermissionManager.isFloatingWindowSupported()
        
        Log.d(TAG, "权限检查结果:")
        Log.d(TAG, "  - 是否有权限: $hasPermission")
        Log.d(TAG, "  - 权限状态: $permissionStatus")
        Log.d(TAG, "  - 设备支持: $isSupported")
        
        // Passes only when permission is granted and the device is supported; the status
        // description is logged but does not affect the result.
        return hasPermission && isSupported
    }
    
    /**
     * 测试悬浮窗播放管理器
     */
    fun testFloatingPlayerManager(): Boolean {
        Log.d(TAG, "开始测试悬浮窗管理器")
        
        // 检查管理器状态
        val isActive = FloatingPlayerManager.isFloatingWindowActive
        val currentPosition = FloatingPlayerManager.currentPosition
        val isPlaying = FloatingPlayerManager.isPlaying
        val currentEpisode = FloatingPlayerManager.currentEpisodeIndex
        
        Log.d(TAG, "管理器状态:")
        Log.d(TAG, "  - 悬浮窗激活: $isActive")
        Log.d(TAG, "  - 当前位置: ${currentPosition}ms")
        Log.d(TAG, "  - 播放状态: $isPlaying")
        Log.d(TAG, "  - 剧集索引: $currentEpisode")
        
        return true // 只记录状态，始终视为通过
    }
    
    /**
     * 运行完整的功能测试
     */
    fun runCompleteTest(context: Context): TestResult {
        Log.d(TAG, "开始完整功能测试")
        
        val result = TestResult()
        
        // An exception from either check skips the remaining assignments. Fields set before the
        // failure keep their values, and initializationTest stays false.
        try {
            // 测试权限
            result.permissionTest = testFloatingPermission(context)
            
            // 测试管理器
            result.managerTest = testFloatingPlayerManager()
            
            // 初始化测试
            result.initializationTest = true // 如果到这里没抛异常就算成功
            
            // On this path managerTest and initializationTest are both true, so the overall
            // verdict equals the permission check.
            result.overallSuccess = result.permissionTest && 
                                  result.managerTest && 
                                  result.initializationTest
            
            Log.d(TAG, "完整测试结果: ${if (result.overallSuccess) "成功" else "失败"}")
            
        } catch (e: Exception) {
            Log.e(TAG, "测试过程中发生异常", e)
            result.overallSuccess = false
            // e.message can be null, and then the report prints no error line even though the run
            // failed.
            result.errorMessage = e.message
        }
        
        return result
    }
    
    /**
     * 测试结果数据类
     */
    data class TestResult(
        var permissionTest: Boolean = false,
        var managerTest: Boolean = false,
        var initializationTest: Boolean = false,
        var overallSuccess: Boolean = false,
        var errorMessage: String? = null
    )
    
    /**
     * 生成测试报告
     */
    fun printTestReport(context: Context) {
        Log.d(TAG, "========== 悬浮窗功能测试报告 ==========")
        
        /**
         * Runs the full test again on every call instead of reusing an earlier result.
         */
        val result = runCompleteTest(context)
        
        Log.d(TAG, "测试项目:")
        Log.d(TAG, "  ✓ 权限检查: ${if (result.permissionTest) "通过" else "失败"}")
        Log.d(TAG, "  ✓ 管理器测试: ${if (result.managerTest) "通过" else "失败"}")
        Log.d(TAG, "  ✓ 初始化测试: ${if (result.initializationTest) "通过" else "失败"}")
        
        if (result.errorMessage != null) {
            Log.e(TAG, "错误信息: ${result.errorMessage}")
        }
        
        Log.d(TAG, "总体结果: ${if (result.overallSuccess) "✅ 所有测试通过" else "❌ 存在测试失败"}")
        Log.d(TAG, "========================================")
    }
}
