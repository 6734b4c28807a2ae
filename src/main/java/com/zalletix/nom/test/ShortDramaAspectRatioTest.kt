/*
 * Logs the width-to-height ratio of fixed lists of sample video sizes (portrait, square, landscape
 * and ultra-wide), together with the resize-mode label chosen for each. testAspectRatioLogic runs
 * the four groups in order. Each group divides width by height as floats and passes the ratio to
 * getRecommendedResizeMode, which picks a label from ratio thresholds. Nothing is asserted, so
 * results are read from the log under one shared tag.
 */
package com.zalletix.nom.test

import android.util.Log

/**
 * 短剧画面适配测试类
 * 用于验证短剧播放器的自适应逻辑
 */
object ShortDramaAspectRatioTest {
    
    /**
     * Every message from this object uses this tag, so one Logcat filter captures the whole run.
     */
    private const val TAG = "ShortDramaAspectRatioTest"
    
    /**
     * 测试画面适配逻辑
     */
    fun testAspectRatioLogic() {
        Log.d(TAG, "=== 开始测试短剧画面适配逻辑 ===")
        
        // 测试竖屏视频适配
        testVerticalVideo()

        // 测试方形视频适配
        testSquareVideo()

        // 测试横屏视频适配
        testHorizontalVideo()

        // 测试超宽屏视频适配
        testUltraWideVideo()
        
        Log.d(TAG, "=== 短剧画面适配逻辑测试完成 ===")
    }
    
    /**
     * 测试竖屏视频适配逻辑
     */
    private fun testVerticalVideo() {
        Log.d(TAG, "--- 测试竖屏视频适配 ---")
        
        val testCases = listOf(
            Pair(720, 1280),   // 9:16 竖屏
            Pair(1080, 1920),  // 9:16 竖屏
            Pair(540, 960),    // 9:16 竖屏
            Pair(750, 1334),   // 9:16 竖屏
            Pair(1125, 2436)   // 竖屏
        )
        
        // Width is converted to Float before dividing, since integer division would give 0 for
        // every portrait size here. 750x1334 is about 0.5622, just under 9/16, so it gets the
        // fixed-width label. 720x1280 is exactly 0.5625, so it gets the fit label.
        testCases.forEach { (width, height) ->
            val aspectRatio = width.toFloat() / height
            val isVertical = true
            val resizeMode = getRecommendedResizeMode(aspectRatio, isVertical)
            
            // %.2f rounds only the printed value; the mode was chosen from the unrounded ratio.
            Log.d(TAG, "竖屏视频 ${width}x${height} (${String.format("%.2f", aspectRatio)}) -> $resizeMode")
        }
    }
    
    /**
     * 测试方形视频适配逻辑
     */
    private fun testSquareVideo() {
        Log.d(TAG, "--- 测试方形视频适配 ---")
        
        val testCases = listOf(
            Pair(720, 720),    // 1:1 方形
            Pair(1080, 1080),  // 1:1 方形
            Pair(800, 900),    // 接近方形
            Pair(900, 800)     // 接近方形
        )
        
        // 800x900 gives about 0.89 and 900x800 gives 1.125. Both fall inside the inclusive 0.8 to
        // 1.2 band, so all four cases log the fit label.
        testCases.forEach { (width, height) ->
            val aspectRatio = width.toFloat() / height
            val isVertical = false // 接近方形的视频按非竖屏处理
            val resizeMode = getRecommendedResizeMode(aspectRatio, isVertical)
            
            Log.d(TAG, "方形视频 ${width}x${height} (${String.format("%.2f", aspectRatio)}) -> $resizeMode")
        }
    }
    
    /**
     * 测试横屏视频适配逻辑
     */
    private fun testHorizontalVideo() {
        Log.d(TAG, "--- 测试横屏视频适配 ---")
        
        val testCases = listOf(
            Pair(1280, 720),   // 16:9 横屏
            Pair(1920, 1080),  // 16:9 横屏
            Pair(1366, 768),   // 16:9 横屏
            Pair(1440, 900),   // 16:10 横屏
            Pair(1600, 900)    // 16:9 横屏
        )
        
        // 1280x720 and 1600x900 compute the same Float as 16f/9f, so they are not strictly greater
        // and get the fit label. 1366x768 is about 1.7786 and gets fixed height. 1440x900 (1.6)
        // also falls through to fit.
        testCases.forEach { (width, height) ->
            val aspectRatio = width.toFloat() / height
            val isVertical = false
            val resizeMode = getRecommendedResizeMode(aspectRatio, isVertical)
            
            Log.d(TAG, "横屏视频 ${width}x${height} (${String.format("%.2f", aspectRatio)}) -> $resizeMode")
        }
    }
    
