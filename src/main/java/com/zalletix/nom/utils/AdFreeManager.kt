/*
 * Persists a time-limited ad-free window in private SharedPreferences as two epoch-millisecond
 * values: the window's end time and the time of the last grant. grantAdFreeDuration starts or
 * extends the window and refuses a grant made within one minute of the previous one. The query
 * methods compare the stored values with System.currentTimeMillis. One instance per process is
 * created lazily from the application context, and AdConfigManager reads isAdFree and the
 * remaining minutes from it.
 */
package com.zalletix.nom.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

/**
 * 免广告管理器
 * 管理用户通过激励视频获得的免广告时长
 * 纯占位实现，不包含真实广告对接逻辑
 */
class AdFreeManager private constructor(private val context: Context) {
    
    /**
     * The grant, clear and cooldown methods use this cached handle. isAdFree and
     * getRemainingAdFreeTime fetch the same file again through context.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    
    companion object {
        private const val TAG = "AdFreeManager"
        
        // SharedPreferences 相关常量
        private const val PREFS_NAME = "ad_free_prefs"
        private const val KEY_AD_FREE_END_TIME = "ad_free_end_time"
        private const val KEY_LAST_REWARD_VIDEO_TIME = "last_reward_video_time"
        
        // 防刷机制：两次观看激励视频间隔至少1分钟
        private const val MIN_INTERVAL_BETWEEN_REWARDS = 1 * 60 * 1000L // 1分钟
        
        // Together with the second null check inside synchronized, this makes concurrent first
        // calls create only one instance.
        @Volatile
        private var INSTANCE: AdFreeManager? = null
        
        /**
         * 获取单例实例
         */
        fun getInstance(context: Context): AdFreeManager {
            return INSTANCE ?: synchronized(this) {
                // Storing the application context keeps the singleton from holding the caller's
                // Activity.
                INSTANCE ?: AdFreeManager(context.applicationContext).also { INSTANCE = it }
            }
        }
    }
    
    /**
     * 检查当前是否处于免广告状态
     */
    fun isAdFree(): Boolean {
        // 每次调用时实时读取SharedPreferences，避免缓存问题
        val currentTime = System.currentTimeMillis()
        val endTime = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getLong(KEY_AD_FREE_END_TIME, 0)
        
        // A missing key reads as 0, so a user who was never granted time is not ad-free.
        val result = currentTime < endTime
        Log.d(TAG, "isAdFree (实时读取): $result, endTime: $endTime, currentTime: $currentTime")
        return result
    }
    
    /**
     * 获取剩余免广告时间（毫秒）
     */
    fun getRemainingAdFreeTime(): Long {
        val currentTime = System.currentTimeMillis()
        val endTime = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getLong(KEY_AD_FREE_END_TIME, 0)
        val remaining = endTime - currentTime
        // The value is clamped so an expired window yields 0 instead of a negative number.
        return if (remaining > 0) remaining else 0L
    }
    
    /**
     * 获取剩余免广告时间（分钟）
     */
    fun getRemainingAdFreeMinutes(): Int {
        // Integer division floors the result; for example, 150000 ms becomes 2.
        return (getRemainingAdFreeTime() / (60 * 1000)).toInt()
    }
    

    
    /**
     * 奖励用户免广告时长
     * @param durationMinutes 奖励时长（分钟）
     * @return 是否成功奖励
     */
    fun grantAdFreeDuration(durationMinutes: Int): Boolean {
        val currentTime = System.currentTimeMillis()
        
        // 防刷检查：检查与上次观看的时间间隔
        val lastRewardTime = prefs.getLong(KEY_LAST_REWARD_VIDEO_TIME, 0)
        // A missing last-grant time reads as 0, so the first grant passes. A grant 59 s after the
        // previous one is rejected.
        if (currentTime - lastRewardTime < MIN_INTERVAL_BETWEEN_REWARDS) {
            Log.w(TAG, "grantAdFreeDuration: 观看过于频繁，请稍后再试")
            return false
        }
        
        // 计算新的结束时间
        val durationMillis = durationMinutes * 60 * 1000L
        val currentEndTime = prefs.getLong(KEY_AD_FREE_END_TIME, 0)
        
        // 如果当前还在免广告状态中，在基础上累加；否则从当前时间开始计算
        val newEndTime = if (currentTime < currentEndTime) {
            // Time stacks: with 10 minutes left, granting 30 gives 40 minutes from now.
            currentEndTime + durationMillis
        } else {
            // An expired or absent window restarts from the current time.
            currentTime + durationMillis
        }
        
        // 同步保存，以保存结果作为返回值
        val success = prefs.edit()
            .putLong(KEY_AD_FREE_END_TIME, newEndTime)
            .putLong(KEY_LAST_REWARD_VIDEO_TIME, currentTime)
            .commit()
        
        Log.d(TAG, "grantAdFreeDuration: ${if (success) "成功" else "失败"}给予 $durationMinutes 分钟免广告时长，结束时间: $newEndTime")
        // This returns commit's result, so false means the new end time and grant time were not
        // stored.
        return success
    }
    
    /**
     * 清除免广告状态
     * 主要用于测试和调试
     */
    fun clearAdFreeStatus() {
        // apply writes asynchronously. Removing the grant time also lifts the one-minute cooldown.
        prefs.edit()
            .remove(KEY_AD_FREE_END_TIME)
            .remove(KEY_LAST_REWARD_VIDEO_TIME)
            .apply()
        Log.d(TAG, "clearAdFreeStatus: 已清除免广告状态")
    }
    
    /**
     * 获取免广告结束时间描述
     */
    fun getAdFreeEndTimeString(): String {
        val endTime = prefs.getLong(KEY_AD_FREE_END_TIME, 0)
        // 0 means no grant since the last clear; an elapsed window keeps its end time and reports
        // as expired.
        if (endTime == 0L) {
            return "无免广告时长"
        }
        
        val remainingMinutes = getRemainingAdFreeMinutes()
        // With under a minute left the minutes floor to 0, so the text says expired while isAdFree
        // is still true.
        return if (remainingMinutes > 0) {
            "剩余 $remainingMinutes 分钟"
        } else {
            "已过期"
        }
    }
    
    /**
     * 检查是否可以观看激励视频（防刷检查）
     */
    fun canWatchRewardVideo(): Boolean {
        val currentTime = System.currentTimeMillis()
        val lastRewardTime = prefs.getLong(KEY_LAST_REWARD_VIDEO_TIME, 0)
        return currentTime - lastRewardTime >= MIN_INTERVAL_BETWEEN_REWARDS
    }
    
    /**
     * 获取下次可以观看的时间间隔（秒）
     */
    fun getNextRewardVideoAvailableTime(): Int {
        val currentTime = System.currentTimeMillis()
        val lastRewardTime = prefs.getLong(KEY_LAST_REWARD_VIDEO_TIME, 0)
        // For example, a last grant 20 s ago gives 60000 − 20000 = 40000 ms, returned as 40.
        val remainingTime = MIN_INTERVAL_BETWEEN_REWARDS - (currentTime - lastRewardTime)
        return if (remainingTime > 0) (remainingTime / 1000).toInt() else 0
    }
}
