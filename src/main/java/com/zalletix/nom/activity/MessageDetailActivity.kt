/*
 * Shows one message's title, time and content. All of it arrives as intent extras, so nothing is
 * loaded from the server. The companion getIntentExtras builds the Bundle the caller attaches to
 * the starting Intent, and loadMessageData reads back the same keys, so the two must change
 * together. onCreate applies the white status bar and insets padding, binds the views, then fills
 * them.
 */
package com.zalletix.nom.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.zalletix.nom.R
import com.zalletix.nom.model.MessageItem

class MessageDetailActivity : AppCompatActivity() {

    private lateinit var tvTitle: TextView
    private lateinit var tvMessageTitle: TextView
    private lateinit var tvMessageTime: TextView
    private lateinit var tvMessageContent: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_detail)

        // 设置白色状态栏
        setupStatusBar()

        initViews()
        // Runs after initViews because it writes to the lateinit text views.
        loadMessageData()
    }

    private fun initViews() {
        tvTitle = findViewById(R.id.tv_title)
        tvMessageTitle = findViewById(R.id.tv_message_title)
        tvMessageTime = findViewById(R.id.tv_message_time)
        tvMessageContent = findViewById(R.id.tv_message_content)

        // 返回按钮
        findViewById<View>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    private fun loadMessageData() {
        // Missing extras fall back to -1 for the id and an empty string for each text, so the
        // screen still opens with blank fields.
        val messageId = intent.getIntExtra("message_id", -1)
        val title = intent.getStringExtra("message_title") ?: ""
        val content = intent.getStringExtra("message_content") ?: ""
        val time = intent.getStringExtra("message_time") ?: ""

        tvMessageTitle.text = title
        tvMessageTime.text = time
        tvMessageContent.text = content
    }

    private fun setupStatusBar() {
        // 白色状态栏，深色图标
        window.statusBarColor = Color.WHITE
        // Dark status bar icons on a white bar, with a stable layout while the bars change.
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                )

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // 处理窗口内边距
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }

    companion object {
        /**
         * These keys must match those read in loadMessageData; createTime travels under
         * message_time and is shown as is, without reformatting.
         */
        fun getIntentExtras(message: MessageItem): Bundle {
            return Bundle().apply {
                putInt("message_id", message.id)
                putString("message_title", message.title)
                putString("message_content", message.content)
                putString("message_time", message.createTime)
            }
        }
    }
}
