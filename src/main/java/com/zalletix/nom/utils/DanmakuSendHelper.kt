/*
 * Wraps DanmakuManager's send with a limit check, optional toasts and caller callbacks, and
 * supplies the validation, option lists, labels and time conversions a send screen uses.
 * sendDanmaku reports a refusal at once. Otherwise it hands the request to the manager with a
 * listener that turns the result into a toast and one of the two callbacks. Type codes 1 to 3 mean
 * the same in getTypeOptions and getDanmakuTypeText. The permission helpers only read UserSession.
 */
package com.zalletix.nom.utils

import android.content.Context
import android.widget.Toast
import com.zalletix.nom.danmaku.DanmakuManager
import com.zalletix.nom.model.DanmakuSendData
import com.zalletix.nom.model.DanmakuSendListener

/**
 * 弹幕发送助手类
 * 提供弹幕发送的便捷方法和验证功能
 */
object DanmakuSendHelper {

    /**
     * 发送弹幕的简化方法
     * @param context 上下文
     * @param videoId 视频ID
     * @param content 弹幕内容
     * @param time 弹幕时间（秒）
     * @param type 弹幕类型（1=滚动, 2=顶部, 3=底部）
     * @param color 弹幕颜色
     * @param size 弹幕大小
     * @param showToast 是否显示结果提示
     * @param onSuccess 成功回调
     * @param onFailed 失败回调
     */
    fun sendDanmaku(
        context: Context,
        videoId: String,
        content: String,
        time: Float,
        type: Int = 1,
        color: String = "#FFFFFF",
        size: Int = 25,
        showToast: Boolean = true,
        onSuccess: ((DanmakuSendData) -> Unit)? = null,
        onFailed: ((String) -> Unit)? = null
    ) {
        val danmakuManager = DanmakuManager.getInstance()

        // 检查发送限制
        if (!danmakuManager.canSendDanmaku()) {
            // A positive nextTime is divided by 1000 for the wait in the message; zero or less
            // selects the second message instead.
            val nextTime = danmakuManager.getNextSendTime()
            val message = if (nextTime > 0) {
                "发送过于频繁，请${nextTime / 1000}秒后再试"
            } else {
                "正在发送中，请稍后再试"
            }

            if (showToast) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
            // onFailed gets the same text as the toast, and returning here means the manager's
            // send and onSuccess never run.
            onFailed?.invoke(message)
            return
        }

        // 发送弹幕
        danmakuManager.sendDanmaku(
            context = context,
            videoId = videoId,
            text = content,
            time = time,
            type = type,
            color = color,
            size = size,
            listener = object : DanmakuSendListener {
                override fun onSendSuccess(danmaku: DanmakuSendData) {
                    if (showToast) {
                        Toast.makeText(context, "弹幕发送成功", Toast.LENGTH_SHORT).show()
                    }
                    onSuccess?.invoke(danmaku)
                }

                // The toast prefixes the error, but onFailed gets the raw error string, unlike the
                // limit path above, which passes the full message.
                override fun onSendFailed(error: String) {
                    if (showToast) {
                        Toast.makeText(context, "发送失败: $error", Toast.LENGTH_SHORT).show()
                    }
                    onFailed?.invoke(error)
                }
            }
        )
    }

    /**
     * 验证弹幕内容
     * @param content 弹幕内容
     * @return 验证结果，null表示验证通过，否则返回错误信息
     */
    fun validateContent(content: String): String? {
        // Checks run in order and the first hit wins, so a 120-character text containing a listed
        // word reports the length error; whitespace-only text counts as blank, and length counts
        // UTF-16 chars, so 100 passes and 101 fails.
        return when {
            content.isBlank() -> "弹幕内容不能为空"
            content.length > 100 -> "弹幕内容不能超过100个字符"
            // Each entry is a plain substring test ignoring case, so single-character entries
            // reject any text containing that character anywhere.
            content.contains("fuck", ignoreCase = true) ||
                    content.contains("shit", ignoreCase = true) ||
                    content.contains("操", ignoreCase = true) ||
                    content.contains("傻逼", ignoreCase = true) ||
                    content.contains("垃圾", ignoreCase = true) ||
                    content.contains("死", ignoreCase = true) ||
                    content.contains("滚", ignoreCase = true) -> "弹幕内容包含敏感词汇"
            else -> null
        }
    }

