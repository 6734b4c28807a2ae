/*
 * Lets a logged-in user join a watch room with a 64-character invite code, taken from the launch
 * intent, the clipboard or manual entry. A code passed through start() is filled in and submitted
 * at once. Otherwise the clipboard is scanned, and a matching code is only filled in, waiting for
 * the button. processInviteCode checks login and length, disables the button and derives a room ID
 * from the first 16 characters. joinRoomByCode then sends that ID with a bearer token; both
 * response paths restore the button, and only a response code of 1 closes the screen.
 */
package com.zalletix.nom.ui

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.databinding.ActivityInviteCodeBinding
import com.zalletix.nom.model.JoinRoomResponse
import com.zalletix.nom.utils.UserSession
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 输入邀请码页面
 * 自动检测剪贴板中的邀请码并填充，支持手动输入
 */
class InviteCodeActivity : AppCompatActivity() {

    /**
     * Both lateinit fields are assigned in onCreate before setupUI or any other method reads them.
     */
    private lateinit var binding: ActivityInviteCodeBinding
    private lateinit var userSession: UserSession

    companion object {
        const val EXTRA_INVITE_CODE = "invite_code"
        private const val TAG = "InviteCodeActivity"

        /**
         * 启动邀请码页面
         * @param context 上下文
         * @param inviteCode 邀请码（可选，用于自动填充）
         */
        fun start(context: Context, inviteCode: String? = null) {
            val intent = Intent(context, InviteCodeActivity::class.java)
            // The extra is only added for a non-null code; an empty string is still added, but
            // onCreate treats it like a missing code.
            inviteCode?.let {
                intent.putExtra(EXTRA_INVITE_CODE, it)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInviteCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        userSession = UserSession.getInstance(this)

        setupUI()
        val providedCode = intent.getStringExtra(EXTRA_INVITE_CODE)
        // An absent or empty extra falls back to the clipboard scan, which never submits on its
        // own; a provided code skips the scan and goes straight to validation.
        if (providedCode.isNullOrEmpty()) {
            checkClipboard()
        } else {
            binding.etInviteCode.setText(providedCode)
            // 自动触发加入房间操作
            processInviteCode(providedCode)
        }
    }

    private fun setupUI() {
        // 返回按钮
        binding.ivBack.setOnClickListener {
            finish()
        }

        // 粘贴按钮
        binding.btnPaste.setOnClickListener {
            pasteFromClipboard()
        }

        // 加入房间按钮
        binding.btnJoinRoom.setOnClickListener {
            // The text is trimmed before the empty check, so whitespace-only input gets the
            // "请输入邀请码" toast and no request.
            val inviteCode = binding.etInviteCode.text.toString().trim()
            if (inviteCode.isNotEmpty()) {
                processInviteCode(inviteCode)
            } else {
                Toast.makeText(this, "请输入邀请码", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 检查剪贴板内容
     */
    private fun checkClipboard() {
        // Failures here are only logged, with no toast, because the scan runs automatically on
        // open rather than on a user action.
        try {
            val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = clipboardManager.primaryClip

            if (clipData != null && clipData.itemCount > 0) {
                val clipText = clipData.getItemAt(0).text?.toString() ?: ""

                // 检查剪贴板内容是否是邀请码格式
                if (clipText.contains("BILFUN影视大全APP") && clipText.length > 50) {
                    // 提取邀请码（最后一行的长字符串）
                    val lines = clipText.split("\n")
                    val inviteCode = lines.lastOrNull()?.trim()

                    if (inviteCode != null && inviteCode.length == 64) {
                        binding.etInviteCode.setText(inviteCode)
                        binding.tvHint.text = "检测到剪贴板中的邀请码，点击加入房间"
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "检查剪贴板失败", e)
        }
    }

    /**
     * 从剪贴板粘贴
     */
    private fun pasteFromClipboard() {
        // Unlike checkClipboard, this always fills the field when the clipboard has an item. It
        // falls back to the whole trimmed text when no 64-character last line is found, leaving
        // validation to processInviteCode.
        try {
            val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = clipboardManager.primaryClip

            if (clipData != null && clipData.itemCount > 0) {
                val clipText = clipData.getItemAt(0).text?.toString() ?: ""

                // 尝试提取邀请码
                if (clipText.contains("BILFUN影视大全APP")) {
                    val lines = clipText.split("\n")
                    val inviteCode = lines.lastOrNull()?.trim()

                    if (inviteCode != null && inviteCode.length == 64) {
                        binding.etInviteCode.setText(inviteCode)
                    } else {
                        binding.etInviteCode.setText(clipText.trim())
                    }
                } else {
                    binding.etInviteCode.setText(clipText.trim())
                }
            } else {
                Toast.makeText(this, "剪贴板为空", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Log.e(TAG, "粘贴失败", e)
            Toast.makeText(this, "粘贴失败", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 处理邀请码
     */
    private fun processInviteCode(inviteCode: String) {
        // Login is checked before length, so a logged-out user sees "请先登录" even for a malformed
        // code.
        if (!userSession.isLoggedIn()) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show()
            return
        }

        // 验证邀请码格式（64位字符）
        if (inviteCode.length != 64) {
            Toast.makeText(this, "邀请码格式不正确", Toast.LENGTH_SHORT).show()
            return
        }

        // 显示加载状态
        binding.btnJoinRoom.text = "加入中..."
        binding.btnJoinRoom.isEnabled = false

        // 调用API加入房间
        val roomId = parseInviteCode(inviteCode)
        joinRoomByCode(roomId, inviteCode)
    }

    /**
     * 解析邀请码，生成房间ID
     * 从邀请码的前16位生成房间ID
     */
    private fun parseInviteCode(inviteCode: String): String {
        // Callers have already checked for exactly 64 characters, so the substring cannot go out
        // of range; it returns characters 0 to 15.
        return inviteCode.substring(0, 16)
    }

    /**
     * 通过邀请码加入房间
     */
    private fun joinRoomByCode(roomId: String, inviteCode: String) {
        val token = userSession.getToken() ?: return

        // The request sends "Bearer " plus the stored token as the authorization value and the
        // derived 16-character room ID.
        ApiClient.getApiService().joinWatchRoom(
            "Bearer $token",
            roomId
        ).enqueue(object : Callback<JoinRoomResponse> {
            override fun onResponse(
                call: Call<JoinRoomResponse>,
                response: Response<JoinRoomResponse>
            ) {
                // The button is restored before the outcome is checked, so every response
                // re-enables it.
                binding.btnJoinRoom.text = "加入房间"
                binding.btnJoinRoom.isEnabled = true

                if (response.isSuccessful) {
                    // A successful HTTP status with a null body shows no message; a body code
                    // other than 1 shows the server msg, or a default text when msg is null.
                    response.body()?.let { joinResponse ->
                        if (joinResponse.code == 1) {
                            Toast.makeText(
                                this@InviteCodeActivity,
                                "成功加入房间！",
                                Toast.LENGTH_SHORT
                            ).show()

                            finish()
                        } else {
                            Toast.makeText(
                                this@InviteCodeActivity,
                                joinResponse.msg ?: "加入房间失败",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                } else {
                    // A non-success HTTP status and a transport failure both show the same "网络错误"
                    // toast; only onFailure also logs the throwable.
                    Toast.makeText(
                        this@InviteCodeActivity,
                        "网络错误",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onFailure(call: Call<JoinRoomResponse>, t: Throwable) {
                Log.e(TAG, "加入房间失败", t)
                binding.btnJoinRoom.text = "加入房间"
                binding.btnJoinRoom.isEnabled = true
                Toast.makeText(
                    this@InviteCodeActivity,
                    "网络错误",
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }
}
