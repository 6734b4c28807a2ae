/*
 * Drives the "Mine" tab. It shows the account from the local UserSession, refreshes it from the
 * server, lists recent play history, builds server-defined module rows and shares a promotion
 * text. The binding lives from onCreateView to onDestroyView, and every asynchronous callback
 * reads _binding first, so a reply that arrives after the view is gone does nothing. onViewCreated
 * sets up the session, the history store and the click handlers, and requests custom modules once
 * per view. onResume re-reads user data and history each time the tab returns. Login, avatar
 * change and outside callers all funnel into refreshUserData.
 */
package com.zalletix.nom

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.zalletix.nom.activity.DownloadListActivity
import com.zalletix.nom.activity.SettingsActivity
import com.zalletix.nom.activity.MessageCenterActivity
import com.zalletix.nom.activity.MovieRequestActivity
import com.zalletix.nom.activity.MyCollectionActivity
import com.zalletix.nom.activity.PlayHistoryActivity
import com.zalletix.nom.activity.VipPurchaseActivity
import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.databinding.FragmentMineBinding
import com.zalletix.nom.databinding.ItemEmptyHistoryBinding
import com.zalletix.nom.databinding.ItemHistoryCardBinding
import com.zalletix.nom.dialog.BottomLoginDialog
import com.zalletix.nom.model.MineCustomModuleResponse
import com.zalletix.nom.model.PlayHistory
import com.zalletix.nom.model.ShareSettingsResponse
import com.zalletix.nom.model.UnreadMessageCountResponse
import com.zalletix.nom.model.UserInfoResponse
import com.zalletix.nom.ui.VideoDetailActivity
import com.zalletix.nom.ui.compose.AvatarSelectionActivity
import com.zalletix.nom.utils.ImageLoader
import com.zalletix.nom.utils.PlayHistoryManager
import com.zalletix.nom.utils.UserSession
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * “我的”页：头像、用户名与会员状态，功能入口，最近观看，自定义模块与分享推广
 */
class MineFragment : Fragment() {

    companion object {
        private const val TAG = "MineFragment"
        /**
         * Upper bound on the cards requested for the recent-watch strip; the full list opens in
         * PlayHistoryActivity.
         */
        private const val HISTORY_LIMIT = 10
    }

    /**
     * Non-null only between onCreateView and onDestroyView; callbacks read null as "view
     * destroyed, ignore".
     */
    private var _binding: FragmentMineBinding? = null
    /**
     * Assigned in onViewCreated. refreshUserData and updateUserUI return on a null _binding before
     * touching it, so calls made before the view exists don't reach it.
     */
    private lateinit var userSession: UserSession

