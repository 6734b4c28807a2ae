/*
 * Runs the settings screen. onCreate applies device fixes, styles the status bar, inflates the
 * layout, binds the views, wires the click handlers and then loads the version text and login
 * state. That order matters because every view and helper field is lateinit and is only set in
 * initViews. Clicks open content pages, start an update check, or show confirmation dialogs that
 * lead to clearing the cache or logging out. Logging out clears the session and restarts
 * MainActivity in a fresh task.
 */
package com.zalletix.nom.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.zalletix.nom.MainActivity
import com.zalletix.nom.R
import com.zalletix.nom.manager.VersionUpdateManager
import com.zalletix.nom.utils.DeviceCompatibility
import com.zalletix.nom.utils.UserSession
import java.io.File

/**
 * 设置页面
 */
class SettingsActivity : AppCompatActivity() {


    companion object {
        private const val TAG = "SettingsActivity"
    }

    /**
     * These view references are assigned only in initViews; touching any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var btnBack: ImageView
    private lateinit var layoutCheckUpdate: LinearLayout
    private lateinit var layoutClearCache: LinearLayout
    private lateinit var layoutPrivacyPolicy: LinearLayout
    private lateinit var layoutDisclaimer: LinearLayout
    private lateinit var btnLogout: TextView
    private lateinit var tvCurrentVersion: TextView
    
    /**
     * Created once per activity instance with this activity as its context, and used only by the
     * check-update click.
     */
    private lateinit var versionUpdateManager: VersionUpdateManager

    /**
     * Read by checkLoginStatusAndUpdateUI to decide whether the logout button is shown.
     */
    private lateinit var userSession: UserSession

    /**
     * Both DeviceCompatibility and setupStatusBar run before setContentView, so the window is
     * configured before the layout is inflated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 应用设备特定兼容性修复
        DeviceCompatibility.applyDeviceSpecificFixes(this)
        
        // 状态栏适配，使用白色背景黑色文字
        setupStatusBar()
        
        // 设置布局
        setContentView(R.layout.activity_settings)

        // 初始化视图
        initViews()
        
        // 设置点击监听器
        setupClickListeners()
        
        // 加载数据
        loadData()


    }


    /**
     * Gives the status bar a solid white background with dark icons, then pads the content root so
     * the layout sits inside the system bars.
     */
    private fun setupStatusBar() {
        // 设置状态栏白色背景，黑色文字
        window.statusBarColor = android.graphics.Color.WHITE
        
        // 设置状态栏文字颜色为深色
        window.decorView.systemUiVisibility = (
            android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
            android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        )
        
        // 确保状态栏不透明
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // The window only paints statusBarColor when it draws the system bar backgrounds itself
        // and the translucent flag is cleared.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        
        // 处理安全区域适配
        val contentView = findViewById<android.view.View>(android.R.id.content)
        // The listener copies the system bar insets onto the content root's padding. For example,
        // a 24px status bar and a 48px navigation bar give top 24 and bottom 48.
        ViewCompat.setOnApplyWindowInsetsListener(contentView) { view, windowInsets ->
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updatePadding(
                left = systemBars.left,
                top = systemBars.top,
                right = systemBars.right,
                bottom = systemBars.bottom
            )
            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }
    }

    /**
     * Must run before setupClickListeners and loadData, which both read these fields.
     */
    private fun initViews() {
        btnBack = findViewById(R.id.btn_back)
        layoutCheckUpdate = findViewById(R.id.layout_check_update)
        layoutClearCache = findViewById(R.id.layout_clear_cache)
        layoutPrivacyPolicy = findViewById(R.id.layout_privacy_policy)
        layoutDisclaimer = findViewById(R.id.layout_disclaimer)
        btnLogout = findViewById(R.id.btn_logout)
        tvCurrentVersion = findViewById(R.id.tv_current_version)
        versionUpdateManager = VersionUpdateManager(this)
        userSession = UserSession.getInstance(this)
    }

    private fun setupClickListeners() {
        // 返回按钮
        btnBack.setOnClickListener {
            finish()
        }
        
        // 免责声明
        layoutDisclaimer.setOnClickListener {
            // 跳转到免责声明页面
            val intent = Intent(this, ContentDisplayActivity::class.java)
            // The title and content type are passed as string extras. The disclaimer entry sends
            // the type "user_agreement".
            intent.putExtra("extra_title", "免责声明")
            intent.putExtra("extra_type", "user_agreement")
            startActivity(intent)
        }
        
        // 隐私政策
        layoutPrivacyPolicy.setOnClickListener {
            // 跳转到隐私政策页面
            val intent = Intent(this, ContentDisplayActivity::class.java)
            intent.putExtra("extra_title", "隐私政策")
            intent.putExtra("extra_type", "privacy_policy")
            startActivity(intent)
        }
        
        // 检查更新
        layoutCheckUpdate.setOnClickListener {
            // 检查版本更新
            versionUpdateManager.checkForUpdate(this, true)
        }
        
        // 清除缓存
        layoutClearCache.setOnClickListener {
            showClearCacheDialog()
        }
        
        // 退出登录
        btnLogout.setOnClickListener {
            showLogoutDialog()
        }
    }
    
