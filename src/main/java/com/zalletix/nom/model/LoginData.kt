package com.zalletix.nom.model

/**
 * 登录成功返回的用户数据（属性名与 JSON 键一致）
 */
data class LoginData(
    val user_id: Int,
    val username: String,
    val nickname: String,
    val portrait: String,
    val points: Int,
    val end_time: Long,
    val group_id: Int,
    val token: String
)
