/*
 * Keeps the signed-in user's profile, token and login flag in a private SharedPreferences file,
 * behind one process-wide instance built from the application context. saveUserInfo writes the
 * whole model as Gson JSON, plus its token under a separate key, and sets the flag. getUserInfo
 * parses the JSON back, isVip reads through it, and clearUserInfo drops both strings and resets
 * the flag. Writes use apply(), so they reach memory at once and disk later.
 */
package com.zalletix.nom.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.zalletix.nom.model.UserModel
import com.google.gson.Gson

/**
 * 用户会话管理类 - 使用单例模式确保数据共享
 */
class UserSession private constructor(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("user_session", Context.MODE_PRIVATE)

    private val gson = Gson()

    companion object {
        private const val PREF_NAME = "user_session"
        private const val KEY_USER_INFO = "user_info"
        private const val KEY_TOKEN = "token"
        private const val KEY_IS_LOGGED_IN = "is_logged_in"

        // 单例实例
        @Volatile
        private var INSTANCE: UserSession? = null

        fun getInstance(context: Context): UserSession {
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the second check inside synchronized stops two threads from each building one.
            return INSTANCE ?: synchronized(this) {
                // 使用 Application Context
                INSTANCE ?: UserSession(context.applicationContext).also {
                    INSTANCE = it
                }
            }
        }
    }

    /**
     * 保存用户信息
     */
    fun saveUserInfo(user: UserModel) {
        prefs.edit().apply {
            putString(KEY_USER_INFO, gson.toJson(user))
            // The token is stored both inside the JSON and under its own key, so getToken can read
            // it without parsing the model.
            putString(KEY_TOKEN, user.token)
            putBoolean(KEY_IS_LOGGED_IN, true)
            apply()
        }
        Log.d("UserSession", "saveUserInfo: 用户信息已保存，用户ID=${user.userId}, 用户组=${user.groupId}, VIP到期=${user.endTime}")
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo(): UserModel? {
        val userJson = prefs.getString(KEY_USER_INFO, null)
        Log.d("UserSession", "getUserInfo: userJson=${if (userJson != null) "存在" else "不存在"}")

        return if (userJson != null) {
            try {
                val user = gson.fromJson(userJson, UserModel::class.java)
                Log.d("UserSession", "getUserInfo: 解析成功，用户ID=${user?.userId}, 用户组=${user?.groupId}, VIP到期=${user?.endTime}")
                user
            } catch (e: Exception) {
                Log.e("UserSession", "getUserInfo: 解析失败", e)
                null
            }
        } else {
            null
        }
    }

    /**
     * 获取 Token
     */
    fun getToken(): String? {
        return prefs.getString(KEY_TOKEN, null)
    }

    /**
     * 检查是否已登录
     */
    fun isLoggedIn(): Boolean {
        // Reads false when the key was never written; because the flag is kept apart from the
        // JSON, it can read true while getUserInfo returns null after a failed parse.
        return prefs.getBoolean(KEY_IS_LOGGED_IN, false)
    }

    /**
     * 检查是否为VIP用户
     */
    fun isVip(): Boolean {
        val user = getUserInfo()
        if (user == null) return false
        
        // endTime is in seconds: a group 3 user with endTime 1000 is VIP when now is 999 and not
        // VIP when now is 1000.
        val currentTime = System.currentTimeMillis() / 1000
        return user.groupId == 3 && user.endTime > currentTime
    }

    /**
     * 清除用户信息（登出）
     */
    fun clearUserInfo() {
        prefs.edit().apply {
            remove(KEY_USER_INFO)
            remove(KEY_TOKEN)
            putBoolean(KEY_IS_LOGGED_IN, false)
            apply()
        }
        Log.d("UserSession", "用户登录信息已清除")
    }
}
