/*
 * Maps a danmaku type string to one of four positions, with RIGHT as the fallback.
 */
package com.zalletix.nom.model

/**
 * 弹幕位置枚举
 */
enum class DanmakuPosition {
    RIGHT,   // 右侧（默认）
    LEFT,    // 左侧
    TOP,     // 顶部
    BOTTOM;  // 底部

    companion object {
        /**
         * 从字符串解析位置
         */
        fun fromString(position: String): DanmakuPosition {
            // Matching ignores case, so "TOP" gives TOP; unknown strings such as "scroll" give
            // RIGHT.
            return when (position.lowercase()) {
                "left" -> LEFT
                "right" -> RIGHT
                "top" -> TOP
                "bottom" -> BOTTOM
                else -> RIGHT
            }
        }
    }
}
