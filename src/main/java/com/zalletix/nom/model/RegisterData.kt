package com.zalletix.nom.model

/**
 * 注册响应数据
 */
data class RegisterData(
    val user_id: Int,
    val username: String
)
