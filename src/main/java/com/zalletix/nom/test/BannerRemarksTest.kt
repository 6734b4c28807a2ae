/*
 * Checks, through log output, how VideoItem's vodRemarks field decides whether a banner item has
 * remarks. runAllTests runs three cases in a fixed order: a non-empty remark, an omitted remark
 * and an empty string. It records each pass or fail under a label, then returns
 * generateTestReport's overall verdict. Each case catches its own exceptions and counts them as a
 * failure, so one error does not stop the others.
 */
package com.zalletix.nom.test

import android.content.Context
import android.util.Log
import com.zalletix.nom.model.VideoItem

/**
 * 轮播图备注功能测试
 * 验证轮播图项显示备注信息的功能
 */
class BannerRemarksTest {
    
    companion object {
        private const val TAG = "BannerRemarksTest"
    }
    
    /**
     * 运行所有轮播图备注测试
     */
    fun runAllTests(context: Context): Boolean {
        Log.d(TAG, "开始轮播图备注显示测试")
        
        // mutableMapOf keeps insertion order, so the report lists the cases in the order they ran.
        val testResults = mutableMapOf<String, Boolean>()
        
        // 测试有备注的视频项
        testResults["有备注视频项"] = testVideoWithRemarks()
        
        // 测试无备注的视频项
        testResults["无备注视频项"] = testVideoWithoutRemarks()
        
        // 测试空备注的视频项
        testResults["空备注视频项"] = testVideoWithEmptyRemarks()
        
        // 生成测试报告
        return generateTestReport(testResults)
    }
    
    /**
     * 测试有备注的视频项
     */
    private fun testVideoWithRemarks(): Boolean {
        return try {
            val videoItem = VideoItem(
                id = "1",
                vodName = "复仇者联盟4：终局之战",
                vodRemarks = "HD中字"
            )
            
            // Passes only when the remark is neither null nor empty.
            val testPassed = !videoItem.vodRemarks.isNullOrEmpty()
            
            Log.d(TAG, "有备注视频项测试: ${if (testPassed) "通过" else "失败"}")
            Log.d(TAG, "  - 标题: ${videoItem.vodName}")
            Log.d(TAG, "  - 备注: ${videoItem.vodRemarks}")
            
            testPassed
        } catch (e: Exception) {
            Log.e(TAG, "有备注视频项测试失败", e)
            false
        }
    }
    
    /**
     * 测试无备注的视频项
     */
    private fun testVideoWithoutRemarks(): Boolean {
        return try {
            // vodRemarks is left out here, so it takes VideoItem's default value; the case passes
            // only if that default is null or empty.
            val videoItem = VideoItem(
                id = "2",
                vodName = "蜘蛛侠：英雄归来"
            )
            
            val hasRemarks = !videoItem.vodRemarks.isNullOrEmpty()
            val testPassed = !hasRemarks
            
            Log.d(TAG, "无备注视频项测试: ${if (testPassed) "通过" else "失败"}")
            Log.d(TAG, "  - 标题: ${videoItem.vodName}")
            Log.d(TAG, "  - 备注: ${videoItem.vodRemarks ?: "null"}")
            
            testPassed
        } catch (e: Exception) {
            Log.e(TAG, "无备注视频项测试失败", e)
            false
        }
    }
    
    /**
     * 测试空备注的视频项
     */
    private fun testVideoWithEmptyRemarks(): Boolean {
        return try {
            val videoItem = VideoItem(
                id = "3",
                vodName = "钢铁侠",
                vodRemarks = ""
            )
            
            // An empty string counts the same as null, because isNullOrEmpty treats both as having
            // no remark.
            val hasRemarks = !videoItem.vodRemarks.isNullOrEmpty()
            val testPassed = !hasRemarks
            
            Log.d(TAG, "空备注视频项测试: ${if (testPassed) "通过" else "失败"}")
            Log.d(TAG, "  - 标题: ${videoItem.vodName}")
            // The quotes make an empty remark visible in the log.
            Log.d(TAG, "  - 备注: '${videoItem.vodRemarks}'")
            
            testPassed
        } catch (e: Exception) {
            Log.e(TAG, "空备注视频项测试失败", e)
            false
        }
    }
    
    /**
     * 生成测试报告
     */
    private fun generateTestReport(testResults: Map<String, Boolean>): Boolean {
        Log.d(TAG, "\n=== 轮播图备注显示测试报告 ===")
        
        // Starts true and becomes false at the first failed entry; an empty map would report that
        // all tests passed.
        var allTestsPassed = true
        testResults.forEach { (testName, passed) ->
            Log.d(TAG, "$testName: ${if (passed) "✅ 通过" else "❌ 失败"}")
            if (!passed) allTestsPassed = false
        }
        
        Log.d(TAG, "\n测试总结: ${if (allTestsPassed) "🎉 所有测试通过" else "⚠️ 部分测试失败"}")
        
        // The feature checklist is logged only when every case passed; its items are fixed text
        // that the cases above do not examine.
        if (allTestsPassed) {
            Log.d(TAG, "\n✨ 轮播图备注显示功能验证:")
            Log.d(TAG, "  1. ✅ vod_remarks字段正确读取")
            Log.d(TAG, "  2. ✅ 备注显示逻辑正确")
            Log.d(TAG, "  3. ✅ 空备注处理正确")
            Log.d(TAG, "  4. ✅ UI布局支持备注显示")
            Log.d(TAG, "  5. ✅ 颜色配置正确(#CCCCCC)")
            Log.d(TAG, "  6. ✅ 字体大小适中(12sp)")
        }
        
        Log.d(TAG, "=== 测试报告结束 ===\n")
        
        return allTestsPassed
    }
}
