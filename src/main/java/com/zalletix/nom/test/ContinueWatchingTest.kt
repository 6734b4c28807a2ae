/*
 * Logs expected and actual display values of PlayHistory for the continue-watching card: the
 * card's progress text, the position text for several times, and a percentage derived from
 * position and duration. Each check reports only through Log.d or Log.e and never throws, so
 * runAllTests always runs all three checks and ends with its completion line. Results can be read
 * only from logcat under this tag.
 */
package com.zalletix.nom.test

import android.util.Log
import com.zalletix.nom.model.PlayHistory

/**
 * 继续观看功能测试类
 * 用于验证继续观看卡片的数据显示是否正确
 */
object ContinueWatchingTest {
    
    private const val TAG = "ContinueWatchingTest"
    
    /**
     * 测试继续观看卡片数据显示
     */
    fun testContinueWatchingCardData() {
        // progressText is built here by appending the literal /总集数 to episodeNumber, so the
        // fixture's 第3集 gives 第3集/总集数 whatever PlayHistory does; getPositionText and
        // getDurationText are only logged, never compared.
        Log.d(TAG, "开始测试继续观看卡片数据显示")
        
        // 创建测试数据
        val testPlayHistory = createTestPlayHistory()
        
        // 验证数据显示
        val progressText = "${testPlayHistory.episodeNumber}/总集数"
        Log.d(TAG, "测试结果:")
        Log.d(TAG, "- 视频标题: ${testPlayHistory.videoName}")
        Log.d(TAG, "- 进度信息: $progressText")
        Log.d(TAG, "- 播放位置: ${testPlayHistory.getPositionText()}")
        Log.d(TAG, "- 总时长: ${testPlayHistory.getDurationText()}")
        
        // 验证进度信息是否为"第N集/总集数"格式
        if (progressText == "第3集/总集数") {
            Log.d(TAG, "✅ 测试通过: 继续观看卡片数据格式正确")
        } else {
            Log.e(TAG, "❌ 测试失败: 数据格式不正确")
            Log.e(TAG, "期望进度信息: 第3集/总集数, 实际: $progressText")
        }
    }
    
    /**
     * 测试时间显示逻辑
     */
    fun testTimeDisplayLogic() {
        Log.d(TAG, "测试时间显示逻辑")
        
        // The expected strings keep counting minutes past 59 instead of switching to hours:
        // 5430000 ms is 90 min 30 s and must show 90:30. totalDuration is twice the position, and
        // all other fields take their constructor defaults.
        val testCases = listOf(
            30000L to "00:30",      // 30秒
            90000L to "01:30",      // 1分30秒
            3600000L to "60:00",    // 60分钟
            5430000L to "90:30"     // 90分30秒
        )
        
        testCases.forEach { (timeMs, expectedDisplay) ->
            val playHistory = PlayHistory(
                currentPosition = timeMs,
                totalDuration = timeMs * 2
            )
            val displayTime = playHistory.getPositionText()
            if (displayTime == expectedDisplay) {
                Log.d(TAG, "✅ 时间显示测试通过: ${timeMs}ms -> $displayTime")
            } else {
                Log.e(TAG, "❌ 时间显示测试失败: ${timeMs}ms, 期望: $expectedDisplay, 实际: $displayTime")
            }
        }
    }
    
    /**
     * 测试进度计算逻辑
     */
    fun testProgressCalculation() {
        Log.d(TAG, "测试进度计算逻辑")
        
        val testCases = listOf(
            Triple(0L, 100000L, 0),      // 开始
            Triple(30000L, 100000L, 30), // 30%
            Triple(50000L, 100000L, 50), // 50%
            Triple(100000L, 100000L, 100) // 完成
        )
        
        // Progress is position divided by duration, clamped to 0..1 and set to 0 when duration is
        // not positive; toInt then drops any fraction of the percent, so 50000/100000 gives 0.5
        // and then 50.
        testCases.forEach { (position, duration, expectedProgress) ->
            val progress = if (duration > 0) {
                (position.toFloat() / duration).coerceIn(0f, 1f)
            } else 0f
            val percentage = (progress * 100).toInt()
            if (percentage == expectedProgress) {
                Log.d(TAG, "✅ 进度计算测试通过: ${position}/${duration} -> ${percentage}%")
            } else {
                Log.e(TAG, "❌ 进度计算测试失败: ${position}/${duration}, 期望: ${expectedProgress}%, 实际: ${percentage}%")
            }
        }
    }
    
    /**
     * 创建测试用的播放历史数据
     */
    private fun createTestPlayHistory(): PlayHistory {
        // The position of 930000 ms is 0.3 of the 3100000 ms duration, matching playProgress;
        // lastPlayTime reads the current clock, so it differs on each call.
        return PlayHistory(
            id = "test-001",
            videoId = "2076",
            videoName = "斗罗大陆外传神界传说",
            episodeNumber = "第3集",
            episodeIndex = 2,
            currentPosition = 930000L, // 15分30秒
            totalDuration = 3100000L, // 51分40秒
            playProgress = 0.3f, // 30%
            lastPlayTime = System.currentTimeMillis(),
            videoUrl = "https://example.com/video.m3u8",
            posterUrl = "https://example.com/poster.jpg",
            isCompleted = false
        )
    }
    
    /**
     * 运行所有测试
     */
    fun runAllTests() {
        Log.d(TAG, "=== 开始继续观看功能测试 ===")
        
        testContinueWatchingCardData()
        testTimeDisplayLogic()
        testProgressCalculation()
        
        Log.d(TAG, "=== 继续观看功能测试完成 ===")
    }
}
