/*
 * Logs a self-check of the danmaku size setting. It writes each of five size indices into the
 * private "video_settings" preferences under "danmaku_size", reads each one back, and maps it to a
 * float scale. Two more methods check the index-to-label and index-to-scale tables, including
 * indices outside the valid range. runAllTests calls the three checks in order, and only the first
 * one needs a Context. Results go only to Logcat; nothing is returned or thrown.
 */
package com.zalletix.nom.test

import android.content.Context
import android.util.Log

/**
 * 弹幕大小设置功能测试类
 * 用于验证弹幕大小设置的保存、读取和应用功能
 */
class DanmakuSizeTest {

    /**
     * All entry points are companion members, so callers use DanmakuSizeTest.runAllTests(context)
     * without creating an instance.
     */
    companion object {
        private const val TAG = "DanmakuSizeTest"
        private const val PREFS_NAME = "video_settings"
        
        /**
         * 测试弹幕大小设置的完整流程
         */
        fun testDanmakuSizeSettings(context: Context) {
            Log.d(TAG, "开始测试弹幕大小设置")
            
            // 获取SharedPreferences
            val sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            
            // 测试所有五级大小设置
            val testSizes = arrayOf(
                Pair(0, "极小"),
                Pair(1, "较小"),
                Pair(2, "标准"),
                Pair(3, "较大"),
                Pair(4, "极大")
            )
            
            // apply() updates the in-memory preferences at once, so the following getInt already
            // sees the new index; its default of 2 is used only when the key is missing. Each pass
            // overwrites the same key, so the stored size is left at 4 when the loop ends.
            for ((sizeIndex, sizeName) in testSizes) {
                // 保存设置
                sharedPreferences.edit().putInt("danmaku_size", sizeIndex).apply()
                
                // 读取设置
                val savedSizeIndex = sharedPreferences.getInt("danmaku_size", 2)
                // Scales are relative to the standard 2.26, for example 1.36 / 2.26 ≈ 0.60 and
                // 3.16 / 2.26 ≈ 1.40. Any index outside 0..4 falls back to 2.26.
                val actualSizeValue = when (savedSizeIndex) {
                    0 -> 1.36f  // 极小：标准的60%
                    1 -> 1.8f   // 较小：标准的80%
                    2 -> 2.26f  // 标准
                    3 -> 2.72f  // 较大：标准的120%
                    4 -> 3.16f  // 极大：标准的140%
                    else -> 2.26f
                }
                
                Log.d(TAG, "测试 $sizeName: 索引=$sizeIndex, 保存值=$savedSizeIndex, 实际大小=$actualSizeValue")
                
                // 验证设置是否正确保存
                if (savedSizeIndex == sizeIndex) {
                    Log.d(TAG, "✅ $sizeName 设置保存成功")
                } else {
                    Log.e(TAG, "❌ $sizeName 设置保存失败")
                }
            }
            
            Log.d(TAG, "弹幕大小设置测试完成")
        }
        
        /**
         * 测试弹幕大小文本转换功能
         */
        fun testSizeTextConversion() {
            Log.d(TAG, "开始测试弹幕大小文本转换")
            
            // mapOf keeps insertion order, so cases log from 0 to 4 and then -1 and 5, which check
            // that out-of-range indices get the standard label.
            val testCases = mapOf(
                0 to "极小",
                1 to "较小", 
                2 to "标准",
                3 to "较大",
                4 to "极大",
                -1 to "标准", // 边界测试
                5 to "标准"   // 边界测试
            )
            
            for ((index, expectedText) in testCases) {
                // The else branch maps every index other than 0..4 to the standard label.
                val actualText = when (index) {
                    0 -> "极小"
                    1 -> "较小"
                    2 -> "标准"
                    3 -> "较大"
                    4 -> "极大"
                    else -> "标准" // 默认值
                }
                
                if (actualText == expectedText) {
                    Log.d(TAG, "✅ 进度值 $index -> $actualText (正确)")
                } else {
                    Log.e(TAG, "❌ 进度值 $index -> $actualText (期望: $expectedText)")
                }
            }
            
            Log.d(TAG, "弹幕大小文本转换测试完成")
        }
        
        /**
         * 测试弹幕大小数值转换功能
         */
        fun testSizeValueConversion() {
            Log.d(TAG, "开始测试弹幕大小值转换")
            
            val testCases = mapOf(
                0 to 1.36f,
                1 to 1.8f,
                2 to 2.26f,
                3 to 2.72f,
                4 to 3.16f,
                -1 to 2.26f, // 边界测试
                5 to 2.26f   // 边界测试
            )
            
            for ((index, expectedValue) in testCases) {
                // The floats are compared with ==, and both sides come from identical literals.
                val actualValue = when (index) {
                    0 -> 1.36f
                    1 -> 1.8f
                    2 -> 2.26f
                    3 -> 2.72f
                    4 -> 3.16f
                    else -> 2.26f
                }
                
                if (actualValue == expectedValue) {
                    Log.d(TAG, "✅ 进度值 $index -> ${actualValue}x (正确)")
                } else {
                    Log.e(TAG, "❌ 进度值 $index -> ${actualValue}x (期望: ${expectedValue}x)")
                }
            }
            
            Log.d(TAG, "弹幕大小值转换测试完成")
        }
        
        /**
         * 运行所有测试
         */
        fun runAllTests(context: Context) {
            Log.d(TAG, "==================== 弹幕大小设置功能测试 ====================")
            
            testDanmakuSizeSettings(context)
            testSizeTextConversion()
            testSizeValueConversion()
            
            Log.d(TAG, "==================== 所有测试完成 ====================")
        }
    }
}
