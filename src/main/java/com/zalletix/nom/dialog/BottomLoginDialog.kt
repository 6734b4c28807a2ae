/*
 * Shows a bottom-anchored dialog where a user logs in or registers against a remote user API, with
 * both forms in one layout and only one visible at a time. onCreate inflates the binding, gets the
 * API service and session, then sets up the window, click handlers and focus handlers. Each show()
 * reapplies the keyboard flags and installs an insets listener. A successful login stores a
 * UserModel in UserSession, broadcasts a status change, calls the optional listener and dismisses.
 * A successful registration returns to the login form with the username filled in. A 60-second
 * CountDownTimer limits how often an email code can be requested, and dismiss cancels it.
 */
package com.zalletix.nom.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Toast
import com.zalletix.nom.ForgotPasswordActivity
import com.zalletix.nom.R
import com.zalletix.nom.activity.ContentDisplayActivity
import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.api.UserApiService
import com.zalletix.nom.databinding.DialogBottomLoginBinding
import com.zalletix.nom.model.LoginResponse
import com.zalletix.nom.model.RegisterResponse
import com.zalletix.nom.model.UserModel
import com.zalletix.nom.utils.SystemSettingsManager
import com.zalletix.nom.utils.UserSession
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The dialog is themed with R.style.BottomDialogStyle, and the given context is used for every
 * toast, startActivity and sendBroadcast call in this class.
 */
class BottomLoginDialog(context: Context) : Dialog(context, R.style.BottomDialogStyle) {

    // ViewBinding
    private lateinit var binding: DialogBottomLoginBinding
    /**
     * Assigned in onCreate. The click handlers that use it are registered there too, so no request
     * can be made before it is set.
     */
    private lateinit var userApiService: UserApiService
    /**
     * Also assigned in onCreate. It is written only after a successful login.
     */
    private lateinit var userSession: UserSession
    
    // 是否为登录模式（true: 登录模式, false: 注册模式）
    private var isLoginMode = true
    /**
     * Starts false, so the first tap on the login toggle switches the field to visible text.
     * switchToLogin does not reset it.
     */
    private var isPasswordVisible = false  // 登录密码可见性
    /**
     * Tracked separately from the login flag so that each toggle icon follows its own field.
     */
    private var isRegisterPasswordVisible = false  // 注册密码可见性

    // 邮箱注册相关
    private var emailRegisterEnabled = false
    /**
     * Seconds left before another code may be requested. Zero means no countdown is running, and
     * sendEmailCode refuses to send while it is above zero.
     */
    private var emailCodeCountdown = 0
    /**
     * Kept so a running countdown can be cancelled when a new one starts and when the dialog is
     * dismissed.
     */
    private var emailCodeTimer: CountDownTimer? = null

    // 登录成功回调接口
    interface OnLoginSuccessListener {
        /**
         * Called only after a successful login, once the session has been saved and the broadcast
         * sent, and just before the dialog dismisses itself.
         */
        fun onLoginSuccess()
    }

    /**
     * Null by default. Login still saves the session, broadcasts and dismisses when no listener is
     * set.
     */
    private var onLoginSuccessListener: OnLoginSuccessListener? = null

    /**
     * Only one listener is held, so a later call replaces the earlier one.
     */
    fun setOnLoginSuccessListener(listener: OnLoginSuccessListener) {
        this.onLoginSuccessListener = listener
    }
    
    /**
     * 发送登录成功广播，通知所有页面更新UI
     */
    private fun sendLoginSuccessBroadcast() {
        // Any exception is caught and logged, so a failed broadcast does not stop the login steps
        // that follow it.
        try {
            // Sent as an implicit broadcast with this action string. The "reason" extra marks it
            // as a login rather than another status change.
            val intent = Intent("com.zalletix.nom.USER_STATUS_CHANGED")
            intent.putExtra("reason", "user_login_success")
            context.sendBroadcast(intent)
            Log.d("BottomLoginDialog", "已发送登录成功广播")
        } catch (e: Exception) {
            Log.e("BottomLoginDialog", "发送登录成功广播失败", e)
        }
    }

