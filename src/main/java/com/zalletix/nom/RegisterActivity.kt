/*
 * Registration screen that checks credentials locally and submits them through UserApiService in
 * one of two modes, chosen by a server setting. On create, loadSystemSettings asks the server
 * whether email registration is on. The answer is stored in emailRegisterEnabled, which then
 * decides three things: which fields updateEmailRegisterUI shows, which checks validateInputs
 * applies and which endpoint register calls. Until that answer arrives the flag stays false, so
 * the screen behaves as username registration. In email mode, sendEmailCode requests a code and
 * startCountDown keeps the send button locked for sixty seconds, and onDestroy cancels that timer.
 */
package com.zalletix.nom

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.api.UserApiService
import com.zalletix.nom.databinding.ActivityRegisterBinding
import com.zalletix.nom.model.RegisterResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegisterActivity : AppCompatActivity() {

    private lateinit var binding: ActivityRegisterBinding
    /**
     * Assigned in onCreate before setupClickListeners runs, so every click handler that reaches
     * register or sendEmailCode finds it initialized.
     */
    private lateinit var userApiService: UserApiService
    /**
     * False means the field is treated as masked; each click flips the value and picks the
     * transformation and icon from the new state.
     */
    private var isPasswordVisible = false
    private var isConfirmPasswordVisible = false
    
    // 邮箱注册相关
    private var emailRegisterEnabled = false
    /**
     * Kept so startCountDown can cancel a previous countdown and onDestroy can stop the running
     * one.
     */
    private var countDownTimer: android.os.CountDownTimer? = null
    private var isCodeSent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupStatusBar()
        userApiService = ApiClient.getUserApiService()
        
        // 加载系统设置
        loadSystemSettings()

        setupClickListeners()
    }

    /**
     * The back arrow and the login link both only finish this activity, returning to the previous
     * screen in the back stack.
     */
    private fun setupClickListeners() {
        // 返回按钮
        binding.ivBack.setOnClickListener {
            finish()
        }

        // 密码显示切换
        binding.ivPasswordToggle.setOnClickListener {
            isPasswordVisible = !isPasswordVisible
            if (isPasswordVisible) {
                binding.etPassword.transformationMethod = 
                    android.text.method.HideReturnsTransformationMethod.getInstance()
                binding.ivPasswordToggle.setImageResource(R.drawable.ic_visibility_off)
            } else {
                binding.etPassword.transformationMethod = 
                    android.text.method.PasswordTransformationMethod.getInstance()
                binding.ivPasswordToggle.setImageResource(R.drawable.ic_visibility)
            }
            // Swapping the transformation method resets the cursor, so it is moved back to the
            // end; for a 7-character password the selection becomes 7.
            binding.etPassword.setSelection(binding.etPassword.text.length)
        }

        // 确认密码显示切换
        binding.ivConfirmPasswordToggle.setOnClickListener {
            isConfirmPasswordVisible = !isConfirmPasswordVisible
            if (isConfirmPasswordVisible) {
                binding.etConfirmPassword.transformationMethod = 
                    android.text.method.HideReturnsTransformationMethod.getInstance()
                binding.ivConfirmPasswordToggle.setImageResource(R.drawable.ic_visibility_off)
            } else {
                binding.etConfirmPassword.transformationMethod = 
                    android.text.method.PasswordTransformationMethod.getInstance()
                binding.ivConfirmPasswordToggle.setImageResource(R.drawable.ic_visibility)
            }
            binding.etConfirmPassword.setSelection(binding.etConfirmPassword.text.length)
        }

        // 注册按钮
        binding.btnRegister.setOnClickListener {
            // register only runs when every local check passes; a failing check has already shown
            // its own toast.
            if (validateInputs()) {
                register()
            }
        }

        // 登录链接
        binding.tvLogin.setOnClickListener {
            finish()
        }
        
        // 发送邮箱验证码
        binding.tvSendCode.setOnClickListener {
            sendEmailCode()
        }
    }

    private fun setupInputPadding() {
        android.util.Log.d("RegisterActivity", "setupInputPadding方法被调用了！")
        try {
            // 设置内边距：水平16dp，垂直5dp
            val horizontalPadding = (16 * resources.displayMetrics.density).toInt()
            val verticalPadding = (5 * resources.displayMetrics.density).toInt()
            
            android.util.Log.d("RegisterActivity", "开始设置输入框内边距")
            android.util.Log.d("RegisterActivity", "目标内边距: horizontal=${horizontalPadding}px, vertical=${verticalPadding}px")
            
            // 设置用户名输入框
            binding.etUsername.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            android.util.Log.d("RegisterActivity", "用户名输入框设置后: top=${binding.etUsername.paddingTop}, bottom=${binding.etUsername.paddingBottom}")
            
            // 设置邮箱输入框
            binding.etEmail.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            android.util.Log.d("RegisterActivity", "邮箱输入框设置后: top=${binding.etEmail.paddingTop}, bottom=${binding.etEmail.paddingBottom}")
            
            // 设置密码输入框（右侧8dp）
            binding.etPassword.setPadding(horizontalPadding, verticalPadding, dpToPx(8), verticalPadding)
            android.util.Log.d("RegisterActivity", "密码输入框设置后: top=${binding.etPassword.paddingTop}, bottom=${binding.etPassword.paddingBottom}")
            
            // 设置确认密码输入框（右侧8dp）
            binding.etConfirmPassword.setPadding(horizontalPadding, verticalPadding, dpToPx(8), verticalPadding)
            android.util.Log.d("RegisterActivity", "确认密码输入框设置后: top=${binding.etConfirmPassword.paddingTop}, bottom=${binding.etConfirmPassword.paddingBottom}")
            
            android.util.Log.d("RegisterActivity", "输入框内边距设置完成")
            
        } catch (e: Exception) {
            android.util.Log.e("RegisterActivity", "设置输入框内边距时出错: ${e.message}", e)
        }
    }
    
    /**
     * dp转px
     */
    private fun dpToPx(dp: Int): Int {
        // Truncates rather than rounds: 8 dp at a density of 2.75 gives 22 px, and 5 dp gives
        // 13.75, stored as 13.
        return (dp * resources.displayMetrics.density).toInt()
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one toast and returning
     * false; the result is true only when every check for the current mode passes.
     */
    private fun validateInputs(): Boolean {
        // Both passwords are trimmed before checking, so leading or trailing spaces are neither
        // counted nor compared; register trims the same way before sending.
        val password = binding.etPassword.text.toString().trim()
        val confirmPassword = binding.etConfirmPassword.text.toString().trim()

        // 非邮箱注册模式需要验证用户名
        if (!emailRegisterEnabled) {
            val username = binding.etUsername.text.toString().trim()
            if (username.isEmpty()) {
                Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show()
                return false
            }

            // Length is counted after trimming and both bounds are inclusive: "abc" fails with 3
            // characters, "user_01" passes with 7, and 21 characters fail.
            if (username.length < 4 || username.length > 20) {
                Toast.makeText(this, "用户名长度必须在4-20位之间", Toast.LENGTH_SHORT).show()
                return false
            }

            // The whole string must consist of ASCII letters, digits and underscores, so "user-1"
            // or a name containing Chinese characters is rejected.
            if (!username.matches(Regex("^[a-zA-Z0-9_]+$"))) {
                Toast.makeText(this, "用户名只能包含英文字母、数字和下划线", Toast.LENGTH_SHORT).show()
                return false
            }
        }

        if (password.isEmpty()) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show()
            return false
        }

        // The bounds are inclusive, so 6 and 20 characters pass while 5 and 21 fail.
        if (password.length < 6 || password.length > 20) {
            Toast.makeText(this, "密码长度必须在6-20位之间", Toast.LENGTH_SHORT).show()
            return false
        }

        if (confirmPassword.isEmpty()) {
            Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show()
            return false
        }

        // The comparison uses the trimmed values, so "secret1 " and "secret1" count as equal.
        if (confirmPassword != password) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show()
            return false
        }
        
        // 邮箱注册验证
        if (emailRegisterEnabled) {
            // Email checks run only in email mode and only after the password checks, so a user
            // with both a bad password and a bad email sees the password message first.
            val email = binding.etEmail.text.toString().trim()
            val emailCode = binding.etEmailCode.text.toString().trim()
            
            if (email.isEmpty()) {
                Toast.makeText(this, "邮箱地址不能为空", Toast.LENGTH_SHORT).show()
                return false
            }
            
            if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_SHORT).show()
                return false
            }
            
            if (emailCode.isEmpty()) {
                Toast.makeText(this, "邮箱验证码不能为空", Toast.LENGTH_SHORT).show()
                return false
            }
            
            // Only the length is checked here, so any six characters pass this step.
            if (emailCode.length != 6) {
                Toast.makeText(this, "验证码必须是6位数字", Toast.LENGTH_SHORT).show()
                return false
            }
        }

        return true
    }

    private fun register() {
        // Fields are read again rather than passed from validateInputs, so the values sent are
        // whatever the views hold at click time, trimmed the same way.
        val password = binding.etPassword.text.toString().trim()
        
        // 显示加载状态
        showLoading(true)

        // The mode flag picks the endpoint: email mode sends the email, password and code,
        // username mode sends username and password, and both give a Call with the same response
        // type.
        val call = if (emailRegisterEnabled) {
            val email = binding.etEmail.text.toString().trim()
            val emailCode = binding.etEmailCode.text.toString().trim()
            userApiService.registerWithEmail(email, password, email, emailCode)
        } else {
            val username = binding.etUsername.text.toString().trim()
            userApiService.register(username, password)
        }

        call.enqueue(object : Callback<RegisterResponse> {
            override fun onResponse(call: Call<RegisterResponse>, response: Response<RegisterResponse>) {
                // Loading is cleared first, so the button is usable again whether registration
                // succeeds, is rejected or fails.
                showLoading(false)

                if (response.isSuccessful) {
                    val registerResponse = response.body()
                    // A code of 1 is the only success value; a null body makes the safe call yield
                    // null, which fails this test and falls through to the message fallback.
                    if (registerResponse?.code == 1) {
                        // 注册成功，提示用户并跳转到登录页面
                        Toast.makeText(this@RegisterActivity, "注册成功，请登录", Toast.LENGTH_SHORT).show()
                        finish()
                    } else {
                        // 注册失败，显示错误信息
                        val errorMsg = registerResponse?.message ?: "注册失败"
                        Toast.makeText(this@RegisterActivity, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // 网络请求失败
                    Toast.makeText(this@RegisterActivity, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show()
                }
            }

            // Called for transport errors such as a lost connection; HTTP error statuses arrive in
            // onResponse with isSuccessful false instead.
            override fun onFailure(call: Call<RegisterResponse>, t: Throwable) {
                showLoading(false)
                Toast.makeText(
                    this@RegisterActivity,
                    "网络连接失败: ${t.message}",
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }

    private fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            // Disabling the button keeps a second tap from enqueuing another registration while
            // one is still in flight.
            binding.btnRegister.isEnabled = false
            binding.btnRegister.text = "注册中..."
        } else {
            binding.btnRegister.isEnabled = true
            binding.btnRegister.text = "立即注册"
        }
    }

    private fun setupStatusBar() {
        // 设置白色状态栏背景和深色图标
        window.statusBarColor = android.graphics.Color.WHITE

        // 设置状态栏图标为深色
        window.decorView.systemUiVisibility = (
            android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
            android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        )

        // 取消半透明状态栏，由窗口绘制系统栏背景
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }
    
    /**
     * 加载系统设置
     */
    private fun loadSystemSettings() {
        // Settings come from the general API service rather than userApiService.
        val apiService = com.zalletix.nom.api.ApiClient.getApiService()
        apiService.getSystemSettings().enqueue(object : Callback<com.zalletix.nom.model.SystemSettingsResponse> {
            override fun onResponse(
                call: Call<com.zalletix.nom.model.SystemSettingsResponse>,
                response: Response<com.zalletix.nom.model.SystemSettingsResponse>
            ) {
                // A non-2xx status, a null body, a code other than 1 or null data all leave the
                // flag at false and the fields as the layout set them.
                if (response.isSuccessful) {
                    response.body()?.let { settingsResponse ->
                        if (settingsResponse.code == 1 && settingsResponse.data != null) {
                            emailRegisterEnabled = settingsResponse.data.emailRegisterEnabled
                            updateEmailRegisterUI()
                        }
                    }
                }
            }
            
            // A failed request explicitly keeps username mode and refreshes the fields so they
            // match the flag.
            override fun onFailure(call: Call<com.zalletix.nom.model.SystemSettingsResponse>, t: Throwable) {
                // 加载失败不影响使用，默认显示用户名注册
                emailRegisterEnabled = false
                updateEmailRegisterUI()
            }
        })
    }
    
    /**
     * 根据邮箱注册状态更新UI
     */
    private fun updateEmailRegisterUI() {
        // Retrofit on Android delivers callbacks on the main thread, where runOnUiThread runs the
        // block at once; it still covers a call from any other thread.
        runOnUiThread {
            if (emailRegisterEnabled) {
                // 显示邮箱输入框和验证码区域，隐藏用户名输入框
                binding.etEmail.visibility = android.view.View.VISIBLE
                binding.layoutEmailCode.visibility = android.view.View.VISIBLE
                // GONE, not INVISIBLE, so hidden fields take up no layout space.
                binding.etUsername.visibility = android.view.View.GONE
            } else {
                // 显示用户名输入框，隐藏邮箱相关输入框
                binding.etEmail.visibility = android.view.View.GONE
                binding.layoutEmailCode.visibility = android.view.View.GONE
                binding.etUsername.visibility = android.view.View.VISIBLE
            }
        }
    }
    
    /**
     * 发送邮箱验证码
     */
    private fun sendEmailCode() {
        val email = binding.etEmail.text.toString().trim()
        
        // These are the same email checks validateInputs applies, so a code is never requested for
        // an empty or malformed address.
        if (email.isEmpty()) {
            Toast.makeText(this, "请先输入邮箱地址", Toast.LENGTH_SHORT).show()
            return
        }
        
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_SHORT).show()
            return
        }
        
        // The button is disabled before the request so repeated taps send only one. Each failure
        // branch below re-enables it and restores the label, while success hands control to
        // startCountDown.
        binding.tvSendCode.isEnabled = false
        binding.tvSendCode.text = "发送中..."
        
        // The purpose argument marks this code as one for registration.
        userApiService.sendEmailCode(email, "register").enqueue(object : Callback<RegisterResponse> {
            override fun onResponse(call: Call<RegisterResponse>, response: Response<RegisterResponse>) {
                if (response.isSuccessful) {
                    val registerResponse = response.body()
                    if (registerResponse?.code == 1) {
                        isCodeSent = true
                        startCountDown()
                        Toast.makeText(this@RegisterActivity, "验证码已发送", Toast.LENGTH_SHORT).show()
                    } else {
                        binding.tvSendCode.isEnabled = true
                        binding.tvSendCode.text = "发送验证码"
                        Toast.makeText(this@RegisterActivity, registerResponse?.message ?: "发送失败", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    binding.tvSendCode.isEnabled = true
                    binding.tvSendCode.text = "发送验证码"
                    Toast.makeText(this@RegisterActivity, "网络请求失败", Toast.LENGTH_SHORT).show()
                }
            }
            
            override fun onFailure(call: Call<RegisterResponse>, t: Throwable) {
                binding.tvSendCode.isEnabled = true
                binding.tvSendCode.text = "发送验证码"
                Toast.makeText(this@RegisterActivity, "网络连接失败: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }
    
    /**
     * 开始验证码倒计时
     */
    private fun startCountDown() {
        // Cancelling any earlier timer first means two timers never write the label at the same
        // time.
        countDownTimer?.cancel()
        // Runs for 60000 ms in total and ticks about every 1000 ms.
        countDownTimer = object : android.os.CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors the remaining time, so 59400 ms remaining shows as 59
                // seconds.
                val seconds = millisUntilFinished / 1000
                binding.tvSendCode.text = "${seconds}s后重发"
            }
            
            override fun onFinish() {
                // The button stays disabled through every tick and is enabled again only here,
                // with a resend label.
                binding.tvSendCode.isEnabled = true
                binding.tvSendCode.text = "重新发送"
            }
        }.start()
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops ticks that would otherwise keep writing to the views of a destroyed
        // screen.
        countDownTimer?.cancel()
    }
}
