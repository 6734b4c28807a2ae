/*
 * Checks, lists and masks words from one fixed list in comment and danmaku text, and validates
 * length and content before posting. Every check builds a regex for each word through patternOf
 * and scans the text word by word in list order. validateContent and processContent combine the
 * lower-level calls, and the results come back as ValidationResult and FilterResult.
 */
package com.zalletix.nom.utils

import android.util.Log

/**
 * 敏感词过滤器
 * 用于过滤评论和弹幕中的不当内容
 */
object SensitiveWordFilter {
    
    private const val TAG = "SensitiveWordFilter"
    
    /**
     * 敏感词汇列表
     */
    private val sensitiveWords = listOf(
        // 英文脏话
        "fuck", "shit", "damn", "bitch", "asshole", "bastard",
        
        // 中文脏话
        "操", "傻逼", "垃圾", "白痴", "蠢货", "废物", "智障", "脑残",
        "傻叉", "傻X", "煞笔", "沙比", "SB", "sb",
        
        // 暴力相关
        "死", "杀", "血腥", "暴力", "砍死", "弄死", "自杀", "杀人",
        "屠杀", "血腥", "残忍", "虐待",
        
        // 赌博相关
        "赌博", "彩票", "博彩", "六合彩", "赌钱", "赌场", "老虎机",
        "百家乐", "21点", "德州扑克", "赌球",
        
        // 毒品相关
        "毒品", "大麻", "海洛因", "冰毒", "吸毒", "贩毒", "毒贩",
        "摇头丸", "K粉", "可卡因",
        
        // 色情相关
        "色情", "黄色", "裸体", "性爱", "做爱", "性交", "淫秽",
        "色片", "AV", "成人", "情色",
        
        // 政治敏感
        "政治", "革命", "民主", "独立", "政府", "官员", "欺诈",
        "诈骗", "传销", "洗钱", "黑客", "病毒"
    )
    
    /**
     * 数据类：过滤结果
     */
    data class FilterResult(
        val originalContent: String,
        val filteredContent: String,
        val hasFilter: Boolean,
        val matchedWords: List<String>
    )
    
    /**
     * A two-letter Latin word (AV, SB) counts only on its own, not inside a longer word such as
     * "have" or "husband"; every other word matches anywhere in the text. Case is ignored.
     */
    private fun patternOf(word: String): Regex {
        val escaped = Regex.escape(word)
        return if (word.length <= 2 && word.all { it in 'a'..'z' || it in 'A'..'Z' }) {
            // The lookarounds test only Latin letters, so a digit or a Chinese character next to
            // the word does not block a match: "AV1" and "看AV" both match, but "have" does not.
            Regex("(?<![A-Za-z])$escaped(?![A-Za-z])", RegexOption.IGNORE_CASE)
        } else {
            Regex(escaped, RegexOption.IGNORE_CASE)
        }
    }

    /**
     * 检查内容是否包含敏感词
     */
    fun containsSensitiveWord(content: String): Boolean {
        if (content.isBlank()) return false
        
        // Matching ignores case, so "SB" and "sb" match the same text.
        val lowerContent = content.lowercase()
        
        // any stops at the first match. The also block then searches again with find only to log
        // that first word, so text that matches is scanned twice.
        return sensitiveWords.any { word ->
            patternOf(word).containsMatchIn(lowerContent)
        }.also { hasSensitive ->
            if (hasSensitive) {
                val matchedWord = sensitiveWords.find { word ->
                    patternOf(word).containsMatchIn(lowerContent)
                }
                Log.d(TAG, "检测到敏感词: $matchedWord")
            }
        }
    }
    
    /**
     * 获取内容中匹配的敏感词列表
     */
    fun getSensitiveWords(content: String): List<String> {
        if (content.isBlank()) return emptyList()
        
        val lowerContent = content.lowercase()
        // Returns every list entry that matches, in list order, not the text that was found.
        return sensitiveWords.filter { word ->
            patternOf(word).containsMatchIn(lowerContent)
        }
    }
    
