/*
 * Parses a time string once through parse, then shows it either relative to the current clock or
 * as a full publish line; when parsing fails, both public methods show the raw input instead of
 * throwing.
 */
package com.zalletix.nom.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 时间显示工具：把 "yyyy-MM-dd HH:mm:ss" 或秒级时间戳转成相对时间
 */
object TimeFormatUtils {

    private fun parse(time: String): Date? {
        // Digits below 100_000_000_000 count as seconds and are multiplied by 1000; larger values
        // are taken as milliseconds. For example, "90" becomes 90000 ms.
        time.trim().toLongOrNull()?.let { return Date(if (it < 100_000_000_000L) it * 1000 else it) }
        return try {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time.trim())
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 相对时间：刚刚、N分钟前、N小时前、N天前，更早显示日期
     */
    fun formatRelativeTime(time: String): String {
        val date = parse(time) ?: return time
        val seconds = (System.currentTimeMillis() - date.time) / 1000
        // A time in the future gives negative seconds, so it shows 刚刚. 7200 seconds shows 2小时前.
        return when {
            seconds < 60 -> "刚刚"
            seconds < 3600 -> "${seconds / 60}分钟前"
            seconds < 86400 -> "${seconds / 3600}小时前"
            seconds < 30 * 86400 -> "${seconds / 86400}天前"
            else -> SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date)
        }
    }

    /**
     * 完整时间说明，用于点击时间时提示
     */
    fun getDetailedTimeInfo(time: String): String {
        val date = parse(time) ?: return "发布时间：$time"
        return "发布时间：" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date)
    }
}