    /**
     * The order matters: the binding must exist before setupDialog, setupClickListeners and
     * setupInputFocusListeners touch any view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The content view comes from the generated binding, so every view reference below goes
        // through binding.
        binding = DialogBottomLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        userApiService = ApiClient.getUserApiService()
        userSession = UserSession.getInstance(context)

        // 设置对话框窗口属性
        setupDialog()

        // 设置点击事件
        setupClickListeners()

        // 设置输入框焦点监听
        setupInputFocusListeners()
    }

    /**
     * 设置对话框窗口属性
     */
    private fun setupDialog() {
        // 获取当前窗口
        window?.apply {
            // 设置底部显示
            setGravity(android.view.Gravity.BOTTOM)
            // 设置宽度为match_parent
            setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
            // 设置进入动画
            setWindowAnimations(R.style.BottomDialogAnimation)

            // 软键盘弹出时调整布局大小
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or
                           WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            // Clearing the not-focusable and alt-focusable-IM flags lets the EditTexts take focus
            // and interact with the soft keyboard.
            clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            // Dims the activity behind the dialog to half strength.
            setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            attributes.dimAmount = 0.5f
            
            // 设置宽度为屏幕宽度
            val windowParams = attributes
            // The attributes are changed on their own object and then assigned back to the window.
            // The assignment is what makes the window apply them; mutating the object alone does
            // not.
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            windowParams.gravity = android.view.Gravity.BOTTOM
            attributes = windowParams
        }
        
        // 允许取消及点击外部关闭
        setCancelable(true)
        // With these two settings, the back key and a tap outside the dialog both go through
        // cancel and dismiss, so the countdown timer is cancelled too.
        setCanceledOnTouchOutside(true)
    }

