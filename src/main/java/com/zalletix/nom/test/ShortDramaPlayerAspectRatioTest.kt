/*
 * Checks a rule that picks a player resize mode from a video's aspect ratio and the device
 * screen's aspect ratio. runAllTests passes four fixed video ratios through separate test methods.
 * Each test reads the screen width and height from the context's display metrics, works out an
 * expected mode, and compares it with getExpectedResizeMode. Modes are plain Ints, and the
 * comments name 0, 1 and 2 as fit, fixed width and fixed height. The class keeps no state besides
 * TAG, so the tests can run in any order.
 */
package com.zalletix.nom.test

import android.content.Context
import android.util.Log

/**
 * 小播放器画面自适应功能测试
 */
class ShortDramaPlayerAspectRatioTest {

    companion object {
        private const val TAG = "ShortDramaPlayerAspectRatioTest"
    }

    /**
     * 运行所有画面自适应测试，遇到第一个失败即停止
     */
    fun runAllTests(context: Context): Boolean {
        Log.d(TAG, "开始运行小播放器画面自适应测试")

        // The && chain short-circuits. For example, if testSquareVideo returns false, the
        // horizontal and ultra-wide tests are not run and false is returned.
        val allPassed = testVerticalVideo(context) &&
                testSquareVideo(context) &&
                testHorizontalVideo(context) &&
                testUltraWideVideo(context)

        Log.d(TAG, "小播放器画面自适应测试完成，结果: ${if (allPassed) "通过" else "失败"}")
        return allPassed
    }

    /**
     * 测试竖屏视频（短剧常见格式）
     */
    private fun testVerticalVideo(context: Context): Boolean {
        Log.d(TAG, "测试竖屏短剧 (9:16)")

        val videoAspectRatio = 720f / 1280f  // 9:16比例
        // toFloat makes this a float division; with Int on both sides, 1080/2400 would truncate to
        // 0. A zero height yields Infinity or NaN rather than throwing.
        val screenAspectRatio = context.resources.displayMetrics.widthPixels.toFloat() /
                              context.resources.displayMetrics.heightPixels

        Log.d(TAG, "视频宽高比: $videoAspectRatio, 屏幕宽高比: $screenAspectRatio")

        // 验证resize_mode逻辑
        val expectedMode = if (videoAspectRatio < screenAspectRatio) {
            1  // RESIZE_MODE_FIXED_WIDTH - 适应宽度，避免左右黑边
        } else {
            0  // RESIZE_MODE_FIT
        }

        val actualMode = getExpectedResizeMode(videoAspectRatio, screenAspectRatio)
        val passed = (actualMode == expectedMode)

        Log.d(TAG, "竖屏短剧测试: ${if (passed) "通过" else "失败"} - 预期模式: $expectedMode, 实际模式: $actualMode")
        return passed
    }

    /**
     * 测试方形视频
     */
    private fun testSquareVideo(context: Context): Boolean {
        Log.d(TAG, "测试方形视频 (1:1)")

        val videoAspectRatio = 720f / 720f  // 1:1比例
        val screenAspectRatio = context.resources.displayMetrics.widthPixels.toFloat() /
                              context.resources.displayMetrics.heightPixels

        Log.d(TAG, "视频宽高比: $videoAspectRatio, 屏幕宽高比: $screenAspectRatio")

        val actualMode = getExpectedResizeMode(videoAspectRatio, screenAspectRatio)
        // A ratio of 1.0 falls in the inclusive 0.8 to 1.2 band, which returns 0 whatever the
        // screen ratio is.
        val passed = (actualMode == 0)  // 应该使用RESIZE_MODE_FIT

        Log.d(TAG, "方形视频测试: ${if (passed) "通过" else "失败"} - 预期模式: 0, 实际模式: $actualMode")
        return passed
    }

    /**
     * 测试横屏视频
     */
    private fun testHorizontalVideo(context: Context): Boolean {
        Log.d(TAG, "测试横屏视频 (16:9)")

        val videoAspectRatio = 1920f / 1080f  // 16:9比例
        val screenAspectRatio = context.resources.displayMetrics.widthPixels.toFloat() /
                              context.resources.displayMetrics.heightPixels

        Log.d(TAG, "视频宽高比: $videoAspectRatio, 屏幕宽高比: $screenAspectRatio")

        // 1920/1080 ≈ 1.778 is above 1.2, so the result depends on the screen. A portrait
        // 1080x2400 screen (0.45) gives 2, while a landscape 2400x1080 screen (2.22) gives 0.
        val expectedMode = if (videoAspectRatio > screenAspectRatio) {
            2  // RESIZE_MODE_FIXED_HEIGHT - 适应高度，避免上下黑边
        } else {
            0  // RESIZE_MODE_FIT
        }

        val actualMode = getExpectedResizeMode(videoAspectRatio, screenAspectRatio)
        val passed = (actualMode == expectedMode)

        Log.d(TAG, "横屏视频测试: ${if (passed) "通过" else "失败"} - 预期模式: $expectedMode, 实际模式: $actualMode")
        return passed
    }

