package com.zalletix.nom.utils

/**
 * 检查结果数据类
 */
data class CheckResult(
    val isSuccess: Boolean,
    val error: String? = null
)