    /**
     * 测试超宽屏视频适配逻辑
     */
    private fun testUltraWideVideo() {
        Log.d(TAG, "--- 测试超宽屏视频适配 ---")
        
        val testCases = listOf(
            Pair(2560, 1080),  // 21:9 超宽屏
            Pair(3440, 1440),  // 21:9 超宽屏
            Pair(2880, 900),   // 32:10 超宽屏
            Pair(3840, 1080)   // 32:9 超宽屏
        )
        
        // Every ratio here, from about 2.37 for 2560x1080 to about 3.56 for 3840x1080, is above
        // 16/9, so each logs the fixed-height label.
        testCases.forEach { (width, height) ->
            val aspectRatio = width.toFloat() / height
            val isVertical = false
            val resizeMode = getRecommendedResizeMode(aspectRatio, isVertical)
            
            Log.d(TAG, "超宽屏视频 ${width}x${height} (${String.format("%.2f", aspectRatio)}) -> $resizeMode")
        }
    }
    
    /**
     * 根据视频比例和类型获取推荐的适配模式
     */
    private fun getRecommendedResizeMode(videoAspectRatio: Float, isVertical: Boolean): String {
        // The first true branch wins. Below 0.8 splits at 9/16, 0.8 to 1.2 inclusive is fit, and
        // above 16/9 is fixed height. Ratios between 1.2 and 16/9 land in else.
        return when {
            // 竖屏视频（宽高比小于0.8）
            videoAspectRatio < 0.8f -> {
                if (videoAspectRatio < 9f / 16f) { // 更窄的视频
                    "固定宽度 (避免左右黑边)"
                } else {
                    "适应屏幕"
                }
            }

            // 方形或接近方形的视频
            videoAspectRatio >= 0.8f && videoAspectRatio <= 1.2f -> {
                "适应屏幕"
            }

            // 横屏视频
            videoAspectRatio > 16f / 9f -> {
                "固定高度 (避免上下黑边)"
            }
            
            // 默认适应屏幕
            else -> {
                "适应屏幕"
            }
        }
    }
    
    /**
     * 测试画面适配模式切换
     */
    fun testResizeModeSwitching() {
        Log.d(TAG, "=== 测试画面适配模式切换 ===")
        
        // 依次对应 FIT、FIXED_WIDTH、FIXED_HEIGHT、FILL、ZOOM 模式的取值
        val modes = arrayOf(0, 1, 2, 3, 4)
        
        val modeNames = arrayOf("适应屏幕", "固定宽度", "固定高度", "填充屏幕", "裁剪填充")
        
        // modes and modeNames are parallel arrays read with one index, so they must keep the same
        // length and order or modeNames[index] throws or mislabels a value.
        modes.forEachIndexed { index, mode ->
            Log.d(TAG, "模式 $index: ${modeNames[index]} (值: $mode)")
        }
        
        Log.d(TAG, "用户可以通过点击画面适配按钮在这些模式间切换")
    }
    
    /**
     * 打印使用说明
     */
    fun printUsageInstructions() {
        // Writes fixed text only and reads no player state, so it can be called at any time.
        Log.d(TAG, "=== 短剧画面适配使用说明 ===")
        Log.d(TAG, "1. 自动适配:")
        Log.d(TAG, "   - 播放器会根据视频的宽高比自动选择最佳显示模式")
        Log.d(TAG, "   - 竖屏视频优先使用固定宽度模式，减少黑边")
        Log.d(TAG, "   - 横屏视频优先使用固定高度模式")
        Log.d(TAG, "2. 手动切换:")
        Log.d(TAG, "   - 点击右上角的画面适配按钮可手动切换模式")
        Log.d(TAG, "   - 支持5种模式：适应屏幕、固定宽度、固定高度、填充屏幕、裁剪填充")
        Log.d(TAG, "3. 模式说明:")
        Log.d(TAG, "   - 适应屏幕: 完整显示视频，可能有黑边")
        Log.d(TAG, "   - 固定宽度: 宽度填满屏幕，高度自适应")
        Log.d(TAG, "   - 固定高度: 高度填满屏幕，宽度自适应")
        Log.d(TAG, "   - 填充屏幕: 填满整个屏幕，保持比例")
        Log.d(TAG, "   - 裁剪填充: 填满屏幕，可能裁剪部分内容")
    }
}
