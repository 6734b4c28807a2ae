/*
 * Shows a dialog asking the user to watch a rewarded video ad, with a skip link that counts down
 * from 3 seconds and then hides. onViewCreated binds the views, wires the clicks, fills in the
 * text from the arguments and from SystemSettingsManager's ad-free duration, and starts the
 * countdown. Tapping the watch button stops the countdown and hands control to
 * RewardVideoAdManager, and each of its callbacks is moved onto the UI thread. A reward grants
 * ad-free time through AdFreeManager, notifies the host, and dismisses 100 ms later. A load or
 * show failure, or a skip or close without a reward, resets the button and restarts the countdown.
 * The hasEarnedReward flag links the ad callbacks to onDismiss, which marks SessionStateManager
 * only when no reward was earned.
 */
package com.zalletix.nom.ui.components

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.zalletix.nom.R
import com.zalletix.nom.utils.AdFreeManager
import com.zalletix.nom.utils.RewardVideoAdManager
import com.zalletix.nom.utils.SessionStateManager
import com.zalletix.nom.utils.SystemSettingsManager

class RewardVideoDialog : DialogFragment() {


    
    companion object {
        private const val TAG = "RewardVideoDialog"
        
        /**
         * Packs title and subtitle into the arguments Bundle so onCreate can read them back; these
         * defaults match the fallbacks used in onCreate.
         */
        fun newInstance(
            title: String = "您需要观看一条广告后才能观影",
            subtitle: String = "广告最长7秒免费"
        ): RewardVideoDialog {
            val fragment = RewardVideoDialog()
            val args = Bundle()
            args.putString("title", title)
            args.putString("subtitle", subtitle)
            fragment.arguments = args
            return fragment
        }
    }
    