    /**
     * 重写show方法，确保每次显示时都重新设置FLAG
     */
    override fun show() {
        // super.show() runs onCreate on the first show. The window and binding therefore exist
        // before the flags below are reapplied.
        super.show()
        // 显示后再次设置FLAG
        window?.apply {
            // This resets the mode to STATE_VISIBLE on every show, undoing the ALWAYS_VISIBLE mode
            // that ensureSoftInputVisible may have set on a previous showing.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or
                           WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            // 清除可能限制键盘的FLAG
            clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }
        
        // 监听窗口Insets变化，键盘弹出时保持对话框位置
        window?.decorView?.setOnApplyWindowInsetsListener { v, insets ->
            val newBottom = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // From API 30 this is the IME inset alone. The older branch reads the whole
                // system-window bottom inset, which can include the navigation bar, so it may be
                // positive even while the keyboard is hidden.
                insets.getInsets(WindowInsets.Type.ime()).bottom
            } else {
                @Suppress("DEPRECATION")
                insets.systemWindowInsetBottom
            }
            // 键盘可见时，防止对话框被键盘拉上去
            if (newBottom > 0) {
                // Whenever the bottom inset is positive, the window's y offset is forced back to 0
                // and the attributes are reassigned so the window applies the change.
                val lp = window?.attributes
                lp?.y = 0  // 确保对话框留在原位置
                window?.attributes = lp
            }
            // The decor view's default handling still runs, and its result is returned so the
            // insets keep reaching the child views.
            v.onApplyWindowInsets(insets)
        }
    }

    /**
     * 设置点击监听器
     */
    private fun setupClickListeners() {
        // 关闭按钮
        binding.ivClose.setOnClickListener {
            // dismiss is overridden below, so closing here also cancels the code countdown.
            dismiss()
        }

        // 登录按钮
        binding.btnLogin.setOnClickListener {
            performLogin()
        }

        // 注册按钮（包括邮箱注册）
        binding.btnRegister.setOnClickListener {
            performRegister()
        }

        // 立即注册链接
        binding.tvSwitchToRegister.setOnClickListener {
            switchToRegister()
        }

        // 立即登录链接
        binding.tvSwitchToLogin.setOnClickListener {
            switchToLogin()
        }

        // 登录密码可见性切换按钮
        binding.ivPasswordToggle.setOnClickListener {
            togglePasswordVisibility()
        }

        // 注册密码可见性切换按钮
        binding.ivRegisterPasswordToggle.setOnClickListener {
            toggleRegisterPasswordVisibility()
        }

        // 忘记密码按钮
        binding.tvForgotPassword.setOnClickListener {
            // Opens password recovery and then closes the dialog. The user has to open the dialog
            // again to return to login.
            val intent = Intent(context, ForgotPasswordActivity::class.java)
            context.startActivity(intent)
            // This goes through the overridden dismiss, which cancels the countdown timer.
            dismiss() // 关闭登录弹窗
        }
        
        // 用户协议
        binding.layoutAgreement.setOnClickListener {
            // The agreement page is chosen by the "extra_type" value, and "extra_title" supplies
            // its heading. The dialog stays open behind it.
            val intent = Intent(context, ContentDisplayActivity::class.java)
            intent.putExtra("extra_title", "用户协议")
            intent.putExtra("extra_type", "user_agreement")
            context.startActivity(intent)
        }

        // 发送邮箱验证码按钮
        binding.btnSendEmailCode.setOnClickListener {
            // All validation, throttling and button-state handling happen inside sendEmailCode.
            sendEmailCode()
        }
    }

    /**
     * 切换到注册模式
     */
    private fun switchToRegister() {
        // isLoginMode is only written, here and in switchToLogin; nothing in this class reads it
        // to choose a branch.
        isLoginMode = false
        binding.layoutLoginForm.visibility = View.GONE
        binding.layoutRegisterForm.visibility = View.VISIBLE
        binding.tvTitle.text = "注册账号"

        // 清空注册表单
        binding.etRegisterUsername.text?.clear()
        binding.etRegisterPassword.text?.clear()
        binding.etRegisterEmail.text?.clear()
        binding.etRegisterEmailCode.text?.clear()

        // 检查邮箱注册设置状态
        checkEmailRegisterStatus()
    }

    /**
     * 切换到登录模式
     */
    private fun switchToLogin() {
        // The password-visibility flag is not reset here, so the toggle state carries over between
        // visits to this form.
        isLoginMode = true
        binding.layoutLoginForm.visibility = View.VISIBLE
        binding.layoutRegisterForm.visibility = View.GONE
        binding.tvTitle.text = "点击登录"

        // 清空登录表单
        binding.etUsername.text?.clear()
        binding.etPassword.text?.clear()
    }

    /**
     * 切换登录密码可见性
     */
    private fun togglePasswordVisibility() {
        // Flips the flag first, then makes the field and icon match the new value.
        isPasswordVisible = !isPasswordVisible
        
        // HideReturnsTransformationMethod shows the plain text, and PasswordTransformationMethod
        // masks it. Changing the method moves the cursor, so the selection is then put back at the
        // end of the text.
        if (isPasswordVisible) {
            // 显示密码
            binding.etPassword.transformationMethod = 
                HideReturnsTransformationMethod.getInstance()
            binding.ivPasswordToggle.setImageResource(R.drawable.ic_visibility)
        } else {
            // 隐藏密码
            binding.etPassword.transformationMethod = 
                PasswordTransformationMethod.getInstance()
            binding.ivPasswordToggle.setImageResource(R.drawable.ic_visibility_off)
        }
        
        // 光标移到末尾
        binding.etPassword.setSelection(binding.etPassword.text?.length ?: 0)
    }

    /**
     * 切换注册密码可见性
     */
    private fun toggleRegisterPasswordVisibility() {
        // Works the same way as the login toggle, but on the register password field and its own
        // icon.
        isRegisterPasswordVisible = !isRegisterPasswordVisible
        
        if (isRegisterPasswordVisible) {
            // 显示密码
            binding.etRegisterPassword.transformationMethod = 
                HideReturnsTransformationMethod.getInstance()
            binding.ivRegisterPasswordToggle.setImageResource(R.drawable.ic_visibility)
        } else {
            // 隐藏密码
            binding.etRegisterPassword.transformationMethod = 
                PasswordTransformationMethod.getInstance()
            binding.ivRegisterPasswordToggle.setImageResource(R.drawable.ic_visibility_off)
        }
        
        // 光标移到末尾
        binding.etRegisterPassword.setSelection(binding.etRegisterPassword.text?.length ?: 0)
    }

    /**
     * 执行登录操作
     */
    private fun performLogin() {
        // Both values are trimmed before use, so a password typed with leading or trailing spaces
        // is sent without them.
        val username = binding.etUsername.text.toString().trim()
        val password = binding.etPassword.text.toString().trim()

        // 表单验证
        if (username.isEmpty()) {
            // An empty username stops the login before any request is made. The password check
            // follows the same rule.
            Toast.makeText(context, "请输入用户名", Toast.LENGTH_SHORT).show()
            return
        }

        if (password.isEmpty()) {
            Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show()
            return
        }

        // 显示加载状态
        binding.btnLogin.isEnabled = false
        // The button is disabled while the request runs, so repeated taps cannot start a second
        // login until a callback runs.
        binding.btnLogin.text = "登录中..."

        // 发送登录请求
        userApiService.login(username, password).enqueue(object : Callback<LoginResponse> {
            // On Android, Retrofit runs enqueue callbacks on the main thread, so views can be
            // changed here directly. The button is restored before the outcome is checked, so
            // every path re-enables it.
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                // 恢复按钮状态
                binding.btnLogin.isEnabled = true
                binding.btnLogin.text = "登录"

                // A non-2xx HTTP status shows a generic network error. A 2xx response goes on to
                // check the body's code.
                if (response.isSuccessful) {
                    val loginResponse = response.body()
                    // Only code 1 counts as success. A null body makes the safe-call give null,
                    // which is not 1, so the else branch shows the default "登录失败" text.
                    if (loginResponse?.code == 1) {
                        val loginData = loginResponse.data
                        // When the code is 1 but data is null, nothing else happens: no toast
                        // appears and the dialog stays open with the button enabled again.
                        if (loginData != null) {
                            // 保存用户信息到UserSession
                            val userModel = UserModel(
                                userId = loginData.user_id,
                                username = loginData.username,
                                nickname = loginData.nickname,
                                portrait = loginData.portrait,
                                points = loginData.points,
                                endTime = loginData.end_time,
                                groupId = loginData.group_id,
                                token = loginData.token
                            )
                            // The session is saved before the broadcast and the listener call, so
                            // both run after the new user info has been handed to UserSession.
                            userSession.saveUserInfo(userModel)

                            // 发送登录成功广播，通知所有页面更新UI
                            sendLoginSuccessBroadcast()

                            Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show()
                            onLoginSuccessListener?.onLoginSuccess()
                            // Closing the dialog is the last step of a successful login. It also
                            // cancels any code countdown.
                            dismiss()
                        }

                    } else {
                        // 登录失败
                        val errorMsg = loginResponse?.message ?: "登录失败"
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(context, "网络错误，请重试", Toast.LENGTH_SHORT).show()
                }
            }

            // Runs when no HTTP response arrives at all. It only restores the button and shows a
            // toast.
            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                // 恢复按钮状态
                binding.btnLogin.isEnabled = true
                binding.btnLogin.text = "登录"

                Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * 执行注册操作（支持普通注册和邮箱注册）
     */
    private fun performRegister() {
        // Checks run in this order: username, password, password length, then the email fields if
        // email registration is enabled. The first failure shows a toast and returns.
        val username = binding.etRegisterUsername.text.toString().trim()
        val password = binding.etRegisterPassword.text.toString().trim()

        // 基础表单验证
        if (username.isEmpty()) {
            Toast.makeText(context, "请输入用户名", Toast.LENGTH_SHORT).show()
            return
        }

        if (password.isEmpty()) {
            Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show()
            return
        }

        // Length is measured after trimming. For example, "  abc12 " becomes "abc12", which has 5
        // characters and is rejected.
        if (password.length < 6) {
            Toast.makeText(context, "密码长度不能少于6位", Toast.LENGTH_SHORT).show()
            return
        }

        // 检查是否需要邮箱验证
        if (emailRegisterEnabled) {
            // The email fields are read only when email registration is enabled. Otherwise any
            // text in them is ignored.
            val email = binding.etRegisterEmail.text.toString().trim()
            val emailCode = binding.etRegisterEmailCode.text.toString().trim()

            if (email.isEmpty()) {
                Toast.makeText(context, "请输入邮箱地址", Toast.LENGTH_SHORT).show()
                return
            }

            // The address must match Android's EMAIL_ADDRESS pattern. sendEmailCode applies the
            // same check.
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                Toast.makeText(context, "请输入有效的邮箱地址", Toast.LENGTH_SHORT).show()
                return
            }

            if (emailCode.isEmpty()) {
                Toast.makeText(context, "请输入邮箱验证码", Toast.LENGTH_SHORT).show()
                return
            }

            // Only the length is checked, so any six characters get past this step.
            if (emailCode.length != 6) {
                Toast.makeText(context, "验证码应为6位数字", Toast.LENGTH_SHORT).show()
                return
            }

            // 使用邮箱注册
            performEmailRegister(username, password, email, emailCode)
        } else {
            // 普通注册（不需要邮箱验证）
            performNormalRegister(username, password)
        }
    }

    /**
     * 执行普通注册（不需要邮箱验证）
     */
    private fun performNormalRegister(username: String, password: String) {
        // 显示加载状态
        binding.btnRegister.isEnabled = false
        // The normal and email registration flows share the register button and its loading text.
        binding.btnRegister.text = "注册中..."

        // 发送注册请求
        userApiService.register(username, password).enqueue(object : Callback<RegisterResponse> {
            // The button is restored first on every path. The outcomes are the same as for login,
            // except that success changes the form instead of closing the dialog.
            override fun onResponse(call: Call<RegisterResponse>, response: Response<RegisterResponse>) {
                // 恢复按钮状态
                binding.btnRegister.isEnabled = true
                binding.btnRegister.text = "注册"

                if (response.isSuccessful) {
                    val registerResponse = response.body()
                    // A null body or any code other than 1 falls through to the message toast,
                    // which uses "注册失败" when the message is null.
                    if (registerResponse?.code == 1) {
                        // 注册成功
                        Toast.makeText(context, "注册成功，请登录", Toast.LENGTH_SHORT).show()

                        // 切换到登录模式，并预填用户名
                        switchToLogin()
                        // Runs after switchToLogin has cleared the login fields, so the new
                        // username remains in the field.
                        binding.etUsername.setText(username)

                    } else {
                        // 注册失败
                        val errorMsg = registerResponse?.message ?: "注册失败"
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(context, "网络错误，请重试", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<RegisterResponse>, t: Throwable) {
                // 恢复按钮状态
                binding.btnRegister.isEnabled = true
                binding.btnRegister.text = "注册"

                Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * 执行邮箱注册（需要邮箱验证）
     */
    private fun performEmailRegister(username: String, password: String, email: String, emailCode: String) {
        // 显示加载状态
        binding.btnRegister.isEnabled = false
        // Same loading state as normal registration. The only difference is the request, which
        // also carries the email and its code.
        binding.btnRegister.text = "注册中..."

        // 发送邮箱注册请求
        userApiService.registerWithEmail(username, password, email, emailCode).enqueue(object : Callback<RegisterResponse> {
            // The callback is the same as in performNormalRegister: code 1 switches to the login
            // form, and any other outcome shows a toast.
            override fun onResponse(call: Call<RegisterResponse>, response: Response<RegisterResponse>) {
                // 恢复按钮状态
                binding.btnRegister.isEnabled = true
                binding.btnRegister.text = "注册"

                if (response.isSuccessful) {
                    val registerResponse = response.body()
                    // Success needs code 1 in a non-null body. Anything else shows the server
                    // message or the default text.
                    if (registerResponse?.code == 1) {
                        // 注册成功
                        Toast.makeText(context, "注册成功，请登录", Toast.LENGTH_SHORT).show()

                        // 切换到登录模式，并预填用户名
                        switchToLogin()
                        // Prefills the username after switchToLogin has cleared the field.
                        binding.etUsername.setText(username)

                    } else {
                        // 注册失败
                        val errorMsg = registerResponse?.message ?: "注册失败"
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(context, "网络错误，请重试", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<RegisterResponse>, t: Throwable) {
                // 恢复按钮状态
                binding.btnRegister.isEnabled = true
                binding.btnRegister.text = "注册"

                Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * 设置输入框焦点监听
     */
    private fun setupInputFocusListeners() {
        // All six input fields share one rule: gaining focus calls ensureSoftInputVisible. Losing
        // focus does nothing.
        binding.etUsername.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                ensureSoftInputVisible()
            }
        }

        binding.etPassword.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                ensureSoftInputVisible()
            }
        }

        binding.etRegisterUsername.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                ensureSoftInputVisible()
            }
        }

        binding.etRegisterPassword.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                ensureSoftInputVisible()
            }
        }

        binding.etRegisterEmail.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                ensureSoftInputVisible()
            }
        }

        binding.etRegisterEmailCode.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                ensureSoftInputVisible()
            }
        }
    }

    /**
     * 检查邮箱注册设置状态并更新UI
     */
    private fun checkEmailRegisterStatus() {
        // 从本地获取设置状态
        emailRegisterEnabled = SystemSettingsManager.isEmailRegisterEnabled()

        // The form is updated right after the flag changes, so the visible fields always match
        // what performRegister will check.
        updateEmailRegisterUI()
    }

    /**
     * 根据邮箱注册设置更新UI显示
     */
    private fun updateEmailRegisterUI() {
        // GONE hides the two email rows and also removes the space they took in the layout.
        if (emailRegisterEnabled) {
            // 显示邮箱和验证码输入框
            binding.layoutRegisterEmail.visibility = View.VISIBLE
            binding.layoutRegisterEmailCode.visibility = View.VISIBLE
        } else {
            // 隐藏邮箱和验证码输入框
            binding.layoutRegisterEmail.visibility = View.GONE
            binding.layoutRegisterEmailCode.visibility = View.GONE
        }
    }

    /**
     * 发送注册邮箱验证码
     */
    private fun sendEmailCode() {
        // The address is checked here before the countdown. An invalid address is therefore
        // reported even while a countdown is running.
        val email = binding.etRegisterEmail.text.toString().trim()

        // 验证邮箱格式
        if (email.isEmpty()) {
            Toast.makeText(context, "请输入邮箱地址", Toast.LENGTH_SHORT).show()
            return
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(context, "请输入有效的邮箱地址", Toast.LENGTH_SHORT).show()
            return
        }

        // 检查是否在倒计时中
        if (emailCodeCountdown > 0) {
            // The message shows the seconds left, using the value the timer last wrote.
            Toast.makeText(context, "请等待${emailCodeCountdown}秒后再试", Toast.LENGTH_SHORT).show()
            return
        }

        // 显示加载状态
        binding.btnSendEmailCode.isEnabled = false
        // The button stays disabled from here on. Only a failure below or the end of the countdown
        // enables it again.
        binding.btnSendEmailCode.text = "发送中..."

        // 发送验证码（purpose=register表示注册验证码）
        userApiService.sendEmailCode(email, "register").enqueue(object : Callback<RegisterResponse> {
            // The "register" purpose argument marks the code as a registration code.
            // RegisterResponse is reused as the response type.
            override fun onResponse(call: Call<RegisterResponse>, response: Response<RegisterResponse>) {
                if (response.isSuccessful) {
                    val registerResponse = response.body()
                    // On success the button is left disabled and the countdown takes over its
                    // text. Every failure path re-enables it and restores its label.
                    if (registerResponse?.code == 1) {
                        // 发送成功
                        Toast.makeText(context, "验证码已发送，请查收邮箱", Toast.LENGTH_SHORT).show()
                        // 开始倒计时
                        startEmailCodeCountdown()
                    } else {
                        // 发送失败
                        binding.btnSendEmailCode.isEnabled = true
                        binding.btnSendEmailCode.text = "发送验证码"
                        val errorMsg = registerResponse?.message ?: "发送失败"
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // 网络错误
                    binding.btnSendEmailCode.isEnabled = true
                    binding.btnSendEmailCode.text = "发送验证码"
                    Toast.makeText(context, "网络错误，请重试", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<RegisterResponse>, t: Throwable) {
                // 网络失败
                binding.btnSendEmailCode.isEnabled = true
                binding.btnSendEmailCode.text = "发送验证码"
                Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * 开始邮箱验证码倒计时
     */
    private fun startEmailCodeCountdown() {
        // Set to 60 at once, so a tap before the first tick is already refused.
        emailCodeCountdown = 60

        // Any earlier timer is cancelled first, so two timers never write to the button at the
        // same time.
        emailCodeTimer?.cancel()
        // Counts down 60,000 ms in ticks of 1,000 ms.
        emailCodeTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division rounds down. For example, a tick at 4,500 ms left shows "4s"
                // and stores 4.
                emailCodeCountdown = (millisUntilFinished / 1000).toInt()
                binding.btnSendEmailCode.text = "${emailCodeCountdown}s"
            }

            override fun onFinish() {
                // Resetting to 0 lets sendEmailCode accept the next request, and the button gets
                // its label back.
                emailCodeCountdown = 0
                binding.btnSendEmailCode.isEnabled = true
                binding.btnSendEmailCode.text = "发送验证码"
            }
        }.start()
    }

    /**
     * 确保软键盘可见
     */
    private fun ensureSoftInputVisible() {
        // Unlike the STATE_VISIBLE mode that show() sets, ALWAYS_VISIBLE asks for the keyboard
        // whenever the window gains focus. It stays in effect until the next show() resets it.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or
                                 WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    /**
     * 重写dismiss方法，清理资源
     */
    override fun dismiss() {
        // 清理邮箱验证码倒计时
        emailCodeTimer?.cancel()

        // The timer is cancelled before the dialog closes. emailCodeCountdown itself is not reset
        // here.
        super.dismiss()
    }

}
