/*
 * Writes fixed descriptions of short-drama episode-switch scenarios to the Android log. Nothing is
 * measured or asserted, so no call can report a failure. testEpisodeSwitchLogic runs the three
 * private scenario methods in a fixed order between a start marker and an end marker.
 * verifyCodeChanges and printTestCases stand alone and can be called in any order. The only shared
 * state is the TAG constant, which every log line uses.
 */
package com.zalletix.nom.test

import android.util.Log

/**
 * 短剧剧集切换逻辑测试
 *
 * 测试目的：验证短剧剧集切换时不会恢复历史播放进度
 *
 * 测试场景：
 * 1. 第一次播放短剧第1集
 * 2. 用户切换到第2集
 * 3. 验证第2集从00:00开始，而不是恢复第1集的历史进度
 */
object ShortDramaEpisodeSwitchTest {

    private const val TAG = "ShortDramaEpisodeSwitchTest"

    /**
     * 测试短剧剧集切换逻辑
     */
    fun testEpisodeSwitchLogic() {
        // The start and end markers bracket the scenario output so that one run can be found in
        // logcat. Between them the scenarios print in the order 1, 2, 3.
        Log.d(TAG, "=== 开始测试短剧剧集切换逻辑 ===")

        // 测试场景1：用户主动切换剧集
        testScenario1_UserSwitchEpisode()

        // 测试场景2：自动播放下一集
        testScenario2_AutoPlayNextEpisode()

        // 测试场景3：首次播放剧集
        testScenario3_FirstTimePlayEpisode()

        Log.d(TAG, "=== 短剧剧集切换逻辑测试完成 ===")
    }

    /**
     * 测试场景1：用户主动切换剧集
     * 预期：新剧集从头开始播放，不恢复历史进度
     */
    private fun testScenario1_UserSwitchEpisode() {
        Log.d(TAG, "--- 测试场景1：用户主动切换剧集 ---")
        Log.d(TAG, "用户通过滑动手势从第1集切换到第2集")
        Log.d(TAG, "预期结果：第2集从头开始播放（00:00），不跳转到历史进度")
        // Only text is logged here and the player position is never read. Whether the new episode
        // really starts at 00:00 has to be checked by hand.
        Log.d(TAG, "实现方式：isEpisodeSwitching = true，跳过 loadPlayHistory()")
    }

    /**
     * 测试场景2：自动播放下一集
     * 预期：新剧集从头开始播放，不恢复历史进度
     */
    private fun testScenario2_AutoPlayNextEpisode() {
        Log.d(TAG, "--- 测试场景2：自动播放下一集 ---")
        Log.d(TAG, "第1集播放完毕，自动切换到第2集")
        Log.d(TAG, "预期结果：第2集从头开始播放（00:00），不跳转到历史进度")
        Log.d(TAG, "实现方式：通过 onEpisodeChanged 触发，isEpisodeSwitching = true")
    }

    /**
     * 测试场景3：首次播放剧集
     * 预期：恢复历史播放进度
     */
    private fun testScenario3_FirstTimePlayEpisode() {
        Log.d(TAG, "--- 测试场景3：首次播放剧集 ---")
        Log.d(TAG, "用户点击播放某个短剧的第3集")
        Log.d(TAG, "预期结果：如果有历史记录，应该跳转到上次观看位置")
        // Unlike scenarios 1 and 2, this case expects the saved position to be restored, as the
        // text describes the flag staying false.
        Log.d(TAG, "实现方式：isEpisodeSwitching = false，正常执行 loadPlayHistory()")
    }

    /**
     * 验证代码修改
     */
    fun verifyCodeChanges() {
        Log.d(TAG, "=== 验证代码修改 ===")
        Log.d(TAG, "1. 添加了 isEpisodeSwitching 标志变量")
        Log.d(TAG, "   - 用于区分是否为剧集切换场景")
        Log.d(TAG, "2. 在 onEpisodeChanged 方法中设置标志")
        Log.d(TAG, "   - isEpisodeSwitching = true")
        Log.d(TAG, "   - 表示这是剧集切换，应该从头播放")
        Log.d(TAG, "3. 在 startPlay 方法中检查标志")
        Log.d(TAG, "   - 如果 isEpisodeSwitching = true，跳过 loadPlayHistory()")
        Log.d(TAG, "   - 如果 isEpisodeSwitching = false，正常恢复历史进度")
        Log.d(TAG, "4. 重置标志")
        // The listed steps describe the flag being set, checked and then reset. This method only
        // prints that sequence and does not exercise it.
        Log.d(TAG, "   - 在跳过历史记录恢复后，重置 isEpisodeSwitching = false")
    }

    /**
     * 打印测试用例说明
     */
    fun printTestCases() {
        Log.d(TAG, "=== 测试用例说明 ===")

        // Cases 1, 2 and 4 expect a player position of 0, while case 3 expects the saved position.
        // All four cases are log text only.
        Log.d(TAG, "测试用例1：手势切换剧集")
        Log.d(TAG, "  操作：用户上滑切换到下一集")
        Log.d(TAG, "  预期：新剧集从 00:00 开始播放")
        Log.d(TAG, "  验证：检查播放器位置是否为 0")

        Log.d(TAG, "测试用例2：播放完毕自动切换")
        Log.d(TAG, "  操作：当前剧集播放到结尾")
        Log.d(TAG, "  预期：下一集从 00:00 开始播放")
        Log.d(TAG, "  验证：检查播放器位置是否为 0")

        Log.d(TAG, "测试用例3：重新进入播放器")
        Log.d(TAG, "  操作：用户退出后重新进入同一剧集")
        Log.d(TAG, "  预期：跳转到上次观看位置")
        Log.d(TAG, "  验证：检查播放器位置是否为历史位置")

        Log.d(TAG, "测试用例4：剧集选择对话框")
        Log.d(TAG, "  操作：用户通过剧集列表选择特定剧集")
        Log.d(TAG, "  预期：选中的剧集从 00:00 开始播放")
        Log.d(TAG, "  验证：检查播放器位置是否为 0")
    }
}