    private lateinit var tvTitle: TextView
    private lateinit var tvSubtitle: TextView
    private lateinit var tvCountdown: TextView
    private lateinit var tvRewardText: TextView
    private lateinit var btnWatchAd: Button
    /**
     * Stays null until setCallback is called; every notification goes through a safe call, so any
     * event before then is silently dropped.
     */
    private var callback: RewardVideoDialogCallback? = null
    private var title: String = ""
    private var subtitle: String = ""
    /**
     * Seconds shown on the skip link; the runnable decrements it, and it is reset to 3 before each
     * restart after a failed or abandoned ad.
     */
    private var countdownSeconds = 3
    /**
     * The handler and runnable are kept so stopCountdown can cancel the pending tick; both are
     * null whenever no countdown is running.
     */
    private var countdownHandler: Handler? = null
    private var countdownRunnable: Runnable? = null
    /**
     * Set only in handleRewardEarned; onAdClosed, onSkipped and onDismiss read it to choose
     * between reopening the dialog, dismissing it and marking the session.
     */
    private var hasEarnedReward = false // 标记用户是否已获得奖励
    private var isVip: Boolean = false
    interface RewardVideoDialogCallback {
        fun onRecommendVipClicked()
        fun onWatchAdClicked()
        fun onAdRewardEarned()
        fun onDialogDismissed() // 对话框关闭回调
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When no arguments were set, title and subtitle stay empty strings rather than taking the
        // defaults.
        arguments?.let {
            title = it.getString("title", "您需要观看一条广告后才能观影")
            subtitle = it.getString("subtitle", "广告最长7秒免费")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.apply {
            // A transparent window background leaves only the inflated layout visible, with no
            // default dialog frame around it.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        return dialog
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_reward_video, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // The order matters: initViews must assign the lateinit views before updateUI and
        // startCountdown touch them, or they throw UninitializedPropertyAccessException.
        initViews(view)
        setupClickListeners()
        updateUI()
        startCountdown()
    }
    
    private fun initViews(view: View) {
        tvTitle = view.findViewById(R.id.tv_title)
        tvSubtitle = view.findViewById(R.id.tv_subtitle)
        tvCountdown = view.findViewById(R.id.tv_countdown)
        tvRewardText = view.findViewById(R.id.tv_reward_text)
        btnWatchAd = view.findViewById(R.id.btn_watch_ad)
    }
    
    private fun setupClickListeners() {

        
        btnWatchAd.setOnClickListener {
            Log.d(TAG, "用户点击观看广告按钮")
            handleWatchAdClick()
        }
        
        // The countdown text doubles as the skip control; once the countdown hides it (GONE), it
        // can no longer be tapped. Dismissing here leaves hasEarnedReward false, so onDismiss
        // marks the session.
        tvCountdown.setOnClickListener {
            Log.d(TAG, "用户点击跳过")
            safeDismiss()
        }
    }
    
    private fun updateUI() {
        tvTitle.text = title
        tvSubtitle.text = subtitle
        
        // 从系统设置中获取观看广告后的免广告时长
        val adFreeMinutes = SystemSettingsManager.getRewardVideoAdFreeDuration()
        
        // 格式化时长显示
        val timeText = if (adFreeMinutes >= 60) {
            // Example: 90 minutes gives 1 hour and 30 minutes, 120 gives 2 hours with no minute
            // part, and 45 stays in minutes. handleRewardEarned repeats the same formatting.
            val hours = adFreeMinutes / 60
            val minutes = adFreeMinutes % 60
            if (minutes > 0) {
                "${hours}小时${minutes}分钟"
            } else {
                "${hours}小时"
            }
        } else {
            "${adFreeMinutes}分钟"
        }
        
        // 显示广告详细信息
        tvRewardText.text = "观看30秒广告支持我们，${timeText}内免除所有广告"
    }
    
    /**
     * Calling stopCountdown first means a restart never leaves two runnables posted on the handler
     * and counting down twice as fast.
     */
    private fun startCountdown() {
        // 安全地停止之前的倒计时
        stopCountdown()
        
        // 显示倒计时
        tvCountdown.visibility = View.VISIBLE
        countdownHandler = Handler(Looper.getMainLooper())
        
        // 更新初始显示
        updateCountdownText()
        
        countdownRunnable = object : Runnable {
            override fun run() {
                // Trace with 3: the text shows 3 at the start, 2 after one second and 1 after two
                // seconds; after three seconds the value reaches 0 and the text is hidden instead
                // of updated.
                countdownSeconds--
                if (countdownSeconds > 0) {
                    // 继续倒计时
                    updateCountdownText()
                    countdownHandler?.postDelayed(this, 1000)
                } else {
                    // 倒计时结束，隐藏倒计时文字
                    tvCountdown.visibility = View.GONE
                }
            }
        }
        
        // The first tick is posted one second out, because updateCountdownText has already shown
        // the starting value.
        countdownHandler?.postDelayed(countdownRunnable!!, 1000)
    }
    
    private fun updateCountdownText() {
        tvCountdown.text = "暂时跳过 ${countdownSeconds}秒"
    }
    
    /**
     * removeCallbacks cancels only the tick still waiting on the queue. Nulling the handler makes
     * the runnable's own countdownHandler?.postDelayed a no-op if a tick is already running.
     */
    private fun stopCountdown() {
        countdownRunnable?.let { runnable ->
            countdownHandler?.removeCallbacks(runnable)
        }
        countdownHandler = null
        countdownRunnable = null
    }
    
    /**
     * 安全地关闭对话框
     */
    private fun safeDismiss() {
        Log.d(TAG, "尝试关闭对话框: isAdded=$isAdded, isStateSaved=$isStateSaved, dialog?.isShowing=${dialog?.isShowing}")
        
        // The fragment-level dismiss is used only while the fragment is added and its state is not
        // yet saved. Otherwise the raw Dialog is dismissed if it is showing, and any exception
        // leads to one last dialog.dismiss attempt.
        try {
            // 优先检查 Fragment 状态，使用 dismissAllowingStateLoss 更安全
            if (isAdded && !isStateSaved) {
                dismissAllowingStateLoss()
                Log.d(TAG, "对话框已安全关闭 (dismissAllowingStateLoss)")
            } else if (dialog?.isShowing == true) {
                // 作为备选方案，使用 dialog.dismiss()
                dialog?.dismiss()
                Log.d(TAG, "强制关闭对话框 (dialog.dismiss)")
            } else {
                Log.d(TAG, "对话框状态不符合关闭条件，跳过关闭")
            }
        } catch (e: Exception) {
            Log.w(TAG, "关闭对话框时出现异常", e)
            // 最后的备选方案：直接使用 dialog.dismiss()
            try {
                dialog?.dismiss()
                Log.d(TAG, "异常处理中强制关闭对话框")
            } catch (ex: Exception) {
                Log.w(TAG, "强制关闭对话框也失败", ex)
            }
        }
    }
    
    /**
     * 强制关闭对话框（广告完成后使用）
     */
    private fun forceDismiss() {
        // Returns early only if step 1 succeeds. Otherwise steps 2 to 4 all run in order, each in
        // its own try block, so one step's failure does not stop the next.
        Log.d(TAG, "强制关闭对话框开始")
        
        // 方法1：直接使用Fragment的dismiss
        try {
            if (isAdded && !isStateSaved) {
                dismissAllowingStateLoss()
                Log.d(TAG, "方法1成功: dismissAllowingStateLoss")
                return
            }
        } catch (e: Exception) {
            Log.w(TAG, "方法1失败", e)
        }
        
        // 方法2：直接使用dialog的dismiss
        try {
            dialog?.dismiss()
            Log.d(TAG, "方法2成功: dialog.dismiss")
        } catch (e: Exception) {
            Log.w(TAG, "方法2失败", e)
        }
        
        // 方法3：使用FragmentManager移除
        try {
            // parentFragmentManager throws IllegalStateException when the fragment is not tied to
            // a manager; the catch below handles that case.
            parentFragmentManager.beginTransaction()
                .remove(this)
                .commitAllowingStateLoss()
            Log.d(TAG, "方法3成功: FragmentManager.remove")
        } catch (e: Exception) {
            Log.w(TAG, "方法3失败", e)
        }
        
        // 方法4：隐藏dialog和视图
        try {
            dialog?.hide()
            view?.visibility = View.GONE
            Log.d(TAG, "方法4成功: 隐藏对话框")
        } catch (e: Exception) {
            Log.w(TAG, "方法4失败", e)
        }
    }
    
    /**
     * The button stays disabled until resetButtonState runs, so a second tap cannot start another
     * ad request while one is in progress.
     */
    private fun handleWatchAdClick() {
        Log.d(TAG, "用户点击观看广告按钮，开始加载激励视频广告")
        
        // 禁用按钮，防止重复点击
        btnWatchAd.isEnabled = false
        btnWatchAd.text = "加载中..."
        
        // 停止倒计时
        stopCountdown()
        
        // 通知外部
        callback?.onWatchAdClicked()
        
        // 开始加载激励视频广告
        loadAndShowRewardVideo()
    }
    
    /**
     * 加载并显示激励视频广告
     */
    private fun loadAndShowRewardVideo() {
        // requireActivity throws if the fragment is detached. The captured activity wraps each
        // callback body in runOnUiThread, so view changes happen on the main thread whichever
        // thread the manager calls from.
        val activity = requireActivity()
        
        RewardVideoAdManager.loadAndShowRewardVideo(activity, object : RewardVideoAdManager.RewardVideoCallback {
            override fun onAdLoaded() {
                Log.d(TAG, "激励视频广告加载成功")
                activity.runOnUiThread {
                    btnWatchAd.text = "即将播放..."
                }
            }
            
            override fun onAdLoadFailed(error: String) {
                Log.e(TAG, "激励视频广告加载失败: $error")
                activity.runOnUiThread {
                    handleAdLoadFailed(error)
                }
            }
            
            override fun onAdShowed() {
                Log.d(TAG, "激励视频广告显示成功")
                activity.runOnUiThread {
                    // 只有在对话框仍然开启且未保存状态时才隐藏对话框
                    try {
                        // Hiding rather than dismissing keeps the fragment alive and does not fire
                        // onDismiss while the ad plays. This lets a skip or close without a reward
                        // show the same dialog again.
                        if (isAdded && !isStateSaved && dialog?.isShowing == true) {
                            dialog?.hide()
                            Log.d(TAG, "对话框已隐藏，等待广告完成")
                        }
                    } catch (e: Exception) {
                        Log.w(TAG, "隐藏对话框时出现异常", e)
                    }
                }
            }
            
            override fun onAdShowFailed(error: String) {
                Log.e(TAG, "激励视频广告显示失败: $error")
                activity.runOnUiThread {
                    handleAdShowFailed(error)
                }
            }
            
            override fun onAdClicked() {
                Log.d(TAG, "激励视频广告被点击")
            }
            
            override fun onAdClosed() {
                Log.d(TAG, "激励视频广告关闭")
                activity.runOnUiThread {
                    // 重置按钮状态
                    resetButtonState()
                    Log.d(TAG, "广告关闭，等待奖励回调处理")
                    // The dialog is reopened only when no reward was recorded and the view still
                    // exists; after a reward, handleRewardEarned takes over the dismissal.
                    if (!hasEarnedReward && isAdded && view != null) {
                        dialog?.show()
                        countdownSeconds = 3
                        startCountdown()
                    }
                    
                    // 注意：如果用户获得了奖励，onRewardEarned 会被调用，
                    // 在那里会处理免广告逻辑和对话框关闭
                }
            }
            
            override fun onRewardEarned(rewardName: String, rewardAmount: Int) {
                Log.d(TAG, "用户获得激励奖励: $rewardName x $rewardAmount")
                Log.d(TAG, "当前对话框状态: isAdded=$isAdded, isStateSaved=$isStateSaved, dialog?.isShowing=${dialog?.isShowing}")
                activity.runOnUiThread {
                    Log.d(TAG, "在UI线程中处理奖励")
                    handleRewardEarned(rewardName, rewardAmount)
                }
            }
            
            override fun onSkipped() {
                Log.d(TAG, "用户跳过激励视频")
                activity.runOnUiThread {
                    // 重置按钮状态
                    resetButtonState()
                    if (!hasEarnedReward && isAdded && view != null) {
                        dialog?.show()
                        countdownSeconds = 3
                        startCountdown()
                    }
                }
            }
        })
    }
    
    /**
     * 处理广告加载失败
     */
    private fun handleAdLoadFailed(error: String) {
        Log.e(TAG, "广告加载失败: $error")
        
        // 根据错误类型提供不同的提示
        val errorMessage = when {
            // Substrings are checked in order, so an error such as "network code 3" matches the
            // network branch before the code branch.
            error.contains("网络") || error.contains("network") -> "网络连接异常，请检查网络后重试"
            error.contains("广告位") || error.contains("code") -> "广告暂时不可用，请稍后重试"
            else -> "广告加载失败，请稍后重试"
        }
        
        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
        
        // 重置按钮状态，不关闭对话框，让用户可以重试
        resetButtonState()
        
        // 重新开始倒计时，让用户可以再次尝试
        countdownSeconds = 3
        startCountdown()
        
        // 记录错误状态，但不关闭对话框
        Log.d(TAG, "广告加载失败，对话框保持打开状态，用户可以重试")
    }
    
    /**
     * 处理广告显示失败
     */
    private fun handleAdShowFailed(error: String) {
        Log.e(TAG, "广告显示失败: $error")
        
        // 根据错误类型提供不同的提示
        val errorMessage = when {
            error.contains("网络") || error.contains("network") -> "网络连接异常，请检查网络后重试"
            error.contains("播放") || error.contains("play") -> "广告播放异常，请重新尝试"
            else -> "广告显示失败，请稍后重试"
        }
        
        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
        
        // 重置按钮状态，不关闭对话框，让用户可以重试
        resetButtonState()
        
        // 重新开始倒计时，让用户可以再次尝试
        countdownSeconds = 3
        startCountdown()
        
        // 记录错误状态，但不关闭对话框
        Log.d(TAG, "广告显示失败，对话框保持打开状态，用户可以重试")
    }
    
    /**
     * 处理奖励获得
     */
    private fun handleRewardEarned(rewardName: String, rewardAmount: Int) {
        Log.d(TAG, "用户成功观看广告，获得奖励: $rewardName x $rewardAmount")
        
        // 标记用户已获得奖励，dismiss时不再标记会话状态
        hasEarnedReward = true
        
        // 检查Context是否可用
        val context = this.context
        // Without a context no ad-free time is granted, but the host is still told the reward was
        // earned.
        if (context == null) {
            Log.w(TAG, "Fragment未附加到Context，无法处理奖励")
            callback?.onAdRewardEarned()
            return
        }
        
        // 从系统设置中获取观看广告后的免广告时长
        val adFreeMinutes = SystemSettingsManager.getRewardVideoAdFreeDuration()
        Log.d(TAG, "从系统设置获取的免广告时长: ${adFreeMinutes}分钟")
        
        // 获取AdFreeManager实例
        val adFreeManager = AdFreeManager.getInstance(context)
        
        // 记录给予奖励前的状态
        Log.d(TAG, "给予免广告时长前: isAdFree=${adFreeManager.isAdFree()}, remainingMinutes=${adFreeManager.getRemainingAdFreeMinutes()}")
        
        // 给予免广告时长
        val success = adFreeManager.grantAdFreeDuration(adFreeMinutes)
        
        Log.d(TAG, "给予免广告时长后: success=$success, isAdFree=${adFreeManager.isAdFree()}, remainingMinutes=${adFreeManager.getRemainingAdFreeMinutes()}")
        
        // 格式化时长显示
        val timeText = if (adFreeMinutes >= 60) {
            val hours = adFreeMinutes / 60
            val minutes = adFreeMinutes % 60
            if (minutes > 0) {
                "${hours}小时${minutes}分钟"
            } else {
                "${hours}小时"
            }
        } else {
            "${adFreeMinutes}分钟"
        }
        
        // When the grant fails, the message falls back to any ad-free minutes that already remain,
        // or to a plain completion text when none remain.
        val successMessage = if (success) {
            "观看完成！已获得${timeText}免广告特权，开始播放视频"
        } else {
            val currentRemainingMinutes = adFreeManager.getRemainingAdFreeMinutes()
            if (currentRemainingMinutes > 0) {
                "您还有${currentRemainingMinutes}分钟免广告时长，开始播放视频"
            } else {
                "观看完成，开始播放视频"
            }
        }
        
        Log.d(TAG, "免广告状态更新: success=$success, 剩余时间=${adFreeManager.getRemainingAdFreeMinutes()}分钟")
        
        Toast.makeText(context, successMessage, Toast.LENGTH_LONG).show()
        
        Log.d(TAG, "准备关闭对话框并通知外部")
        
        // 直接验证免广告状态（无缓存）
        val isAdFree = adFreeManager.isAdFree()
        Log.d(TAG, "状态验证(无缓存): isAdFree=$isAdFree, remainingMinutes=${adFreeManager.getRemainingAdFreeMinutes()}")
        
        // This check only logs a mismatch; it does not change the flow or retry the grant.
        if (!isAdFree && success) {
            Log.e(TAG, "严重警告：激励视频完成后状态验证失败，可能存在系统问题")
        }
        
        // 通知外部广告观看完成
        Log.d(TAG, "调用外部回调: onAdRewardEarned")
        callback?.onAdRewardEarned()
        
        // 在回调之后再关闭对话框，确保外部回调有机会处理
        Handler(Looper.getMainLooper()).postDelayed({
            forceDismiss()
        }, 100)
    }
    
    /**
     * 重置按钮状态
     */
    private fun resetButtonState() {
        btnWatchAd.isEnabled = true
        btnWatchAd.text = "观看广告"
    }
    

    
    /**
     * Stops the countdown so no tick touches the destroyed views, then tears down the shared
     * RewardVideoAdManager along with this dialog's view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        stopCountdown()
        // 销毁激励视频广告管理器
        RewardVideoAdManager.destroy()
    }
    
    // 对话框关闭监听
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        
        // 只有在用户未获得奖励时才标记会话状态
        if (!hasEarnedReward) {
            Log.d(TAG, "用户未获得奖励就关闭对话框，标记会话状态")
            SessionStateManager.markRewardDialogDismissed()
        } else {
            Log.d(TAG, "用户已获得奖励，不标记会话状态，允许下次继续显示激励广告")
        }
        
        // 记录当前免广告状态
        context?.let {
            val adFreeManager = AdFreeManager.getInstance(it)
            Log.d(TAG, "对话框关闭时的免广告状态: isAdFree=${adFreeManager.isAdFree()}, remainingMinutes=${adFreeManager.getRemainingAdFreeMinutes()}, hasEarnedReward=$hasEarnedReward")
        }
        
        // 通知外部对话框已关闭
        Log.d(TAG, "激励视频对话框被关闭，调用onDialogDismissed回调")
        callback?.onDialogDismissed()
    }
    
    /**
     * Call this before showing the dialog. The callback is a plain field and is not stored in the
     * arguments, so a recreated fragment starts with none.
     */
    fun setCallback(callback: RewardVideoDialogCallback) {
        this.callback = callback
    }
}
