/*
 * Shows VIP status next to a user name in a TextView, or as a separate ImageView, and supplies
 * group labels and badge backgrounds. addVipBadgeToText uses VipUtils.isVipUser to choose among
 * plain text, a custom group icon fetched with Glide, and the bundled vip drawable shown as an
 * ImageSpan over a trailing space. Glide loads finish later, so pendingIconTargets keeps the one
 * live target per TextView. Each new call clears the old target first, and each callback applies
 * its result only while it is still the registered target, so a reused view does not show an
 * earlier user's icon.
 */
package com.zalletix.nom.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zalletix.nom.R
import com.zalletix.nom.model.UserModel
import java.util.WeakHashMap

/**
 * VIP标识工具类
 * 用于在UI中显示VIP用户标识，支持用户自定义图标
 */
object VipBadgeUtils {

    // 每个TextView当前对应的图标加载目标
    private val pendingIconTargets = WeakHashMap<TextView, CustomTarget<Bitmap>>()

    /**
     * 为用户名添加VIP标识图标和组名称
     * @param context 上下文
     * @param textView 用户名TextView
     * @param userInfo 用户信息
     * @param originalText 原始文本（用户名）
     */
    fun addVipBadgeToText(
        context: Context,
        textView: TextView,
        userInfo: UserModel?,
        originalText: String
    ) {
        Log.d("VipBadgeUtils", "=== VipBadgeUtils被调用了！用户: $originalText ===")
        // Cancels any load still pending for this view before any branch runs, so even the early
        // returns leave no stale target that could overwrite the new text.
        pendingIconTargets.remove(textView)?.let { Glide.with(context).clear(it) }

        // 如果用户信息为空，直接显示原始文本
        if (userInfo == null) {
            textView.text = originalText
            return
        }

        // 调试：检查用户信息
        Log.d("VipBadgeUtils", "用户: $originalText, GroupId: ${userInfo.groupId}, EndTime: ${userInfo.endTime}, CurrentTime: ${System.currentTimeMillis() / 1000}, GroupIcon: ${userInfo.groupIcon}")

        // 检查VIP状态（只检查有效期）
        val isVip = VipUtils.isVipUser(userInfo)
        Log.d("VipBadgeUtils", "VIP状态检查结果: $isVip")

        // 只有有效的VIP用户才显示标识
        if (isVip) {
            // 检查是否有自定义图标，有则显示自定义图标
            if (!userInfo.groupIcon.isNullOrEmpty()) {
                Log.d("VipBadgeUtils", "有效VIP用户，使用会员组图标: ${userInfo.groupIcon}")
                Log.d("VipBadgeUtils", "准备调用addCustomGroupIcon")
                try {
                    addCustomGroupIcon(context, textView, userInfo, originalText)
                    Log.d("VipBadgeUtils", "addCustomGroupIcon调用完成")
                } catch (e: Exception) {
                    Log.e("VipBadgeUtils", "调用addCustomGroupIcon失败: ${e.message}", e)
                    // 如果调用失败，只显示用户名
                    textView.text = originalText
                }
            } else {
                // 有效VIP但无自定义图标，使用默认VIP标识
                Log.d("VipBadgeUtils", "有效VIP用户，使用默认VIP标识")
                addDefaultVipBadge(context, textView, originalText)
            }
        } else {
            // 不是VIP用户，只显示用户名，不添加任何标识
            Log.d("VipBadgeUtils", "不是VIP用户或VIP已过期，只显示用户名")
            textView.text = originalText
        }
    }