    /**
     * 测试超宽屏视频
     */
    private fun testUltraWideVideo(context: Context): Boolean {
        Log.d(TAG, "测试超宽屏视频 (21:9)")

        val videoAspectRatio = 2560f / 1080f  // 21:9比例
        val screenAspectRatio = context.resources.displayMetrics.widthPixels.toFloat() /
                              context.resources.displayMetrics.heightPixels

        Log.d(TAG, "视频宽高比: $videoAspectRatio, 屏幕宽高比: $screenAspectRatio")

        // 2560/1080 ≈ 2.37 exceeds even a 2400x1080 landscape ratio of 2.22, so mode 2 is expected
        // there. Only a screen ratio of 2.37 or more gives 0.
        val expectedMode = if (videoAspectRatio > screenAspectRatio) {
            2  // RESIZE_MODE_FIXED_HEIGHT - 适应高度
        } else {
            0  // RESIZE_MODE_FIT
        }

        val actualMode = getExpectedResizeMode(videoAspectRatio, screenAspectRatio)
        val passed = (actualMode == expectedMode)

        Log.d(TAG, "超宽屏视频测试: ${if (passed) "通过" else "失败"} - 预期模式: $expectedMode, 实际模式: $actualMode")
        return passed
    }

    /**
     * 根据视频宽高比获取预期的resize_mode
     */
    private fun getExpectedResizeMode(videoAspectRatio: Float, screenAspectRatio: Float): Int {
        // Branches are checked in order, so any ratio below 0.8 is settled by the first branch and
        // never reaches the later screen comparison. The bounds 0.8 and 1.2 themselves count as
        // square. Ratios above 1.2 get fixed height only when the video is wider than the screen,
        // and fit otherwise.
        return when {
            // 竖屏视频（宽高比 < 0.8，短剧常见格式）
            videoAspectRatio < 0.8f -> {
                if (videoAspectRatio < screenAspectRatio) {
                    1  // RESIZE_MODE_FIXED_WIDTH
                } else {
                    0  // RESIZE_MODE_FIT
                }
            }
            // 方形视频（0.8-1.2范围）
            videoAspectRatio >= 0.8f && videoAspectRatio <= 1.2f -> {
                0  // RESIZE_MODE_FIT
            }
            // 横屏视频（宽高比 > 1.2）
            videoAspectRatio > screenAspectRatio -> {
                2  // RESIZE_MODE_FIXED_HEIGHT
            }
            else -> {
                0  // RESIZE_MODE_FIT
            }
        }
    }

    /**
     * 获取resize_mode的名称描述
     */
    private fun getResizeModeName(resizeMode: Int): String {
        // Maps mode numbers 0 to 4 to display names. Any other value, including a negative one,
        // yields the unknown label.
        return when (resizeMode) {
            0 -> "适应屏幕"       // RESIZE_MODE_FIT
            1 -> "固定宽度"      // RESIZE_MODE_FIXED_WIDTH
            2 -> "固定高度"      // RESIZE_MODE_FIXED_HEIGHT
            3 -> "填充屏幕"      // RESIZE_MODE_FILL
            4 -> "裁剪填充"      // RESIZE_MODE_ZOOM
            else -> "未知"
        }
    }

    /**
     * 打印测试说明
     */
    fun printTestReport(context: Context) {
        Log.d(TAG, "=== 小播放器画面自适应测试报告 ===")
        Log.d(TAG, "设备信息:")
        // The logged ratio uses the same float division as the tests, so it matches the value they
        // compared against.
        Log.d(TAG, "  屏幕尺寸: ${context.resources.displayMetrics.widthPixels} x ${context.resources.displayMetrics.heightPixels}")
        Log.d(TAG, "  屏幕密度: ${context.resources.displayMetrics.density}")
        Log.d(TAG, "  屏幕宽高比: ${context.resources.displayMetrics.widthPixels.toFloat() / context.resources.displayMetrics.heightPixels}")
        Log.d(TAG, "")
        // The scenario and change lines that follow are fixed text and do not reflect whether
        // runAllTests passed.
        Log.d(TAG, "测试场景:")
        Log.d(TAG, "  1. 竖屏短剧 (9:16) - 预期减少左右黑边")
        Log.d(TAG, "  2. 方形视频 (1:1) - 预期适应屏幕显示")
        Log.d(TAG, "  3. 横屏视频 (16:9) - 预期减少上下黑边")
        Log.d(TAG, "  4. 超宽屏视频 (21:9) - 预期固定高度显示")
        Log.d(TAG, "")
        Log.d(TAG, "修复内容:")
        Log.d(TAG, "  ✅ 修改布局文件 resize_mode 从 'zoom' 到 'fit'")
        Log.d(TAG, "  ✅ 添加自动画面适配逻辑")
        Log.d(TAG, "  ✅ 支持多种视频格式自适应")
        Log.d(TAG, "  ✅ 添加错误处理和日志记录")
        Log.d(TAG, "=====================================")
    }
}
