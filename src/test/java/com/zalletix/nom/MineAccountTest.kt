/*
 * Drives the Mine page and the account screens through real clicks against the shared server.
 * MineHost puts MineFragment into a bare activity, turns the next started Intent into a built
 * activity, and waits while moving the simulated clock forward. The tests read results from
 * toasts, UserSession and direct API calls. Tests that need a logged-out start clear UserSession
 * first, and settings changed on the server are restored in finally.
 */
package com.zalletix.nom

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.zalletix.nom.activity.ContentDisplayActivity
import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.databinding.DialogBottomLoginBinding
import com.zalletix.nom.ui.compose.AvatarSelectionActivity
import com.zalletix.nom.utils.SystemSettingsManager
import com.zalletix.nom.utils.UserSession
import com.zalletix.nom.activity.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** “我的”页的宿主与跳转：普通 Activity 里放 MineFragment，取下一个被启动的页面并按同一 Intent 建起来 */
object MineHost {

    /**
     * Starts the server before building the host, so the fragment's first requests reach it.
     */
    fun open(): Pair<AppCompatActivity, MineFragment> {
        AppTest.server()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = MineFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return host to fragment
    }

    /**
     * Fails unless the last activity started from `from` is of class cls. It then builds that
     * class with the same Intent, so its extras are delivered.
     */
    fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** 像 AppTest.waitFor，但每轮推进 16ms 的模拟时钟，让延时任务与 Compose 帧也能运行 */
    fun waitUi(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (true) {
            // Unlike idle(), idleFor advances the looper clock, so postDelayed work and Compose
            // frame callbacks come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met")
            Thread.sleep(10)
        }
    }

    /**
     * Returns the text of the most recent toast, or null when none has been shown.
     */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()
}

/** 账号：登录、注册、设置（隐私政策、退出登录）、预设头像 */
@RunWith(RobolectricTestRunner::class)
class MineAccountTest {

    /**
     * The session is looked up on each access rather than cached in a field.
     */
    private val session get() = UserSession.getInstance(AppTest.context())

