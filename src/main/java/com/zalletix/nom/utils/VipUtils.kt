/*
 * Derives a user's VIP state from UserModel.groupId and endTime, an expiry in Unix seconds, and
 * builds labels, dates, countdowns and permission results from it. isVipUser is the one test
 * (group 3 with endTime after now), and every other method here except isNormalUser calls it. Each
 * method reads the clock on its own, so two calls made near the expiry second can disagree.
 */
package com.zalletix.nom.utils

import android.util.Log
import com.zalletix.nom.model.UserModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * VIP工具类 - 专门用于管理用户组状态
 */
object VipUtils {
    
    /**
     * 检查用户是否为VIP会员
     * @param userModel 用户信息
     * @return true表示是VIP会员且VIP未过期
     */
    fun isVipUser(userModel: UserModel?): Boolean {
        if (userModel == null) {
            Log.d("VipUtils", "isVipUser: 用户信息为空")
            return false
        }
        
        // Expiry is exclusive: endTime 1,700,000,000 counts as VIP up to a clock of 1,699,999,999
        // and has expired at equality.
        val currentTime = System.currentTimeMillis() / 1000
        val isVip = userModel.groupId == 3 && userModel.endTime > currentTime
        
        Log.d("VipUtils", "isVipUser: 用户组ID=${userModel.groupId}, VIP到期时间=${userModel.endTime}, 当前时间=$currentTime, 是否VIP=$isVip")
        
        return isVip
    }
    
    /**
     * 检查用户是否为普通会员
     * @param userModel 用户信息
     * @return true表示是普通会员
     */
    fun isNormalUser(userModel: UserModel?): Boolean {
        // A null user counts as normal. Any groupId other than 1 or 3 returns false, and group 3
        // counts as normal once endTime is at or before now.
        if (userModel == null) return true
        
        val currentTime = System.currentTimeMillis() / 1000
        
        return userModel.groupId == 1 || (userModel.groupId == 3 && userModel.endTime <= currentTime)
    }
    
    /**
     * 获取用户类型描述
     * @param userModel 用户信息
     * @return 用户类型描述
     */
    fun getUserTypeDescription(userModel: UserModel?): String {
        if (userModel == null) return "未登录用户"
        
        return when {
            isVipUser(userModel) -> "VIP会员"
            else -> "普通用户"
        }
    }
    
    /**
     * 获取VIP到期时间字符串
     * @param userModel 用户信息
     * @return 到期时间字符串，如果不是VIP则返回空字符串
     */
    fun getVipExpireTimeString(userModel: UserModel?): String {
        if (userModel == null || !isVipUser(userModel)) return ""
        
        // Seconds are turned into milliseconds for Date. The default time zone and locale decide
        // the printed day.
        val date = Date(userModel.endTime * 1000)
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date)
    }
    
    /**
     * 检查VIP是否即将过期（7天内）
     * @param userModel 用户信息
     * @return true表示VIP即将在7天内过期
     */
    fun isVipExpiringSoon(userModel: UserModel?): Boolean {
        if (userModel == null || !isVipUser(userModel)) return false
        
        val currentTime = System.currentTimeMillis() / 1000
        // The Long literal keeps the arithmetic in Long, giving 604,800 s. Since the user is
        // already VIP the difference is positive, and both 3 days left and exactly 7 days left
        // return true.
        val sevenDaysInSeconds = 7 * 24 * 60 * 60L
        
        return (userModel.endTime - currentTime) <= sevenDaysInSeconds
    }
    
    /**
     * 获取VIP剩余天数
     * @param userModel 用户信息
     * @return 剩余天数，如果不是VIP则返回0
     */
    fun getVipRemainingDays(userModel: UserModel?): Int {
        if (userModel == null || !isVipUser(userModel)) return 0
        
        val currentTime = System.currentTimeMillis() / 1000
        val remainingSeconds = userModel.endTime - currentTime
        
        // Integer division rounds down: 2 days 23 hours left gives 2, and under a day left gives 0
        // although the user is still VIP.
        return (remainingSeconds / (24 * 60 * 60)).toInt()
    }

    /**
     * 播放权限检查结果枚举
     */
    enum class PlayPermissionResult {
        ALLOWED,        // 允许播放
        LOGIN_REQUIRED, // 需要登录
        VIP_REQUIRED    // 需要VIP会员
    }

    /**
     * 统一的播放权限检查逻辑
     * @param userModel 用户信息，如果未登录则为null
     * @param vipRequired 是否需要VIP权限
     * @return 播放权限检查结果
     */
    fun checkPlayPermission(userModel: UserModel?, vipRequired: Boolean): PlayPermissionResult {
        Log.d("VipUtils", "checkPlayPermission: vipRequired=$vipRequired, userModel=${userModel != null}")

        // Order matters. Content that needs no VIP is allowed even without a user, and the login
        // check comes before the VIP check, so a missing user gets LOGIN_REQUIRED rather than
        // VIP_REQUIRED.
        return when {
            // 1. 不需要VIP权限，直接允许播放
            !vipRequired -> {
                Log.d("VipUtils", "checkPlayPermission: 不需要VIP，允许播放")
                PlayPermissionResult.ALLOWED
            }

            // 2. 需要VIP但用户未登录
            userModel == null -> {
                Log.d("VipUtils", "checkPlayPermission: 需要VIP但未登录")
                PlayPermissionResult.LOGIN_REQUIRED
            }

            // 3. 需要VIP且用户已登录，检查是否为VIP
            isVipUser(userModel) -> {
                Log.d("VipUtils", "checkPlayPermission: 是VIP会员，允许播放")
                PlayPermissionResult.ALLOWED
            }

            // 4. 需要VIP但用户不是VIP
            else -> {
                Log.d("VipUtils", "checkPlayPermission: 不是VIP会员，需要开通VIP")
                PlayPermissionResult.VIP_REQUIRED
            }
        }.also { result ->
            Log.d("VipUtils", "checkPlayPermission: 最终结果=$result")
        }
    }

    /**
     * 统一的创建房间权限检查逻辑
     * @param userModel 用户信息，如果未登录则为null
     * @param vipRequired 是否需要VIP权限（默认为true）
     * @return 创建房间权限检查结果
     */
    fun checkCreateRoomPermission(userModel: UserModel?, vipRequired: Boolean = true): PlayPermissionResult {
        // Uses the same order as checkPlayPermission but without logging. vipRequired defaults to
        // true, so a call passing only a user requires VIP.
        return when {
            // 1. 不需要VIP权限，直接允许创建
            !vipRequired -> PlayPermissionResult.ALLOWED

            // 2. 需要VIP但用户未登录
            userModel == null -> PlayPermissionResult.LOGIN_REQUIRED

            // 3. 需要VIP且用户已登录，检查是否为VIP
            isVipUser(userModel) -> PlayPermissionResult.ALLOWED

            // 4. 需要VIP但用户不是VIP
            else -> PlayPermissionResult.VIP_REQUIRED
        }
    }
}
