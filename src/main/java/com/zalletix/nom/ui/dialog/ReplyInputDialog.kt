/*
 * Collects a reply to a comment in a dialog and hands the trimmed text to a listener set by the
 * caller. newInstance packs the parent comment and an optional reply target into the arguments,
 * and onCreate reads them back. onViewCreated then binds the views, fills the hint and counter,
 * and wires the watcher and buttons, so the views exist before any update method runs. Each edit
 * refreshes the counter and the submit button. Submit checks for 1 to 500 trimmed characters,
 * calls the listener with the parent and the target, and dismisses.
 */
package com.zalletix.nom.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zalletix.nom.R
import com.zalletix.nom.model.Comment

/**
 * 回复输入对话框
 */
class ReplyInputDialog : DialogFragment() {

    private lateinit var tvReplyHint: TextView
    private lateinit var etReplyContent: EditText
    private lateinit var tvCharCount: TextView
    private lateinit var btnCancel: TextView
    private lateinit var btnSubmit: TextView

    /**
     * Parent comment read from the arguments in onCreate; it is always passed as the listener's
     * first argument.
     */
    private lateinit var comment: Comment
    /**
     * Comment being answered inside the thread; when null, both the hint and the listener's second
     * argument fall back to the parent comment.
     */
    private var replyToComment: Comment? = null
    /**
     * Held only in memory and set by the caller after newInstance.
     */
    private var onReplySubmitListener: OnReplySubmitListener? = null

    interface OnReplySubmitListener {
        fun onReplySubmit(parentComment: Comment, replyToComment: Comment, content: String)
    }

    fun setOnReplySubmitListener(listener: OnReplySubmitListener) {
        this.onReplySubmitListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog)
        // The submit listener is not restored, so a dialog the system recreates is closed rather
        // than dropping the reply.
        if (savedInstanceState != null) dismissAllowingStateLoss()
        arguments?.let {
            // A hard cast, so the arguments must hold a Comment under this key, which newInstance
            // always writes.
            comment = it.getSerializable(ARG_COMMENT) as Comment
            // The as? cast turns a missing key into null, which leaves the reply aimed at the
            // parent comment.
            replyToComment = it.getSerializable(ARG_REPLY_TO_COMMENT) as? Comment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_reply_input, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        setupUI()
        setupListeners()
    }

    private fun initViews(view: View) {
        tvReplyHint = view.findViewById(R.id.tv_reply_hint)
        etReplyContent = view.findViewById(R.id.et_reply_content)
        tvCharCount = view.findViewById(R.id.tv_char_count)
        btnCancel = view.findViewById(R.id.btn_cancel)
        btnSubmit = view.findViewById(R.id.btn_submit)
    }

    private fun setupUI() {
        // 设置回复提示
        val targetComment = replyToComment ?: comment
        tvReplyHint.text = "回复 @${targetComment.username}"

        // 设置输入框提示
        etReplyContent.hint = "写下你的回复..."

        // 设置字符计数
        updateCharCount()
    }

    private fun setupListeners() {
        // 输入框文本变化监听
        etReplyContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updateCharCount()
                updateSubmitButton()
            }
        })

        // 取消按钮
        btnCancel.setOnClickListener {
            dismiss()
        }

        // 提交按钮
        btnSubmit.setOnClickListener {
            submitReply()
        }
    }

    private fun updateCharCount() {
        // Counts the raw text with whitespace included, while the submit checks use the trimmed
        // text, so the two lengths can differ.
        val currentChars = etReplyContent.text.length
        val maxChars = 500
        tvCharCount.text = "$currentChars/$maxChars"

        // 如果超过限制，改变颜色
        if (currentChars > maxChars) {
            tvCharCount.setTextColor(resources.getColor(android.R.color.holo_red_dark, null))
        } else {
            tvCharCount.setTextColor(resources.getColor(android.R.color.darker_gray, null))
        }
    }

    private fun updateSubmitButton() {
        val content = etReplyContent.text.toString().trim()
        // Enabled only for 1 to 500 characters after trimming; input of three spaces trims to
        // empty and disables the button.
        val isValid = content.isNotEmpty() && content.length <= 500

        btnSubmit.isEnabled = isValid
        btnSubmit.alpha = if (isValid) 1.0f else 0.5f
    }

    private fun submitReply() {
        val content = etReplyContent.text.toString().trim()
        // Checked again on click, and a failure is reported as an error on the field rather than
        // by the button state alone.
        if (content.isEmpty()) {
            etReplyContent.error = "回复内容不能为空"
            return
        }

        if (content.length > 500) {
            etReplyContent.error = "回复内容不能超过500个字符"
            return
        }

        // Uses the same fallback as the hint, so the name shown in the hint belongs to the comment
        // passed as the reply target.
        val targetComment = replyToComment ?: comment
        // With no listener set, the call is skipped but the dialog still dismisses, and the text
        // is discarded.
        onReplySubmitListener?.onReplySubmit(comment, targetComment, content)
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.let { window ->
            // 允许键盘正常弹出，不使用全屏模式
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            
            // 设置对话框宽度为屏幕90%
            window.attributes = window.attributes.apply {
                // For example, a screen 1080 pixels wide gives a dialog 972 pixels wide.
                width = (resources.displayMetrics.widthPixels * 0.9).toInt()
            }
        }
        return dialog
    }
    
    /**
     * Runs on every start, so the focus and the visible-keyboard request are applied again
     * whenever the dialog returns to the foreground.
     */
    override fun onStart() {
        super.onStart()
        
        // 自动请求焦点到输入框
        etReplyContent.requestFocus()
        
        // 确保输入框获得焦点后键盘正常显示
        dialog?.window?.let { window ->
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
    }

    companion object {
        private const val ARG_COMMENT = "comment"
        private const val ARG_REPLY_TO_COMMENT = "reply_to_comment"

        /**
         * Leaves out the reply-target key when replyToComment is null, and onCreate reads that
         * missing key back as null.
         */
        fun newInstance(
            comment: Comment,
            replyToComment: Comment? = null
        ): ReplyInputDialog {
            return ReplyInputDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_COMMENT, comment)
                    replyToComment?.let {
                        putSerializable(ARG_REPLY_TO_COMMENT, it)
                    }
                }
            }
        }
    }
}