    /**
     * Tapping the avatar while logged out is expected to open the bottom login sheet.
     */
    private fun loginSheet(fragment: MineFragment): DialogBottomLoginBinding {
        fragment.requireView().findViewById<View>(R.id.iv_avatar).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The sheet's inflated root is the first child of the dialog's content frame, so binding
        // it gives typed access to its fields.
        return DialogBottomLoginBinding.bind(dialog.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))
    }

    @Test
    fun loginRefusesWrongPasswordThenShowsUsernameOnMine() {
        session.clearUserInfo()
        AppTest.server()
        // The account is created through the API, so only the login path is exercised in the UI.
        ApiClient.getUserApiService().register("mine_login", "secret1").execute()
        val (_, fragment) = MineHost.open()
        val sheet = loginSheet(fragment)

        sheet.etUsername.setText("mine_login")
        sheet.etPassword.setText("wrong99")
        sheet.btnLogin.performClick()
        // The wrong password must show the server's error as a toast and leave the session empty.
        MineHost.waitUi { MineHost.toast() == "用户名或密码错误" }
        assertFalse(session.isLoggedIn())

        sheet.etPassword.setText("secret1")
        sheet.btnLogin.performClick()
        MineHost.waitUi { session.isLoggedIn() }
        assertEquals("mine_login", fragment.requireView().findViewById<TextView>(R.id.tv_username).text.toString())
    }

    @Test
    fun registerByUsernameThenLogIn() {
        session.clearUserInfo()
        val (_, fragment) = MineHost.open()
        val sheet = loginSheet(fragment)

        // Switches the sheet to its registration form. After success, the form is expected to
        // switch back to login with the username filled in.
        sheet.tvSwitchToRegister.performClick()
        sheet.etRegisterUsername.setText("mine_new")
        sheet.etRegisterPassword.setText("secret1")
        sheet.btnRegister.performClick()
        MineHost.waitUi { MineHost.toast() == "注册成功，请登录" }
        assertEquals(View.VISIBLE, sheet.layoutLoginForm.visibility)
        assertEquals("mine_new", sheet.etUsername.text.toString())

        sheet.etPassword.setText("secret1")
        sheet.btnLogin.performClick()
        MineHost.waitUi { session.isLoggedIn() }
        assertEquals("mine_new", session.getUserInfo()!!.username)
    }

    @Test
    fun emailRegisterThenForgotPasswordResetsIt() {
        session.clearUserInfo()
        val server = AppTest.server()
        // Besides setting the server flag, the test initialises SystemSettingsManager with freshly
        // fetched settings, so the sheet shows the email-code row.
        server.putSetting("email_register_enabled", true)
        val settings = ApiClient.getApiService().getSystemSettings().execute().body()!!.data!!
        SystemSettingsManager.init(settings)
        try {
            val (_, fragment) = MineHost.open()
            val sheet = loginSheet(fragment)
            sheet.tvSwitchToRegister.performClick()
            assertEquals(View.VISIBLE, sheet.layoutRegisterEmailCode.visibility)
            sheet.etRegisterUsername.setText("mine_mail")
            sheet.etRegisterPassword.setText("secret1")
            sheet.etRegisterEmail.setText("mine@example.com")
            sheet.btnSendEmailCode.performClick()
            // Sending the code is asynchronous. The server keeps the last code per address, and
            // the test then types that code in.
            MineHost.waitUi { server.lastEmailCode("mine@example.com") != null }
            sheet.etRegisterEmailCode.setText(server.lastEmailCode("mine@example.com"))
            sheet.btnRegister.performClick()
            MineHost.waitUi { MineHost.toast() == "注册成功，请登录" }

            sheet.tvForgotPassword.performClick()
            // Forgot password leaves the sheet for ForgotPasswordActivity, which is built here
            // from the Intent the fragment started.
            val reset = MineHost.next(fragment.requireActivity(), ForgotPasswordActivity::class.java)
            val action = reset.findViewById<View>(R.id.btn_action)
            reset.findViewById<EditText>(R.id.et_email).setText("mine@example.com")
            // The same btn_action is pressed three times: first with the email, then with the
            // code, then with the matching new passwords. The page is expected to finish after the
            // last press.
            action.performClick()
            MineHost.waitUi { MineHost.toast() == "验证码已发送" }
            reset.findViewById<EditText>(R.id.et_email_code).setText(server.lastEmailCode("mine@example.com"))
            action.performClick()
            reset.findViewById<EditText>(R.id.et_new_password).setText("newpass1")
            reset.findViewById<EditText>(R.id.et_confirm_password).setText("newpass1")
            action.performClick()
            MineHost.waitUi { reset.isFinishing }
            // A login code of 1 with the new password proves that the reset reached the server.
            assertEquals(1, ApiClient.getUserApiService().login("mine_mail", "newpass1").execute().body()!!.code)
        } finally {
            // Both the server flag and the local settings copy are reset, so later tests see email
            // registration turned off.
            server.putSetting("email_register_enabled", false)
            SystemSettingsManager.init(settings.copy(emailRegisterEnabled = false))
        }
    }

    @Test
    fun registerActivityRegistersByUsername() {
        AppTest.server()
        // This is the standalone registration page, separate from the sheet. Success finishes the
        // page and leaves the same toast.
        val page = org.robolectric.Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        page.findViewById<EditText>(R.id.et_username).setText("mine_reg")
        page.findViewById<EditText>(R.id.et_password).setText("secret1")
        page.findViewById<EditText>(R.id.et_confirm_password).setText("secret1")
        page.findViewById<View>(R.id.btn_register).performClick()
        MineHost.waitUi { page.isFinishing }
        assertEquals("注册成功，请登录", MineHost.toast())
    }

    @Test
    fun avatarDemoDialogReportsThePick() {
        val page = Robolectric.buildActivity(com.zalletix.nom.activity.AvatarTestActivity::class.java).setup().get()
        page.findViewById<View>(R.id.btn_show_with_data).performClick()
        val grid = ShadowDialog.getLatestDialog().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_avatars)
        // Waits until the grid has laid out at least its second cell.
        MineHost.waitUi { grid.findViewHolderForAdapterPosition(1) != null }
        // 预选的 3 号头像带对勾
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.iv_selected).visibility)
        // Position 1 is the second avatar, which the toast reports as 头像2.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        MineHost.waitUi { ShadowToast.shownToastCount() > 0 }
        assertTrue(ShadowToast.showedToast("选择了头像: 头像2"))
    }

    @Test
    fun privacyPageShowsServerText() {
        AppTest.server()
        // 与设置页“隐私政策”一行构造的 Intent 相同
        val intent = android.content.Intent(AppTest.context(), ContentDisplayActivity::class.java)
            .putExtra("extra_title", "隐私政策").putExtra("extra_type", "privacy_policy")
        val page = Robolectric.buildActivity(ContentDisplayActivity::class.java, intent).setup().get()
        val content = page.findViewById<TextView>(R.id.tv_content)
        // The text arrives from the server, so the test waits until it contains a phrase from the
        // policy.
        MineHost.waitUi { content.text.contains("我们仅保存您的账号") }
    }

    @Test
    fun logoutClearsSessionAndRestartsMain() {
        AppTest.loginNewUser("mine_logout")
        val (host, fragment) = MineHost.open()
        fragment.requireView().findViewById<View>(R.id.btn_settings).performClick()
        // Settings is opened from the Mine page's button and built from that Intent.
        val intent = shadowOf(host).nextStartedActivity
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        settings.findViewById<View>(R.id.layout_check_update).performClick()
        // Check-update is tried first and must answer that the version is current.
        MineHost.waitUi { MineHost.toast() == "已是最新版本" }
        settings.findViewById<View>(R.id.btn_logout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming the logout dialog must clear UserSession and restart MainActivity.
        MineHost.waitUi { !session.isLoggedIn() }
        assertEquals("com.zalletix.nom.MainActivity", shadowOf(settings).nextStartedActivity.component!!.className)
    }

    @Test
    fun choosingPresetAvatarSavesItOnServer() {
        val user = AppTest.loginNewUser("mine_avatar")
        val (host, fragment) = MineHost.open()
        fragment.requireView().findViewById<View>(R.id.iv_avatar).performClick()
        MineHost.next(host, AvatarSelectionActivity::class.java)

        // Compose UI has no view ids. So click looks for a semantics node whose text equals label
        // and that has a click action, invokes it, and keeps polling until such a node was found.
        fun click(label: String) {
            var done = false
            MineHost.waitUi {
                val roots = mutableListOf<RootForTest>()
                // Walks the decor view tree and collects every Compose root, because the picker is
                // read from the latest dialog's window.
                fun collect(v: View) {
                    if (v is RootForTest) roots.add(v)
                    if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
                }
                ShadowDialog.getLatestDialog()?.window?.decorView?.let { collect(it) }
                // getAllSemanticsNodes(true) reads the merged tree, so a button's text appears on
                // the clickable node itself.
                val node = roots.flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }.firstOrNull { n ->
                    n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true &&
                        n.config.contains(SemanticsActions.OnClick)
                }
                node?.config?.get(SemanticsActions.OnClick)?.action?.invoke()
                done = node != null
                done
            }
        }
        click("海蓝")
        click("确定")
        MineHost.waitUi { MineHost.toast() == "头像更换成功" }
        val info = ApiClient.getApiService().getUserInfo("Bearer ${user.token}").execute().body()!!.data!!
        // Choosing 海蓝 is expected to save preset2 as the portrait URL on the server.
        assertTrue(info.portrait!!.endsWith("/img/avatar/preset2.png"))
    }
}