    /**
     * 获取弹幕类型的显示名称
     * @param type 弹幕类型
     * @return 类型名称
     */
    fun getDanmakuTypeText(type: Int): String {
        return when (type) {
            1 -> "滚动"
            2 -> "顶部"
            3 -> "底部"
            else -> "未知"
        }
    }

    /**
     * 获取颜色选项列表
     * @return 颜色选项
     */
    fun getColorOptions(): List<Pair<String, String>> {
        // A new list is built on every call; the first entry's value equals sendDanmaku's default
        // color, as 25 below equals its default size.
        return listOf(
            "白色" to "#FFFFFF",
            "红色" to "#FF0000",
            "绿色" to "#00FF00",
            "蓝色" to "#0000FF",
            "黄色" to "#FFFF00",
            "紫色" to "#FF00FF",
            "青色" to "#00FFFF",
            "橙色" to "#FFA500",
            "粉色" to "#FFC0CB",
            "灰色" to "#808080"
        )
    }

    /**
     * 获取大小选项列表
     * @return 大小选项
     */
    fun getSizeOptions(): List<Pair<String, Int>> {
        return listOf(
            "小" to 18,
            "标准" to 25,
            "大" to 32,
            "超大" to 40
        )
    }

    /**
     * 获取类型选项列表
     * @return 类型选项
     */
    fun getTypeOptions(): List<Pair<String, Int>> {
        return listOf(
            "滚动" to 1,
            "顶部" to 2,
            "底部" to 3
        )
    }

    /**
     * 格式化时间显示
     * @param seconds 秒数
     * @return 格式化后的时间字符串 (MM:SS)
     */
    fun formatTime(seconds: Float): String {
        // Minutes are not wrapped into hours and fractions are dropped: 125.7 gives "02:05", and
        // 3725 gives "62:05".
        val minutes = (seconds / 60).toInt()
        val remainingSeconds = (seconds % 60).toInt()
        return String.format("%02d:%02d", minutes, remainingSeconds)
    }

    /**
     * 解析时间字符串
     * @param timeString 时间字符串 (支持HH:MM:SS、MM:SS或SS格式)
     * @return 秒数，解析失败返回null
     */
    fun parseTime(timeString: String): Float? {
        return try {
            // Ranges are not checked and decimals are accepted: "1:30" gives 90, "0:75" gives 75,
            // "1:02:03" gives 3723.
            val parts = timeString.split(":")
            when (parts.size) {
                1 -> parts[0].toFloat() // SS格式
                2 -> {
                    val minutes = parts[0].toFloat()
                    val seconds = parts[1].toFloat()
                    minutes * 60 + seconds // MM:SS格式
                }
                3 -> {
                    val hours = parts[0].toFloat()
                    val minutes = parts[1].toFloat()
                    val seconds = parts[2].toFloat()
                    hours * 3600 + minutes * 60 + seconds // HH:MM:SS格式
                }
                else -> null
            }
        } catch (e: Exception) {
            // A non-numeric or empty part, as in an empty string, throws from toFloat and ends
            // here as null; four or more parts reach the else branch instead.
            null
        }
    }

    /**
     * 检查用户权限
     * @param context 上下文
     * @return 是否可以发送弹幕
     */
    fun canUserSendDanmaku(context: Context): Boolean {
        // Every branch returns true; the login and VIP checks only decide which return is reached.
        val userSession = UserSession.getInstance(context)

        // 检查用户登录状态
        if (!userSession.isLoggedIn()) {
            // 游客可以发送
            return true
        }

        // 检查VIP状态（VIP用户无限制）
        val isVip = userSession.isVip()
        if (isVip) {
            return true
        }

        // 普通用户，发送频率由DanmakuManager处理
        return true
    }

    /**
     * 获取用户发送权限信息
     * @param context 上下文
     * @return 权限信息
     */
    fun getUserSendPermission(context: Context): String {
        val userSession = UserSession.getInstance(context)

        // Login is tested before VIP, so a logged-out session always gets the guest text; the
        // interval in the last label is fixed text.
        return when {
            !userSession.isLoggedIn() -> "游客模式，可发送弹幕"
            userSession.isVip() -> "VIP用户，无发送限制"
            else -> "普通用户，5秒发送间隔"
        }
    }
}