    private fun loadData() {
        // 加载当前版本信息
        loadCurrentVersion()
        
        // 检查登录状态并更新UI
        checkLoginStatusAndUpdateUI()
    }
    
    /**
     * getPackageInfo throws if the package cannot be found. In that case the label falls back to
     * the unknown text instead of crashing onCreate. With versionName 1.2.0 the label reads 当前版本
     * 1.2.0.
     */
    private fun loadCurrentVersion() {
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            val versionName = packageInfo.versionName
            tvCurrentVersion.text = "当前版本 $versionName"
        } catch (e: Exception) {
            Log.e(TAG, "获取版本信息失败", e)
            tvCurrentVersion.text = "当前版本 未知"
        }
    }
    
    
    /**
     * The cache is cleared only after the positive button is pressed. Cancel just dismisses the
     * dialog.
     */
    private fun showClearCacheDialog() {
        AlertDialog.Builder(this)
            .setTitle("清除缓存")
            .setMessage("确定要清除应用缓存吗？这将删除所有临时文件。")
            .setPositiveButton("确定") { _, _ ->
                clearCache()
            }
            .setNegativeButton("取消", null)
            .show()
    }
    
    /**
     * The success toast appears once deleteDir returns without throwing. The boolean it returns is
     * not checked, and a file that fails to delete does not raise an error.
     */
    private fun clearCache() {
        try {
            // 清除应用缓存目录
            deleteDir(cacheDir)
            
            // 清除外部缓存目录
            val externalCacheDir = externalCacheDir
            // externalCacheDir is null when external storage is unavailable, so in that case only
            // the internal cache is cleared.
            if (externalCacheDir != null) {
                deleteDir(externalCacheDir)
            }
            
            Toast.makeText(this, "缓存清除成功", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Log.e(TAG, "清除缓存失败", e)
            Toast.makeText(this, "清除缓存失败", Toast.LENGTH_SHORT).show()
        }
    }
    
    /**
     * Deletes files recursively but never the directories themselves, so cacheDir and its
     * subfolders remain as empty folders. It returns true whether or not dir exists and false only
     * if an exception is thrown.
     */
    private fun deleteDir(dir: File): Boolean {
        try {
            if (dir.exists() && dir.isDirectory) {
                val children = dir.listFiles()
                if (children != null) {
                    for (child in children) {
                        if (child.isDirectory) {
                            // The result of the recursive call is ignored, so a failure deep in
                            // the tree does not stop the remaining siblings from being processed.
                            deleteDir(child)
                        } else {
                            child.delete()
                        }
                    }
                }
                return true
            }
            return true
        } catch (e: Exception) {
            Log.e(TAG, "删除目录失败: ${dir.path}", e)
            return false
        }
    }
    
    private fun showLogoutDialog() {
        AlertDialog.Builder(this)
            .setTitle("退出登录")
            .setMessage("确定要退出登录吗？")
            .setPositiveButton("确定") { _, _ ->
                logout()
            }
            .setNegativeButton("取消", null)
            .show()
    }
    
    /**
     * Fetches its own UserSession instance instead of reusing the field, then clears the stored
     * user info before navigating.
     */
    private fun logout() {
        // 清除用户session信息
        val userSession = UserSession.getInstance(this)
        userSession.clearUserInfo()
        
        // CLEAR_TASK together with NEW_TASK removes every activity in the task and starts
        // MainActivity as its only entry. Calling finish afterwards also closes this screen
        // explicitly.
        val intent = Intent(this, MainActivity::class.java)
        // 清除Activity栈，并将MainActivity设置为栈底
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    /**
     * Called once from loadData. Visibility is not refreshed if the login state changes while this
     * screen stays open.
     */
    private fun checkLoginStatusAndUpdateUI() {
        // 检查存储中是否有有效的登录信息
        val isLoggedIn = userSession.isLoggedIn()

        android.util.Log.d("SettingsActivity", "用户登录状态: $isLoggedIn")

        // GONE rather than INVISIBLE, so a logged-out user sees no button and no blank space where
        // it would be.
        if (isLoggedIn) {
            btnLogout.visibility = View.VISIBLE
        } else {
            btnLogout.visibility = View.GONE
        }
    }

}
