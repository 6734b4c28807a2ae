/*
 * Shows the replies under one comment in a bottom sheet and lets the user post a reply.
 * newInstance stores the comment and video ids as arguments, and onCreate reads them back.
 * onViewCreated binds the views, builds the adapter, then loads the video's first comment page to
 * find the main comment, and after that the nested replies. The reply tree is flattened
 * depth-first into the shared replies list, which drives both the counter and the adapter. A
 * submitted reply is checked for blanks and sensitive words, has emails masked, is posted with the
 * stored token, and on success the replies reload.
 */
package com.zalletix.nom.ui.components

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalletix.nom.R
import com.zalletix.nom.adapter.CommentAdapter
import com.zalletix.nom.api.RetrofitClient
import com.zalletix.nom.model.Comment
import com.zalletix.nom.model.CommentResponse
import com.zalletix.nom.model.SingleCommentResponse
import com.zalletix.nom.utils.CommentReplyManager
import com.zalletix.nom.utils.SensitiveWordFilter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CommentDetailBottomSheet : BottomSheetDialogFragment() {

    private lateinit var tvReplyCount: TextView
    private lateinit var ivClose: ImageView
    private lateinit var recyclerView: RecyclerView
    /**
     * Assigned in setupRecyclerView, so it must run before any load callback calls setComments or
     * notifyItemChanged.
     */
    private lateinit var commentAdapter: CommentAdapter

    /**
     * Stays 0 when the argument is missing, and is then sent as the video id in the comments
     * request.
     */
    private var videoId: Int = 0

    private var commentId: Int = 0
    /**
     * Set only when the main comment is found on the first page of 50; otherwise it stays null.
     */
    private var mainComment: Comment? = null
    /**
     * Cleared and refilled on each reload, and the same instance is handed to the adapter each
     * time.
     */
    private val replies: MutableList<Comment> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt returns the fallback 0 when the key is absent.
            commentId = it.getInt(ARG_COMMENT_ID, 0)
            videoId = it.getInt(ARG_VIDEO_ID, 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_comment_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order matters: views must exist before counter updates, and the adapter must exist
        // before loadCommentDetails can finish and start the reply load.
        initViews(view)
        setupRecyclerView()
        loadCommentDetails()
    }

    private fun initViews(view: View) {
        tvReplyCount = view.findViewById(R.id.tv_reply_count)
        ivClose = view.findViewById(R.id.iv_close)
        recyclerView = view.findViewById(R.id.recycler_view)

        ivClose.setOnClickListener {
            dismiss()
        }
    }

    private fun setupRecyclerView() {
        commentAdapter = CommentAdapter(requireContext())
        commentAdapter.setOnCommentActionListener(object : CommentAdapter.OnCommentActionListener {
            override fun onReplyClick(comment: Comment, position: Int) {
                handleReplyClick(comment)
            }

            override fun onReplyToReply(parentComment: Comment, replyToComment: Comment, position: Int) {
                handleReplyToReply(parentComment, replyToComment)
            }

            // Taps on a reply count are ignored in this sheet.
            override fun onReplyCountClick(comment: Comment, position: Int) {}
        })

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = commentAdapter
    }

    private fun loadCommentDetails() {
        // Only page 1 with 50 items is searched for the main comment's id.
        RetrofitClient.apiService.getComments(vodId = videoId.toString(), page = 1, limit = 50).enqueue(object : Callback<CommentResponse> {
            override fun onResponse(call: Call<CommentResponse>, response: Response<CommentResponse>) {
                if (response.isSuccessful) {
                    // The reply load starts only after a successful response that has a body, so a
                    // failed first request leaves the sheet empty.
                    response.body()?.let { commentResponse ->
                        commentResponse.data.find { it.id == commentId }?.let {
                            mainComment = it
                        }
                        // Replies are fetched by the comment id, so they load even when the main
                        // comment is not among the first 50.
                        loadNestedReplies()
                    }
                }
            }

            // A failure leaves the sheet unchanged, with no message.
            override fun onFailure(call: Call<CommentResponse>, t: Throwable) {}
        })
    }

    private fun loadNestedReplies() {
        RetrofitClient.apiService.getNestedReplies(parentId = commentId, page = 1, limit = 50).enqueue(object : Callback<CommentResponse> {
            override fun onResponse(call: Call<CommentResponse>, response: Response<CommentResponse>) {
                if (response.isSuccessful) {
                    response.body()?.let { commentResponse ->
                        replies.clear()
                        val allReplies = commentResponse.data
                        flattenReplies(allReplies, replies)
                        // When the fragment has no activity, the UI update is skipped, but replies
                        // has already been refilled.
                        activity?.runOnUiThread {
                            updateReplyCount()
                            commentAdapter.setComments(replies)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<CommentResponse>, t: Throwable) {}
        })
    }

    /**
     * Pre-order traversal: replies A(children B(child C)) and D become A, B, C, D, with each
     * parent placed before its descendants.
     */
    private fun flattenReplies(sourceList: List<Comment>, targetList: MutableList<Comment>) {
        for (comment in sourceList) {
            targetList.add(comment)
            if (comment.children.isNotEmpty()) {
                flattenReplies(comment.children, targetList)
            }
        }
    }

    private fun updateReplyCount() {
        // The count covers every flattened level, not only direct replies.
        tvReplyCount.text = "${replies.size}条回复"
    }

    private fun handleReplyClick(comment: Comment) {
        // A new manager is created for each tap; with no context attached, no dialog is shown.
        val replyManager = context?.let { CommentReplyManager(it) }
        if (replyManager != null) {
            replyManager.setOnReplySubmitListener(object : CommentReplyManager.OnReplySubmitListener {
                override fun onReplySubmit(parentComment: Comment, replyToComment: Comment?, content: String) {
                    submitReplyToServer(parentComment, replyToComment, content)
                }
            })
            replyManager.showReplyDialog(comment)
        }
    }

    private fun handleReplyToReply(parentComment: Comment, replyToComment: Comment) {
        val replyManager = context?.let { CommentReplyManager(it) }
        if (replyManager != null) {
            replyManager.setOnReplySubmitListener(object : CommentReplyManager.OnReplySubmitListener {
                override fun onReplySubmit(parentComment: Comment, replyToComment: Comment?, content: String) {
                    submitReplyToServer(parentComment, replyToComment, content)
                }
            })
            // The listener receives the parent and target comments back, and both are passed on so
            // the server call can choose which id to reply under.
            replyManager.showReplyDialog(parentComment, replyToComment)
        }
    }

    private fun submitReplyToServer(parentComment: Comment, replyToComment: Comment?, content: String) {
        // 验证回复内容不能为空
        if (content.trim().isEmpty()) {
            // Whitespace-only text is rejected because it is trimmed before the check.
            Toast.makeText(context, "请输入回复内容", Toast.LENGTH_SHORT).show()
            return
        }

        // 应用敏感词检测
        val validationResult = SensitiveWordFilter.validateContent(content, "comment")
        // When validation fails, its message is shown and nothing is sent.
        if (!validationResult.isValid) {
            Toast.makeText(context, validationResult.message, Toast.LENGTH_SHORT).show()
            return
        }

        // 过滤邮箱地址，进行脱敏处理
        val filteredContent = filterEmailAddresses(content)

        // With no context, sharedPreferences and token are both null, so the flow ends in the
        // login prompt below.
        val sharedPreferences = context?.getSharedPreferences("user_session", Context.MODE_PRIVATE)
        val token = sharedPreferences?.getString("token", null)

        if (token != null && token.isNotEmpty()) {
            // Replying to reply R under comment P gives R's id and R's userId; with no target, P's
            // own id and userId are used.
            val directParentId = if (replyToComment != null) replyToComment.id else parentComment.id
            val replyToUserId = if (replyToComment != null) replyToComment.userId else parentComment.userId

            Log.d("CommentDetailBottomSheet", "提交回复: directParentId=$directParentId, replyToUserId=$replyToUserId, content=$filteredContent")

            // The stored token is sent as a Bearer authorization value, and the masked text is
            // sent in place of the raw input.
            RetrofitClient.apiService.submitReply("Bearer $token", directParentId, replyToUserId, filteredContent).enqueue(object : Callback<SingleCommentResponse> {
                override fun onResponse(call: Call<SingleCommentResponse>, response: Response<SingleCommentResponse>) {
                    activity?.runOnUiThread {
                        if (response.isSuccessful()) {
                            val responseData = response.body()
                            if (responseData != null) {
                                // Only code 1 counts as accepted, and it triggers a full reply
                                // reload rather than inserting the new reply locally.
                                if (responseData.code == 1) {
                                    Toast.makeText(context, "回复成功", Toast.LENGTH_SHORT).show()
                                    loadNestedReplies()
                                } else {
                                    // When the server returns no message, a fixed failure text is
                                    // shown.
                                    Toast.makeText(context, responseData.message ?: "回复失败", Toast.LENGTH_SHORT).show()
                                }
                            }
                        } else {
                            // A non-2xx HTTP status shows the same network error as a transport
                            // failure; a 2xx response with no body shows nothing.
                            Toast.makeText(context, "网络错误，回复失败", Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                // Transport failures such as no connection end here; the cause is logged after the
                // toast.
                override fun onFailure(call: Call<SingleCommentResponse>, t: Throwable) {
                    activity?.runOnUiThread {
                        Toast.makeText(context, "网络错误，回复失败", Toast.LENGTH_SHORT).show()
                        Log.e("CommentDetailBottomSheet", "回复失败: ${t.message}")
                    }
                }
            })
        } else {
            Toast.makeText(context, "请先登录后再发表回复", Toast.LENGTH_SHORT).show()
        }
    }

    private fun filterEmailAddresses(content: String): String {
        Log.d("CommentDetailBottomSheet", "过滤前内容: $content")
        // Matches a local part of letters, digits and ._%+-, then @, a domain of letters, digits,
        // dots or hyphens, and a final dot with two or more letters.
        val emailPattern = Regex("[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}")

        val result = emailPattern.replace(content) { match ->
            val email = match.value
            Log.d("CommentDetailBottomSheet", "发现邮箱地址: $email")

            // 脱敏处理：显示前两位@符号前，中间用***代替
            val atIndex = email.indexOf('@')
            if (atIndex > 0) {
                val localPart = email.substring(0, atIndex)  // @符号前的部分
                val domainPart = email.substring(atIndex)  // @符号及之后的部分

                // 显示前两位字符，中间用***代替
                val maskedLocalPart = if (localPart.length <= 2) {
                    // 如果用户名太短，只显示第一位
                    localPart.take(1) + "***"
                } else if (localPart.length <= 4) {
                    // 如果用户名较短，显示前两位
                    localPart.take(2) + "***"
                } else {
                    // 正常情况：显示前两位 + *** + 最后一位
                    localPart.take(2) + "***" + localPart.takeLast(1)
                }

                val maskedEmail = maskedLocalPart + domainPart
                Log.d("CommentDetailBottomSheet", "邮箱脱敏: $email -> $maskedEmail")
                maskedEmail
            } else {
                "[邮箱地址]"
            }
        }

        // The input and output are both logged in full, before and after masking.
        Log.d("CommentDetailBottomSheet", "过滤后内容: $result")
        return result
    }

    /**
     * Increments the count in place and redraws only that row, so position must be the comment's
     * current adapter position.
     */
    private fun handleLikeClick(comment: Comment, position: Int) {
        comment.likeCount++
        activity?.runOnUiThread {
            commentAdapter.notifyItemChanged(position)
        }
    }

    companion object {
        private const val ARG_COMMENT_ID = "comment_id"
        private const val ARG_VIDEO_ID = "video_id"

        /**
         * Use this to create the sheet, because onCreate reads both ids only from the arguments
         * bundle.
         */
        fun newInstance(commentId: Int, videoId: Int): CommentDetailBottomSheet {
            val fragment = CommentDetailBottomSheet()
            val args = Bundle()
            args.putInt(ARG_COMMENT_ID, commentId)
            args.putInt(ARG_VIDEO_ID, videoId)
            fragment.arguments = args
            return fragment
        }
    }
}