    /**
     * 过滤敏感词（使用 *替换）
     */
    fun filterSensitiveWords(content: String): String {
        // Blank text, including text of only spaces, comes back unchanged.
        if (content.isBlank()) return content
        
        var filteredContent = content
        
        // Words are masked in list order on text that is already masked, so a short word can use
        // up part of a longer one. In "弄死", "死" is masked first to give "弄*", so "弄死" no longer
        // matches and is never logged.
        sensitiveWords.forEach { word ->
            if (patternOf(word).containsMatchIn(filteredContent)) {
                // Case folding here is ASCII only, so each match has the word's length and the
                // masked text keeps its original length.
                val replacement = "*".repeat(word.length)
                filteredContent = patternOf(word).replace(filteredContent, replacement)
                Log.d(TAG, "过滤敏感词: $word -> $replacement")
            }
        }
        
        return filteredContent
    }
    
    /**
     * 过滤敏感词（使用指定字符串替换）
     */
    fun filterSensitiveWords(content: String, replacement: String): String {
        if (content.isBlank()) return content
        
        var filteredContent = content
        
        sensitiveWords.forEach { word ->
            if (patternOf(word).containsMatchIn(filteredContent)) {
                // The replacement is escaped so that "$" or "\" in it is inserted literally
                // instead of being read as a group reference.
                filteredContent = patternOf(word).replace(filteredContent, Regex.escapeReplacement(replacement))
                Log.d(TAG, "过滤敏感词: $word -> $replacement")
            }
        }
        
        return filteredContent
    }
    
    /**
     * 验证内容并返回结果
     */
    fun validateContent(content: String, contentType: String = "comment"): ValidationResult {
        // The checks run in order: empty, then length, then words. The first failure is returned,
        // so a 150-character danmaku is rejected for length before its words are checked.
        if (content.isBlank()) {
            return ValidationResult(false, "内容不能为空")
        }
        
        // 检查长度限制
        val maxLength = when (contentType) {
            "comment" -> 500
            "danmaku" -> 100
            else -> 200
        }
        
        // Length counts UTF-16 chars. Any contentType other than "comment" or "danmaku" gets the
        // limit of 200.
        if (content.length > maxLength) {
            return ValidationResult(false, "内容长度不能超过${maxLength}个字符")
        }
        
        // 检查敏感词
        if (containsSensitiveWord(content)) {
            // The message lists every matched word, not only the first.
            val sensitiveWords = getSensitiveWords(content)
            return ValidationResult(false, "内容包含敏感词汇：${sensitiveWords.joinToString(", ")}，请修改后重试")
        }
        
        return ValidationResult(true, "内容验证通过")
    }
    
    /**
     * 验证结果
     */
    data class ValidationResult(
        val isValid: Boolean,
        val message: String
    )
    
    /**
     * 处理内容（过滤敏感词并保留原文）
     */
    fun processContent(content: String): FilterResult {
        /**
         * hasFilter comes from this list, so masking runs only when a word matched. Blank content
         * gives an empty list, and the original text is returned as filteredContent.
         */
        val matchedWords = getSensitiveWords(content)
        val hasFilter = matchedWords.isNotEmpty()
        val filteredContent = if (hasFilter) {
            filterSensitiveWords(content)
        } else {
            content
        }
        
        return FilterResult(
            originalContent = content,
            filteredContent = filteredContent,
            hasFilter = hasFilter,
            matchedWords = matchedWords
        )
    }
    
    /**
     * 添加自定义敏感词（运行时）
     */
    fun addCustomSensitiveWords(words: List<String>) {
        // 只记录日志，不修改敏感词列表
        Log.d(TAG, "添加自定义敏感词: ${words.joinToString(", ")}")
    }
    
    /**
     * 获取敏感词数量
     */
    fun getSensitiveWordCount(): Int {
        return sensitiveWords.size
    }
    
    /**
     * 获取敏感词分类统计
     */
    fun getCategoryStats(): Map<String, Int> {
        // These counts are literals and do not change when sensitiveWords is edited.
        return mapOf(
            "英文脏话" to 6,
            "中文脏话" to 8,
            "暴力词汇" to 8,
            "赌博相关" to 7,
            "毒品相关" to 6,
            "色情内容" to 8,
            "政治敏感" to 6,
            "其他不当" to 6
        )
    }
}
