/*
 * A three-step password reset screen: the user enters an email, then an emailed code, then a new
 * password. currentStep decides both what btnAction does and which input layouts are shown, and
 * only updateUIForStep changes it. A successful sendEmailCode request moves to step 2 and starts a
 * 60-second countdown on tvSendCode. Step 2 checks the code locally and moves to step 3, where
 * resetPassword sends the email, code and password together and closes the screen when the server
 * returns code 1. The one countdownTimer is cancelled before each restart and again in onDestroy.
 */
package com.zalletix.nom

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputType
import android.util.Patterns
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton

import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.api.UserApiService
import com.zalletix.nom.model.RegisterResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForgotPasswordActivity : AppCompatActivity() {

    // 控件声明
    private lateinit var ivBack: ImageView
    private lateinit var tvBackToLogin: TextView
    private lateinit var etEmail: EditText
    private lateinit var layoutEmailCode: RelativeLayout
    private lateinit var etEmailCode: EditText
    private lateinit var tvSendCode: TextView
    private lateinit var layoutNewPassword: RelativeLayout
    private lateinit var etNewPassword: EditText
    private lateinit var ivNewPasswordToggle: ImageView
    private lateinit var layoutConfirmPassword: RelativeLayout
    private lateinit var etConfirmPassword: EditText
    private lateinit var ivConfirmPasswordToggle: ImageView
    private lateinit var btnAction: AppCompatButton

    // 状态变量
    private var isNewPasswordVisible = false
    private var isConfirmPasswordVisible = false
    /**
     * Holds 1, 2 or 3. Only updateUIForStep writes it; the btnAction listener and showLoading read
     * it.
     */
    private var currentStep = 1  // 1: 输入邮箱, 2: 输入验证码, 3: 重置密码
    /**
     * Stays null until the first successful send. It is kept so that a resend can cancel the
     * previous timer and onDestroy can stop it.
     */
    private var countDownTimer: CountDownTimer? = null

    // API服务
    private lateinit var userApiService: UserApiService

    /**
     * initViews must run before setupClickListeners and updateUIForStep, because both use lateinit
     * views, and reading one before assignment throws UninitializedPropertyAccessException.
     * userApiService is assigned before any listener exists, so no click can reach it
     * uninitialized.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)

        // 设置状态栏
        setupStatusBar()

        // 初始化控件
        initViews()

        // 初始化API服务
        userApiService = ApiClient.getUserApiService()

        // 设置点击事件
        setupClickListeners()

        // 初始化界面状态
        updateUIForStep(1)
    }

    private fun initViews() {
        ivBack = findViewById(R.id.iv_back)
        tvBackToLogin = findViewById(R.id.tv_back_to_login)
        etEmail = findViewById(R.id.et_email)
        layoutEmailCode = findViewById(R.id.layout_email_code)
        etEmailCode = findViewById(R.id.et_email_code)
        tvSendCode = findViewById(R.id.tv_send_code)
        layoutNewPassword = findViewById(R.id.layout_new_password)
        etNewPassword = findViewById(R.id.et_new_password)
        ivNewPasswordToggle = findViewById(R.id.iv_new_password_toggle)
        layoutConfirmPassword = findViewById(R.id.layout_confirm_password)
        etConfirmPassword = findViewById(R.id.et_confirm_password)
        ivConfirmPasswordToggle = findViewById(R.id.iv_confirm_password_toggle)
        btnAction = findViewById(R.id.btn_action)
    }

    private fun setupClickListeners() {
        // 返回按钮
        ivBack.setOnClickListener {
            finish()
        }

        tvBackToLogin.setOnClickListener {
            finish()
        }

        // 发送验证码
        tvSendCode.setOnClickListener {
            sendEmailCode()
        }

        // 主要操作按钮
        btnAction.setOnClickListener {
            when (currentStep) {
                1 -> {
                    // validateEmail runs here and again inside sendEmailCode. The second call only
                    // happens after this one has passed, so an invalid email shows its toast once.
                    if (validateEmail()) {
                        sendEmailCode()
                    }
                }
                2 -> {
                    // Only the format is checked here. The code first reaches the server inside
                    // resetPassword, so a wrong code shows up as that call's failure message.
                    if (validateEmailCode()) {
                        updateUIForStep(3)
                    }
                }
                3 -> {
                    if (validateNewPassword()) {
                        resetPassword()
                    }
                }
            }
        }

        // 密码可见性切换
        ivNewPasswordToggle.setOnClickListener {
            // Showing the password sets TYPE_TEXT_VARIATION_VISIBLE_PASSWORD without a class bit,
            // and hiding it restores TYPE_CLASS_TEXT or TYPE_TEXT_VARIATION_PASSWORD. setSelection
            // then puts the cursor after the last character again once the input type has changed.
            isNewPasswordVisible = !isNewPasswordVisible
            if (isNewPasswordVisible) {
                etNewPassword.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                ivNewPasswordToggle.setImageResource(R.drawable.ic_visibility_off)
            } else {
                etNewPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                ivNewPasswordToggle.setImageResource(R.drawable.ic_visibility)
            }
            etNewPassword.setSelection(etNewPassword.text.length)
        }

        // 确认密码可见性切换
        ivConfirmPasswordToggle.setOnClickListener {
            // Works the same way as the new-password toggle, but has its own flag, so the two
            // fields can be shown or hidden independently.
            isConfirmPasswordVisible = !isConfirmPasswordVisible
            if (isConfirmPasswordVisible) {
                etConfirmPassword.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                ivConfirmPasswordToggle.setImageResource(R.drawable.ic_visibility_off)
            } else {
                etConfirmPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                ivConfirmPasswordToggle.setImageResource(R.drawable.ic_visibility)
            }
            etConfirmPassword.setSelection(etConfirmPassword.text.length)
        }
    }

    /**
     * Each later step shows more layouts, and no code path returns to an earlier step. The button
     * labels here must match the ones in showLoading, which rebuilds them from currentStep. Step 3
     * also disables tvSendCode and relabels it, so no further code can be requested once the code
     * is accepted.
     */
    private fun updateUIForStep(step: Int) {
        currentStep = step

        when (step) {
            1 -> {
                // 第一步：输入邮箱
                layoutEmailCode.visibility = View.GONE
                layoutNewPassword.visibility = View.GONE
                layoutConfirmPassword.visibility = View.GONE
                btnAction.text = "发送验证码"
            }
            2 -> {
                // 第二步：输入验证码
                layoutEmailCode.visibility = View.VISIBLE
                layoutNewPassword.visibility = View.GONE
                layoutConfirmPassword.visibility = View.GONE
                btnAction.text = "验证验证码"
            }
            3 -> {
                // 第三步：重置密码
                layoutEmailCode.visibility = View.VISIBLE
                layoutNewPassword.visibility = View.VISIBLE
                layoutConfirmPassword.visibility = View.VISIBLE
                btnAction.text = "重置密码"
                tvSendCode.isEnabled = false
                tvSendCode.text = "已验证"
            }
        }
    }

    private fun validateEmail(): Boolean {
        val email = etEmail.text.toString().trim()

        if (email.isEmpty()) {
            Toast.makeText(this, "请输入邮箱地址", Toast.LENGTH_SHORT).show()
            return false
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_SHORT).show()
            return false
        }

        return true
    }

    /**
     * Only the trimmed length is tested. "123456" passes, while "12345" or a blank field stops the
     * flow with a toast.
     */
    private fun validateEmailCode(): Boolean {
        val code = etEmailCode.text.toString().trim()

        if (code.isEmpty()) {
            Toast.makeText(this, "请输入邮箱验证码", Toast.LENGTH_SHORT).show()
            return false
        }

        if (code.length != 6) {
            Toast.makeText(this, "验证码必须是6位数字", Toast.LENGTH_SHORT).show()
            return false
        }

        return true
    }

    /**
     * Both fields are trimmed before they are compared. "  abc123  " counts as 6 characters and
     * passes, while a 21-character password fails. The checks run in order and stop at the first
     * failure, so only one toast appears.
     */
    private fun validateNewPassword(): Boolean {
        val newPassword = etNewPassword.text.toString().trim()
        val confirmPassword = etConfirmPassword.text.toString().trim()

        if (newPassword.isEmpty()) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show()
            return false
        }

        if (newPassword.length < 6 || newPassword.length > 20) {
            Toast.makeText(this, "密码长度必须在6-20位之间", Toast.LENGTH_SHORT).show()
            return false
        }

        if (confirmPassword.isEmpty()) {
            Toast.makeText(this, "请确认新密码", Toast.LENGTH_SHORT).show()
            return false
        }

        if (newPassword != confirmPassword) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show()
            return false
        }

        return true
    }

    /**
     * The email is read before validation, but it is only used after validateEmail has passed.
     * tvSendCode is disabled while the request is in flight so that repeated taps cannot queue
     * more sends. Every failure branch below re-enables it and resets its label.
     */
    private fun sendEmailCode() {
        val email = etEmail.text.toString().trim()

        if (!validateEmail()) {
            return
        }

        // 禁用发送验证码按钮
        tvSendCode.isEnabled = false
        tvSendCode.text = "发送中..."

        userApiService.sendEmailCode(email, "reset_password").enqueue(object : Callback<RegisterResponse> {
            override fun onResponse(call: Call<RegisterResponse>, response: Response<RegisterResponse>) {
                if (response.isSuccessful) {
                    val result = response.body()
                    // Success needs both an HTTP 2xx status and body code 1. A null body counts as
                    // failure, and its message falls back to the default text.
                    if (result?.code == 1) {
                        // 发送成功，进入第二步
                        updateUIForStep(2)
                        // tvSendCode is left disabled here. From now on the countdown controls its
                        // label and re-enables it after 60 seconds.
                        startCountDown()
                        Toast.makeText(this@ForgotPasswordActivity, "验证码已发送", Toast.LENGTH_SHORT).show()
                    } else {
                        // 恢复发送验证码按钮
                        tvSendCode.isEnabled = true
                        tvSendCode.text = "发送验证码"

                        val message = result?.message ?: "发送失败"
                        Toast.makeText(this@ForgotPasswordActivity, message, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // 恢复发送验证码按钮
                    tvSendCode.isEnabled = true
                    tvSendCode.text = "发送验证码"

                    Toast.makeText(this@ForgotPasswordActivity, "网络请求失败", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<RegisterResponse>, t: Throwable) {
                // 恢复发送验证码按钮
                tvSendCode.isEnabled = true
                tvSendCode.text = "发送验证码"

                Toast.makeText(this@ForgotPasswordActivity, "网络连接失败: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * The password is trimmed here in the same way as in validateNewPassword, so the value that
     * was checked is the value that gets sent.
     */
    private fun resetPassword() {
        val email = etEmail.text.toString().trim()
        val emailCode = etEmailCode.text.toString().trim()
        val newPassword = etNewPassword.text.toString().trim()

        // 显示加载状态
        showLoading(true)

        userApiService.resetPassword(email, emailCode, newPassword).enqueue(object : Callback<RegisterResponse> {
            override fun onResponse(call: Call<RegisterResponse>, response: Response<RegisterResponse>) {
                // This is called first in both callbacks, so the button is restored whether the
                // reset succeeds or fails. On success, finish follows.
                showLoading(false) // 隐藏加载状态

                if (response.isSuccessful) {
                    val result = response.body()
                    if (result?.code == 1) {
                        Toast.makeText(
                            this@ForgotPasswordActivity,
                            "密码重置成功，请使用新密码登录",
                            Toast.LENGTH_LONG
                        ).show()
                        finish() // 返回登录页面
                    } else {
                        val message = result?.message ?: "密码重置失败"
                        Toast.makeText(this@ForgotPasswordActivity, message, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this@ForgotPasswordActivity, "网络请求失败", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<RegisterResponse>, t: Throwable) {
                showLoading(false) // 隐藏加载状态
                Toast.makeText(this@ForgotPasswordActivity, "网络连接失败: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * The old timer is cancelled first so that two timers never write to tvSendCode at once. The
     * timer ticks every 1000 ms for 60000 ms.
     */
    private fun startCountDown() {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 59400 ms left shows "59s后重发".
                val seconds = millisUntilFinished / 1000
                tvSendCode.text = "${seconds}s后重发"
            }

            override fun onFinish() {
                tvSendCode.isEnabled = true
                tvSendCode.text = "重新发送"
            }
        }.start()
    }

    /**
     * Hiding the loading state does not restore the label saved before loading. It rebuilds the
     * label from currentStep, so these texts must stay in step with updateUIForStep.
     */
    private fun showLoading(show: Boolean) {
        if (show) {
            btnAction.isEnabled = false
            btnAction.text = "处理中..."
        } else {
            btnAction.isEnabled = true
            // 恢复按钮文本
            when (currentStep) {
                1 -> btnAction.text = "发送验证码"
                2 -> btnAction.text = "验证验证码"
                3 -> btnAction.text = "重置密码"
            }
        }
    }

    /**
     * A white status bar with dark icons is produced by statusBarColor together with
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint
     * that color, and clearing FLAG_TRANSLUCENT_STATUS stops the translucent mode from overriding
     * it.
     */
    private fun setupStatusBar() {
        // 设置状态栏颜色为白色
        window.statusBarColor = Color.WHITE
        // 设置状态栏图标为深色
        window.decorView.systemUiVisibility =
            android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE or android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // 取消半透明状态栏，由窗口绘制状态栏背景
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }

    /**
     * Cancelling here stops onTick and onFinish from writing to tvSendCode after the activity has
     * been destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }
}