    /**
     * 添加自定义组图标
     */
    private fun addCustomGroupIcon(
        context: Context,
        textView: TextView,
        userInfo: UserModel,
        originalText: String
    ) {
        Log.d("VipBadgeUtils", "进入addCustomGroupIcon方法")
        try {
            Log.d("VipBadgeUtils", "开始加载自定义图标: ${userInfo.groupIcon}")

            // 图标加载完成前临时设置VIP文字标识
            val tempSpannableString = SpannableString("$originalText [VIP]")
            // The text placeholder is set at once, so the view shows a badge before the bitmap
            // arrives.
            textView.text = tempSpannableString
            Log.d("VipBadgeUtils", "临时设置VIP文字标识成功")

            // 获取文字大小，确保图标与文字大小匹配
            val textSize = textView.textSize
            // The icon side equals the text size in pixels: 42px text requests a 42×42 bitmap,
            // smaller than the 1.2× used by the default badge.
            val iconSize = (textSize * 1.0f).toInt() // 图标大小与文字大小相同
            Log.d("VipBadgeUtils", "计算图标大小: $iconSize")

            // The also block registers the target in pendingIconTargets before into() is called,
            // so every callback finds its own registration.
            Log.d("VipBadgeUtils", "开始Glide加载")
            // The target is a plain CustomTarget not tied to the view, so it is tracked per view;
            // a rebind clears it and a late result for a replaced target is ignored.
            Glide.with(context)
                .asBitmap()
                .load(userInfo.groupIcon)
                .override(iconSize, iconSize) // 限制图标大小
                .into(object : CustomTarget<Bitmap>() {
                    // The span is built on Glide's callback but applied only inside the post, and
                    // only if this target is still current.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        try {
                            Log.d("VipBadgeUtils", "图标加载成功，设置到TextView")
                            val spannableString = SpannableString("$originalText ")

                            // 创建图标Drawable
                            val drawable = BitmapDrawable(context.resources, resource)
                            // 设置图标大小
                            drawable.setBounds(0, 0, iconSize, iconSize)

                            // 添加图标ImageSpan
                            val imageSpan = ImageSpan(drawable, ImageSpan.ALIGN_CENTER)

                            // The span covers just the trailing space. For the name Ann it spans
                            // index 3 to 4, so the name stays ordinary text.
                            spannableString.setSpan(imageSpan, originalText.length, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            textView.post {
                                // Identity check: if a later call for the same view has replaced
                                // or removed this target, the late bitmap is dropped and the newer
                                // text is kept. Removing the entry marks this load as done.
                                if (pendingIconTargets[textView] === this) {
                                    pendingIconTargets.remove(textView)
                            // 更新TextView
                                    textView.text = spannableString
                                    Log.d("VipBadgeUtils", "图标设置到TextView完成")
                                }
                            }
                        } catch (e: Exception) {
                            Log.e("VipBadgeUtils", "设置图标失败: ${e.message}")
                            // 使用默认VIP标识作为降级方案
                            textView.post {
                                if (pendingIconTargets[textView] === this) {
                                    pendingIconTargets.remove(textView)
                                    addDefaultVipBadge(context, textView, originalText)
                                }
                            }
                        }
                    }

                    // Glide calls this when it clears the target, including the clear issued by a
                    // later addVipBadgeToText. The entry is removed only if it still points here,
                    // so a newer registration is left alone.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        if (pendingIconTargets[textView] === this) pendingIconTargets.remove(textView)
                        Log.d("VipBadgeUtils", "图标加载被清除")
                    }

                    // On a failed load the drawable badge replaces the temporary text, again only
                    // while this target is current.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        Log.e("VipBadgeUtils", "图标加载失败，使用默认标识")
                        // 使用默认VIP标识作为降级方案
                        textView.post {
                            if (pendingIconTargets[textView] === this) {
                                pendingIconTargets.remove(textView)
                                addDefaultVipBadge(context, textView, originalText)
                            }
                        }
                    }
                }.also { pendingIconTargets[textView] = it })  // 在into之前登记当前TextView的加载目标

            Log.d("VipBadgeUtils", "Glide加载请求已提交")

        } catch (e: Exception) {
            // Errors while building the request fall back to the drawable badge right away, on the
            // calling thread.
            Log.e("VipBadgeUtils", "加载自定义图标异常: ${e.message}", e)
            // 使用默认VIP标识作为降级方案
            addDefaultVipBadge(context, textView, originalText)
        }
    }

    /**
     * 添加默认VIP标识
     */
    internal fun addDefaultVipBadge(context: Context, textView: TextView, originalText: String) {
        Log.d("VipBadgeUtils", "进入addDefaultVipBadge方法，用户名: $originalText")
        try {
            // 创建带VIP图标的文本
            val spannableString = SpannableString("$originalText ")

            // 获取VIP图标并设置适当大小
            val vipDrawable = context.getDrawable(R.drawable.vip)
            Log.d("VipBadgeUtils", "获取VIP图标: ${vipDrawable != null}")
            if (vipDrawable != null) {
                // 动态调整VIP图标大小
                val textSize = textView.textSize
                // Example: 40px text gives a 48px square icon aligned to the baseline. If the
                // drawable is missing, or any step throws, the name gets a literal [VIP] suffix
                // instead.
                val iconSize = (textSize * 1.2f).toInt() // 图标大小为文字大小的1.2倍
                Log.d("VipBadgeUtils", "计算图标大小: $iconSize, 文字大小: $textSize")
                vipDrawable.setBounds(0, 0, iconSize, iconSize)

                val imageSpan = ImageSpan(vipDrawable, ImageSpan.ALIGN_BASELINE)
                spannableString.setSpan(imageSpan, originalText.length, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                // 更新TextView
                textView.text = spannableString
                Log.d("VipBadgeUtils", "默认VIP标识设置成功")
            } else {
                // 如果VIP图标也为空，使用更简单的文字标识
                Log.d("VipBadgeUtils", "VIP图标为空，使用文字标识")
                val fallbackText = "$originalText [VIP]"
                textView.text = fallbackText
            }
        } catch (e: Exception) {
            Log.e("VipBadgeUtils", "addDefaultVipBadge异常", e)
            // 如果设置图标失败，使用文字标识
            val fallbackText = "$originalText [VIP]"
            textView.text = fallbackText
        }
    }

    /**
     * 为ImageView设置VIP标识图标（基于组图标）
     * @param context 上下文
     * @param imageView VIP标识ImageView
     * @param userInfo 用户信息
     */
    fun setGroupIconToImageView(
        context: Context,
        imageView: ImageView,
        userInfo: UserModel?
    ) {
        // GONE hides the view and also frees its layout space.
        if (userInfo == null) {
            imageView.visibility = ImageView.GONE
            return
        }

        // 检查VIP状态（只检查有效期）
        val isVip = VipUtils.isVipUser(userInfo)

        // 只有有效的VIP用户才显示
        if (isVip) {
            if (!userInfo.groupIcon.isNullOrEmpty()) {
                // Glide binds this load to the ImageView itself. Both the placeholder and the
                // error image are the bundled vip drawable.
                imageView.visibility = ImageView.VISIBLE
                // 加载自定义图标
                Glide.with(context)
                    .load(userInfo.groupIcon)
                    .placeholder(R.drawable.vip)
                    .error(R.drawable.vip)
                    .into(imageView)
            } else {
                // 有效VIP但无自定义图标，使用默认VIP标识
                imageView.visibility = ImageView.VISIBLE
                imageView.setImageResource(R.drawable.vip)
            }
        } else {
            // 不是VIP用户，隐藏ImageView
            imageView.visibility = ImageView.GONE
        }
    }

    /**
     * 获取用户所属组的显示名称
     * @param userInfo 用户信息
     * @return 组显示名称
     */
    fun getGroupDisplayName(userInfo: UserModel?): String? {
        // Uses groupDisplayName first, then groupName, then the fixed VIP label for a current VIP.
        // Empty strings count as missing, so a non-VIP user with both names empty gets null.
        if (userInfo == null) {
            return null
        }

        // 优先使用组显示名称
        if (!userInfo.groupDisplayName.isNullOrEmpty()) {
            return userInfo.groupDisplayName
        }

        // 其次使用组名称
        if (!userInfo.groupName.isNullOrEmpty()) {
            return userInfo.groupName
        }

        // 如果都没有，根据用户类型返回默认名称
        return if (VipUtils.isVipUser(userInfo)) {
            "VIP会员"
        } else {
            null // 普通用户不显示组名称
        }
    }

    /**
     * 检查是否应该显示组标识 - 有效VIP用户，或有组图标或组显示名称的用户
     * @param userInfo 用户信息
     * @return 是否显示组标识
     */
    fun shouldShowMemberBadge(userInfo: UserModel?): Boolean {
        // Also true for non-VIP or expired users who still carry a group icon or display name, so
        // callers can badge other groups too.
        return userInfo != null &&
               (VipUtils.isVipUser(userInfo) ||
                !userInfo.groupIcon.isNullOrEmpty() ||
                !userInfo.groupDisplayName.isNullOrEmpty())
    }

    /**
     * 创建组标识背景Drawable
     * @param context 上下文
     * @param isVip 是否为VIP用户
     * @return 背景Drawable
     */
    fun createMemberBadgeBackground(context: Context, isVip: Boolean): GradientDrawable {
        // Each call builds a new drawable, so one caller's changes don't affect another's.
        // cornerRadius is in pixels, and with two colours and the default orientation the gradient
        // runs top to bottom.
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = 12f

        if (isVip) {
            // VIP用户使用金色渐变背景
            drawable.colors = intArrayOf(
                Color.parseColor("#FFD700"), // 金色
                Color.parseColor("#FFA500")  // 橙色
            )
        } else {
            // 普通用户或其他组使用绿蓝渐变背景
            drawable.colors = intArrayOf(
                Color.parseColor("#4CAF50"), // 绿色
                Color.parseColor("#2196F3")  // 蓝色
            )
        }

        return drawable
    }
}
