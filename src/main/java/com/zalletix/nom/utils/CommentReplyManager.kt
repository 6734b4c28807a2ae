/*
 * Opens the reply dialog for a comment, or for a reply inside it, and passes the submitted text to
 * the single listener set on the manager. The dialog is shown through the activity's fragment
 * manager, so the context given at construction has to be a FragmentActivity.
 */
package com.zalletix.nom.utils

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.zalletix.nom.model.Comment
import com.zalletix.nom.ui.dialog.ReplyInputDialog

/**
 * 评论回复管理器：弹出回复输入框，把输入的回复交给监听器提交
 */
class CommentReplyManager(private val context: Context) {

    companion object {
        private const val TAG = "CommentReplyManager"
    }

    /**
     * 回复提交监听
     */
    interface OnReplySubmitListener {
        fun onReplySubmit(parentComment: Comment, replyToComment: Comment?, content: String)
    }

    private var listener: OnReplySubmitListener? = null

    /**
     * 设置回复提交监听
     */
    fun setOnReplySubmitListener(listener: OnReplySubmitListener) {
        this.listener = listener
    }

    /**
     * 显示回复输入框：回复评论 comment，或回复其中的某条回复 replyToComment
     */
    fun showReplyDialog(comment: Comment, replyToComment: Comment? = null) {
        // Any other context, such as an application context, only logs a warning and shows
        // nothing.
        val activity = context as? FragmentActivity
        if (activity == null) {
            Log.w(TAG, "无法显示回复框: 上下文不是 FragmentActivity")
            return
        }
        Log.d(TAG, "显示回复框: comment=${comment.id}, replyTo=${replyToComment?.id}")
        val dialog = ReplyInputDialog.newInstance(comment, replyToComment)
        // The manager's listener is looked up when the user submits. A listener set after the
        // dialog opened still receives the reply, and with no listener set the reply is dropped.
        dialog.setOnReplySubmitListener(object : ReplyInputDialog.OnReplySubmitListener {
            override fun onReplySubmit(parentComment: Comment, replyToComment: Comment, content: String) {
                listener?.onReplySubmit(parentComment, replyToComment, content)
            }
        })
        dialog.show(activity.supportFragmentManager, TAG)
    }
}
