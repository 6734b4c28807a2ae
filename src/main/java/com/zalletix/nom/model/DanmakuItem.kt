/*
 * Turns one raw danmaku row, read by position, into a typed item, or null when the row has fewer
 * than five entries, blank text, or fails while being read.
 */
package com.zalletix.nom.model

/**
 * 弹幕数据项（二维数组格式）
 * 数组格式: [时间(字符串或数字), 类型(left/right/top/bottom), 颜色, -, 内容, ...]
 */
data class DanmakuItem(
    val time: Float,          // 第1项：时间（秒，可以是字符串或数字）
    val position: String,     // 第2项：类型 (left/right/top/bottom)
    val color: String,        // 第3项：颜色 (#FFFFFF格式)
    val content: String,      // 第5项：弹幕内容 (索引4)
    val fontSize: String      // 第8项：字体大小 (索引7，可选) - 可能是 "24px" 或数字
) {
    companion object {
        /**
         * 从二维数组创建 DanmakuItem
         */
        fun fromArray(array: List<Any?>): DanmakuItem? {
            // Any exception while reading the row yields null rather than propagating.
            return try {
                if (array.size >= 5) {
                    // 第1项：时间（可能是字符串或数字）
                    val timeObj = array[0]
                    // Numbers convert directly; a string like "12.5" becomes 12.5, while an
                    // unparseable string or any other type becomes 0.
                    val time = when (timeObj) {
                        is Number -> timeObj.toFloat()
                        is String -> timeObj.toFloatOrNull() ?: 0f
                        else -> 0f
                    }
                    
                    // 第2项：类型 (索引1)
                    val position = array.getOrNull(1)?.toString() ?: "right"
                    
                    // 第3项：颜色 (索引2)
                    val color = array.getOrNull(2)?.toString() ?: "#FFFFFF"
                    
                    // 第5项：内容 (索引4，数组索引从0开始)
                    val content = array.getOrNull(4)?.toString() ?: ""
                    
                    // 过滤空内容
                    if (content.isBlank()) {
                        // This return leaves fromArray itself, so rows with blank text give null.
                        return null
                    }
                    
                    // 第8项：字体大小 (索引7，数组索引从0开始)，默认14px
                    // 如果字体大小大于 20，则使用默认的 14px，否则保留原值
                    var fontSize = "14px"
                    // Rows with seven or fewer entries keep the 14px default.
                    if (array.size >= 8) {
                        val fontSizeVal = array.getOrNull(7)
                        // A null eighth entry becomes "24px", which parses to 24 and is then
                        // replaced by 14px.
                        val fontSizeStr = fontSizeVal?.toString() ?: "24px"
                        
                        // 去掉 px 后缀后尝试解析为数字
                        val fontSizeNum = fontSizeStr.replace("px", "").toFloatOrNull()
                        
                        // 如果字体大小大于 20，使用默认的 14px
                        fontSize = if (fontSizeNum != null && fontSizeNum > 20) {
                            "14px"
                        } else {
                            // Sizes of 20 or less, such as "18px", and strings that do not parse
                            // after stripping px are kept as given.
                            fontSizeStr
                        }
                    }
                    
                    DanmakuItem(time, position, color, content, fontSize)
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
        }
    }
}