    // 头像选择页返回 RESULT_OK 表示服务器已保存新头像
    private val avatarLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) refreshUserData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMineBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userSession = UserSession.getInstance(requireContext())
        // The history store is initialised here, before onResume's loadPlayHistory reads from it.
        PlayHistoryManager.getInstance().init(requireContext())
        setupClickListeners()
        // Custom modules are fetched once per view, while user data and history are reloaded in
        // onResume.
        loadCustomModules()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the tab, so changes made in other screens, such as login,
        // purchases or watching, show up here.
        refreshUserData()
        loadPlayHistory()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * 刷新用户数据：先显示本地会话，已登录时再向服务器取最新资料与未读消息数
     */
    fun refreshUserData() {
        // Also covers calls that arrive before onCreateView or after onDestroyView.
        if (_binding == null) return
        // Local session data is drawn first, so the page is filled before the network replies.
        updateUserUI()
        val token = userSession.getToken()
        // Guests get no network calls; the guest UI has already been drawn.
        if (!userSession.isLoggedIn() || token.isNullOrEmpty()) return
        Log.d(TAG, "刷新用户资料")
        ApiClient.getApiService().getUserInfo("Bearer $token").enqueue(object : Callback<UserInfoResponse> {
            override fun onResponse(call: Call<UserInfoResponse>, response: Response<UserInfoResponse>) {
                // A non-success code or an empty body leaves the cached profile untouched.
                val info = response.body()?.takeIf { it.code == 1 }?.data ?: return
                // 期间已退出登录时会话里没有用户，不再写回
                val user = userSession.getUserInfo() ?: return
                // Only portrait, points, endTime and groupId come from the server. A null portrait
                // keeps the cached one, while the other three are always overwritten.
                userSession.saveUserInfo(
                    user.copy(
                        portrait = info.portrait ?: user.portrait, points = info.points,
                        endTime = info.endTime, groupId = info.groupId
                    )
                )
                // Redraws from the session that was just saved, not from info directly.
                updateUserUI()
            }

            override fun onFailure(call: Call<UserInfoResponse>, t: Throwable) {
                Log.e(TAG, "获取用户资料失败", t)
            }
        })
        // The unread-count request runs alongside the profile request; neither waits for the
        // other.
        loadUnreadCount(token)
    }

    /**
     * 按本地会话与播放历史重绘页面（不发网络请求）
     */
    fun forceRefreshUI() {
        // Unlike refreshUserData, this issues no requests. Both callees return early without a
        // view.
        updateUserUI()
        loadPlayHistory()
    }

    private fun updateUserUI() {
        val b = _binding ?: return
        // A stored user is ignored unless isLoggedIn is also true, so leftover data after logout
        // still shows the guest state.
        val user = if (userSession.isLoggedIn()) userSession.getUserInfo() else null
        if (user == null) {
            b.tvUsername.text = "点击登录"
            b.tvVipStatus.text = "登录后享受更多权益"
            // The badge is hidden for guests here; loadUnreadCount shows it only for logged-in
            // users.
            b.tvMessageBadge.visibility = View.GONE
            b.ivAvatar.setImageResource(R.drawable.tx)
            return
        }
        b.tvUsername.text = user.username
        b.tvVipStatus.text = if (userSession.isVip()) {
            "VIP会员 · 有效期至 " + SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(user.endTime * 1000))
        } else {
            "普通会员 · 开通VIP"
        }
        // The default avatar serves both as the placeholder and as the image shown on load
        // failure.
        ImageLoader.load(requireContext(), user.portrait, b.ivAvatar, R.drawable.tx, R.drawable.tx)
    }

    private fun setupClickListeners() {
        val b = _binding ?: return
        // Guests tapping the avatar, name or VIP line get the login dialog. Logged-in users open
        // avatar selection or VIP purchase, and a tap on the name does nothing for them.
        b.ivAvatar.setOnClickListener {
            if (userSession.isLoggedIn()) {
                avatarLauncher.launch(Intent(requireContext(), AvatarSelectionActivity::class.java))
            } else {
                showLoginDialog()
            }
        }
        b.tvUsername.setOnClickListener { if (!userSession.isLoggedIn()) showLoginDialog() }
        b.tvVipStatus.setOnClickListener {
            if (userSession.isLoggedIn()) open(VipPurchaseActivity::class.java) else showLoginDialog()
        }
        // Settings and the entries below open without any login check.
        b.btnSettings.setOnClickListener { open(SettingsActivity::class.java) }
        b.layoutMyCollection.setOnClickListener { open(MyCollectionActivity::class.java) }
        b.layoutMyDownloads.setOnClickListener { open(DownloadListActivity::class.java) }
        b.layoutMessageCenter.setOnClickListener { open(MessageCenterActivity::class.java) }
        b.layoutFindVideo.setOnClickListener { open(MovieRequestActivity::class.java) }
        b.layoutSharePromote.setOnClickListener { sharePromotion() }
        b.tvMore.setOnClickListener { open(PlayHistoryActivity::class.java) }
    }

    private fun open(target: Class<out Activity>) {
        startActivity(Intent(requireContext(), target))
    }

    private fun showLoginDialog() {
        val dialog = BottomLoginDialog(requireContext())
        dialog.setOnLoginSuccessListener(object : BottomLoginDialog.OnLoginSuccessListener {
            override fun onLoginSuccess() {
                // A successful login pulls fresh profile data and, through refreshUserData, the
                // unread count.
                refreshUserData()
            }
        })
        dialog.show()
    }

    private fun loadUnreadCount(token: String) {
        ApiClient.getApiService().getUnreadMessageCount("Bearer $token").enqueue(object : Callback<UnreadMessageCountResponse> {
            override fun onResponse(call: Call<UnreadMessageCountResponse>, response: Response<UnreadMessageCountResponse>) {
                val b = _binding ?: return
                // A bad reply counts as 0, which hides the badge.
                val count = response.body()?.takeIf { it.code == 1 }?.data ?: 0
                // Example: 150 shows "99+", and 7 shows "7".
                b.tvMessageBadge.text = if (count > 99) "99+" else count.toString()
                // Login is checked again because the user may have logged out while the request
                // was in flight.
                b.tvMessageBadge.visibility = if (count > 0 && userSession.isLoggedIn()) View.VISIBLE else View.GONE
            }

            override fun onFailure(call: Call<UnreadMessageCountResponse>, t: Throwable) {
                Log.e(TAG, "获取未读消息数失败", t)
            }
        })
    }

    private fun loadPlayHistory() {
        val b = _binding ?: return
        val list = PlayHistoryManager.getInstance().getRecentHistory(HISTORY_LIMIT)
        Log.d(TAG, "最近观看: ${list.size}条")
        // Cleared first because onResume and forceRefreshUI both re-run this; without clearing,
        // the cards would pile up.
        b.historyContainer.removeAllViews()
        if (list.isEmpty()) {
            // With attachToParent set to true, the placeholder is added straight into the
            // container.
            ItemEmptyHistoryBinding.inflate(layoutInflater, b.historyContainer, true)
            return
        }
        list.forEach { history ->
            val item = ItemHistoryCardBinding.inflate(layoutInflater, b.historyContainer, true)
            item.tvTitle.text = history.videoName
            item.tvEpisode.text = history.episodeNumber
            item.tvProgress.text = "观看至 ${history.getProgressText()}"
            ImageLoader.load(requireContext(), history.posterUrl, item.ivCover, R.drawable.placeholder_cover, R.drawable.placeholder_cover, 4)
            item.root.setOnClickListener { openHistory(history) }
        }
    }

    // 与观看历史页相同：按整数 video_id 与集数索引打开详情页
    private fun openHistory(history: PlayHistory) {
        startActivity(Intent(requireContext(), VideoDetailActivity::class.java).apply {
            // videoId is stored as text; a non-numeric id is sent as 0.
            putExtra("video_id", history.videoId.toIntOrNull() ?: 0)
            putExtra("episodeIndex", history.episodeIndex)
        })
    }

    private fun loadCustomModules() {
        ApiClient.getApiService().getMineCustomModules().enqueue(object : Callback<MineCustomModuleResponse> {
            override fun onResponse(call: Call<MineCustomModuleResponse>, response: Response<MineCustomModuleResponse>) {
                val b = _binding ?: return
                // Anything but code 1 yields an empty list, which hides the whole card.
                val modules = response.body()?.takeIf { it.code == 1 }?.data.orEmpty()
                // Cleared so the container holds exactly the rows of this reply.
                b.layoutCustomModulesContainer.removeAllViews()
                b.cardCustomModules.visibility = if (modules.isEmpty()) View.GONE else View.VISIBLE
                modules.forEach { module ->
                    val link = module["link_url"]?.toString().orEmpty()
                    val row = TextView(requireContext())
                    row.text = module["title"]?.toString().orEmpty()
                    row.textSize = 15f
                    // Padding values are pixels, not dp.
                    row.setPadding(32, 24, 32, 24)
                    row.setOnClickListener {
                        // A module without a link shows as a row that ignores taps. Otherwise the
                        // link goes to whichever app handles ACTION_VIEW for it.
                        if (link.isNotEmpty()) startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                    }
                    b.layoutCustomModulesContainer.addView(row)
                }
            }

            override fun onFailure(call: Call<MineCustomModuleResponse>, t: Throwable) {
                Log.e(TAG, "获取自定义模块失败", t)
            }
        })
    }

    private fun sharePromotion() {
        ApiClient.getApiService().getShareSettings().enqueue(object : Callback<ShareSettingsResponse> {
            override fun onResponse(call: Call<ShareSettingsResponse>, response: Response<ShareSettingsResponse>) {
                // Skipped once the view is gone, since the toast and the share sheet need a live
                // screen.
                if (_binding == null) return
                val share = response.body()?.takeIf { it.code == 1 }?.data
                if (share == null) {
                    Toast.makeText(requireContext(), "获取分享信息失败", Toast.LENGTH_SHORT).show()
                    return
                }
                val send = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    // The shared text is title, content and share_url on three lines.
                    putExtra(Intent.EXTRA_TEXT, "${share.title}\n${share.content}\n${share.share_url}")
                }
                // The chooser asks for the target app on every share.
                startActivity(Intent.createChooser(send, "分享推广"))
            }

            override fun onFailure(call: Call<ShareSettingsResponse>, t: Throwable) {
                // A failed request shows the same toast as a bad reply, but only while the view
                // still exists.
                if (_binding != null) Toast.makeText(requireContext(), "获取分享信息失败", Toast.LENGTH_SHORT).show()
            }
        })
    }
}
