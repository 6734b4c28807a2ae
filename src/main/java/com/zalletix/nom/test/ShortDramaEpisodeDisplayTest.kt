/*
 * Checks how an episode-count label is built for a short drama. The count is the size of the first
 * play source's episode list, and the label is "共N集" when that count is positive and "精彩短剧"
 * otherwise. testEpisodeDisplay applies this to a 44-episode sample from createTestShortDrama and
 * also logs the label formed by putting vodRemarks into the same pattern. testEdgeCases applies it
 * to a drama with no play sources. Outcomes go to Log.d on a match and Log.e on a mismatch;
 * nothing throws.
 */
package com.zalletix.nom.test

import android.util.Log
import com.zalletix.nom.model.PlayInfo
import com.zalletix.nom.model.ShortDrama
import com.zalletix.nom.model.ShortDramaEpisode

/**
 * 测试短剧集数显示逻辑的测试类
 */
object ShortDramaEpisodeDisplayTest {
    
    private const val TAG = "ShortDramaEpisodeTest"
    
    /**
     * 测试短剧集数显示逻辑
     */
    fun testEpisodeDisplay() {
        Log.d(TAG, "开始测试短剧集数显示逻辑")
        
        // 模拟"远嫁的代价"短剧数据
        val testShortDrama = createTestShortDrama()
        
        // 计算实际集数
        val actualEpisodes = if (testShortDrama.playInfo.isNotEmpty() && 
                                testShortDrama.playInfo[0].episodes.isNotEmpty()) {
            // Only playInfo[0] is counted, and any further play sources are ignored. The &&
            // short-circuit keeps playInfo[0] from being read when the list is empty, which would
            // otherwise throw.
            testShortDrama.playInfo[0].episodes.size
        } else {
            0
        }
        
        // 根据实际集数生成显示文本
        val episodeText = if (actualEpisodes > 0) {
            "共${actualEpisodes}集"
        } else {
            "精彩短剧"
        }
        
        Log.d(TAG, "测试结果:")
        Log.d(TAG, "- 短剧名称: ${testShortDrama.vodName}")
        Log.d(TAG, "- vodRemarks: ${testShortDrama.vodRemarks}")
        Log.d(TAG, "- 实际集数: $actualEpisodes")
        Log.d(TAG, "- 显示文本: $episodeText")
        
        // 验证结果
        if (episodeText == "共44集") {
            Log.d(TAG, "✅ 测试通过: 集数显示正确")
        } else {
            Log.e(TAG, "❌ 测试失败: 期望 '共44集'，实际 '$episodeText'")
        }
        
        // 对比旧逻辑（用 vodRemarks 拼接）的显示结果
        val oldIncorrectText = if (testShortDrama.vodRemarks.isNotEmpty()) {
            "共${testShortDrama.vodRemarks}集"
        } else {
            "精彩短剧"
        }
        Log.d(TAG, "修复前的错误显示: $oldIncorrectText")
        
        // With vodRemarks set to "已完结" in the sample, the pattern yields "共已完结集", showing that
        // remark text cannot stand in for a count.
        if (oldIncorrectText == "共已完结集") {
            Log.d(TAG, "✅ 确认修复前的问题: 显示 '共已完结集'")
        }
    }
    
    /**
     * 创建测试用的短剧数据
     */
    private fun createTestShortDrama(): ShortDrama {
        // 创建44集的剧集数据
        val episodes = mutableListOf<ShortDramaEpisode>()
        // 1 until 45 excludes 45, giving 44 episodes named 第01集 to 第44集 through %02d zero padding.
        // The expected "共44集" depends on this count.
        for (i in 1 until 45) {
            episodes.add(
                ShortDramaEpisode(
                    name = "第${String.format("%02d", i)}集",
                    playUrl = "https://example.com/episode$i.m3u8"
                )
            )
        }
        
        // 创建播放信息
        val playInfo = listOf(
            PlayInfo(
                from = "dyttm3u8",
                episodes = episodes
            )
        )
        
        // 创建短剧对象
        return ShortDrama(
            vodId = 2076,
            vodName = "远嫁的代价",
            vodPic = "https://example.com/cover.jpg",
            vodPicThumb = "https://example.com/thumb.jpg",
            vodScore = 0,
            vodHits = "1234",
            vodRemarks = "已完结",  // 用 vodRemarks 拼接时会显示"共已完结集"
            vodBlurb = "我是简介阿",
            hotLabel = null,
            hotLabelColor = null,
            typeName = "短剧",
            playInfo = playInfo
        )
    }
    
    /**
     * 测试边界情况
     */
    fun testEdgeCases() {
        Log.d(TAG, "测试边界情况")
        
        // 测试空剧集情况
        val emptyDrama = ShortDrama(
            vodId = 1,
            vodName = "空剧集短剧",
            vodPic = "",
            vodPicThumb = "",
            vodScore = 0,
            vodHits = null,
            vodRemarks = "更新中",
            vodBlurb = "",
            hotLabel = null,
            hotLabelColor = null,
            typeName = "短剧",
            playInfo = emptyList()
        )
        
        // With playInfo empty, the first check fails and the count is 0, so the label falls back
        // to "精彩短剧". The vodRemarks value "更新中" plays no part.
        val emptyEpisodeCount = if (emptyDrama.playInfo.isNotEmpty() && 
                                   emptyDrama.playInfo[0].episodes.isNotEmpty()) {
            emptyDrama.playInfo[0].episodes.size
        } else {
            0
        }
        
        val emptyEpisodeText = if (emptyEpisodeCount > 0) {
            "共${emptyEpisodeCount}集"
        } else {
            "精彩短剧"
        }
        
        Log.d(TAG, "空剧集测试结果: $emptyEpisodeText")
        
        if (emptyEpisodeText == "精彩短剧") {
            Log.d(TAG, "✅ 边界测试通过: 空剧集显示默认文本")
        } else {
            Log.e(TAG, "❌ 边界测试失败: 期望 '精彩短剧'，实际 '$emptyEpisodeText'")
        }
    }
}
