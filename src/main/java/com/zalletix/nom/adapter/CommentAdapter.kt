/*
 * Feeds a RecyclerView with an optional pinned official notice followed by a flat list of
 * top-level comments, each of which can show its loaded replies inline. When a notice is set it
 * takes adapter position 0, so every method that takes a position subtracts one before indexing
 * comments, and getItemCount, getItemViewType and onBindViewHolder apply the same offset. Callers
 * load rows through setComments, addComments and addCommentAtTop. They then push reply results
 * back with expandReplies or updateReplyCount, using the position the listener reported.
 * CommentViewHolder renders a comment, inflates its reply tree into a LinearLayout with growing
 * indents, and routes taps to OnCommentActionListener.
 */
package com.zalletix.nom.adapter

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zalletix.nom.R
import com.zalletix.nom.model.Comment
import com.zalletix.nom.model.OfficialNotice
import com.zalletix.nom.model.UserModel
import com.zalletix.nom.utils.TimeFormatUtils
import com.zalletix.nom.utils.VipBadgeUtils
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Holds its own list of comment references, but the Comment objects themselves are shared with
 * callers, and expandReplies and toggleReplies mutate them in place.
 */
class CommentAdapter(
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Returned only for position 0 while a notice is set.
         */
        private const val TYPE_OFFICIAL_NOTICE = 0
        private const val TYPE_COMMENT = 1
    }

    /**
     * Backing list for comment rows; index i maps to adapter position i, or to i + 1 when
     * officialNotice is non-null.
     */
    private val comments = mutableListOf<Comment>()
    /**
     * Non-null adds one extra row at the top, so changing it shifts every comment row; it is only
     * replaced through setOfficialNotice.
     */
    private var officialNotice: OfficialNotice? = null
    /**
     * Null until setOnCommentActionListener is called; taps before then are dropped by the safe
     * calls.
     */
    private var onCommentActionListener: OnCommentActionListener? = null

    /**
     * Callbacks receive the adapter position read at tap time, which for nested replies is the row
     * of the top-level comment that contains them.
     */
    interface OnCommentActionListener {
        fun onReplyClick(comment: Comment, position: Int)
        fun onReplyCountClick(comment: Comment, position: Int)
        fun onReplyToReply(parentComment: Comment, replyToComment: Comment, position: Int) // 点击嵌套回复
    }

    fun setOnCommentActionListener(listener: OnCommentActionListener) {
        this.onCommentActionListener = listener
    }

    /**
     * Uses notifyDataSetChanged because adding or removing the notice moves every comment row by
     * one; the logged itemCount already includes the new notice.
     */
    fun setOfficialNotice(notice: OfficialNotice?) {
        Log.d("CommentAdapter", "设置官方通知: ${notice?.content}")
        this.officialNotice = notice
        notifyDataSetChanged()
        Log.d("CommentAdapter", "官方通知设置完成，当前itemCount=${itemCount}")
    }

    /**
     * Replaces all comments and redraws every row; the notice row, if any, is kept.
     */
    fun setComments(newComments: List<Comment>) {
        comments.clear()
        comments.addAll(newComments)
        notifyDataSetChanged()
    }

    fun addComments(newComments: List<Comment>) {
        // Computed before addAll so it points at the first new row: with a notice and 5 comments,
        // adding 3 notifies positions 6 to 8.
        val startPosition = comments.size + if (officialNotice != null) 1 else 0
        comments.addAll(newComments)
        notifyItemRangeInserted(startPosition, newComments.size)
    }

    fun addCommentAtTop(comment: Comment) {
        comments.add(0, comment)
        // The new comment sits directly under the notice, so the inserted position is 1 with a
        // notice and 0 without.
        notifyItemInserted(if (officialNotice != null) 1 else 0)
    }

    fun hasOfficialNotice(): Boolean {
        val hasNotice = officialNotice != null
        Log.d("CommentAdapter", "检查是否有官方通知: $hasNotice")
        return hasNotice
    }

    /**
     * Turns the adapter position into a list index, so with a notice position 3 updates
     * comments[2]. Out-of-range positions, including the notice row, are only logged.
     */
    fun updateReplyCount(position: Int, replyCount: Int) {
        Log.d("CommentAdapter", "updateReplyCount: position=$position, replyCount=$replyCount")
        val commentIndex = if (officialNotice != null) position - 1 else position
        Log.d("CommentAdapter", "updateReplyCount: commentIndex=$commentIndex, comments.size=${comments.size}")
        if (commentIndex >= 0 && commentIndex < comments.size) {
            val comment = comments[commentIndex]
            Log.d("CommentAdapter", "更新回复数量: comment.id=${comment.id}, 旧数量=${comment.replyCount}, 新数量=$replyCount")
            // Stores a copy carrying the new count instead of mutating the shared Comment, then
            // rebinds the row so updateReplyCountUI reruns.
            comments[commentIndex] = comment.copy(replyCount = replyCount)
            notifyItemChanged(position)
        } else {
            Log.e("CommentAdapter", "updateReplyCount: Invalid commentIndex: $commentIndex")
        }
    }

    @Deprecated("使用新的嵌套回复逻辑，直接在Activity中处理")
    fun toggleReplies(position: Int, replies: List<Comment>) {
        val commentIndex = if (officialNotice != null) position - 1 else position
        if (commentIndex >= 0 && commentIndex < comments.size) {
            val comment = comments[commentIndex]
            comment.isRepliesExpanded = !comment.isRepliesExpanded
            if (comment.isRepliesExpanded) {
                comment.children.clear()
                comment.children.addAll(replies)
            } else {
                comment.children.clear()
            }
            notifyItemChanged(position)
        }
    }

    /**
     * Marks the comment expanded, overwrites its replies list with the loaded ones and rebinds the
     * row so updateRepliesUI draws them. Only replies is written, so if children already holds
     * items, those are what get drawn.
     */
    fun expandReplies(position: Int, replies: List<Comment>) {
        Log.d("CommentAdapter", "expandReplies: position=$position, replies.size=${replies.size}")
        Log.d("CommentAdapter", "officialNotice != null: ${officialNotice != null}")
        val commentIndex = if (officialNotice != null) position - 1 else position
        Log.d("CommentAdapter", "commentIndex=$commentIndex, comments.size=${comments.size}")

        if (commentIndex >= 0 && commentIndex < comments.size) {
            val comment = comments[commentIndex]
            Log.d("CommentAdapter", "找到评论: id=${comment.id}, 展开前: isRepliesExpanded=${comment.isRepliesExpanded}, replies.size=${comment.replies.size}")
            comment.isRepliesExpanded = true
            comment.replies.clear()
            comment.replies.addAll(replies)
            Log.d("CommentAdapter", "展开后: comment.isRepliesExpanded=${comment.isRepliesExpanded}, comment.replies.size=${comment.replies.size}")

            replies.forEachIndexed { index, reply ->
                Log.d("CommentAdapter", "Reply[$index]: id=${reply.id}, username=${reply.username}, content=${reply.content}")
            }

            notifyItemChanged(position)
            Log.d("CommentAdapter", "notifyItemChanged called for position=$position")
        } else {
            Log.e("CommentAdapter", "Invalid commentIndex: $commentIndex, position=$position, officialNotice=${officialNotice != null}")

            // Second attempt for positions outside the comment range but inside itemCount. The
            // notice row is refused; otherwise the same offset is reapplied and checked against
            // comments before anything is mutated.
            if (position >= 0 && position < itemCount) {
                Log.d("CommentAdapter", "尝试直接使用position=$position")

                if (officialNotice != null && position == 0) {
                    Log.e("CommentAdapter", "position=0是官方通知位置，无法展开回复")
                    return
                }
                val correctIndex = if (officialNotice != null && position > 0) {
                    position - 1
                } else {
                    position
                }
                if (correctIndex >= 0 && correctIndex < comments.size) {
                    val comment = comments[correctIndex]
                    Log.d("CommentAdapter", "使用修正索引: correctIndex=$correctIndex, comment.id=${comment.id}")
                    comment.isRepliesExpanded = true
                    comment.replies.clear()
                    comment.replies.addAll(replies)
                    notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * A row is the notice type only when it is row 0 and a notice is present; every other row is a
     * comment.
     */
    override fun getItemViewType(position: Int): Int {
        return if (officialNotice != null && position == 0) {
            TYPE_OFFICIAL_NOTICE
        } else {
            TYPE_COMMENT
        }
    }

    override fun getItemCount(): Int {
        return comments.size + if (officialNotice != null) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_OFFICIAL_NOTICE) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_official_notice, parent, false)
            OfficialNoticeViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false)
            CommentViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is OfficialNoticeViewHolder -> {
                // If the notice was cleared after this row was laid out, nothing is bound.
                officialNotice?.let { notice ->
                    holder.bind(notice)
                }
            }
            is CommentViewHolder -> {
                // Subtracts the notice row. When the index is not below comments.size, binding is
                // skipped and the holder keeps whatever it showed before.
                val commentPosition = if (officialNotice != null) position - 1 else position
                if (commentPosition < comments.size) {
                    holder.bind(comments[commentPosition])
                }
            }
        }
    }

    /**
     * Binds the pinned notice row inflated from item_official_notice.
     */
    inner class OfficialNoticeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ivAvatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        private val tvUsername: TextView = itemView.findViewById(R.id.tv_username)
        private val tvOfficialTag: TextView = itemView.findViewById(R.id.tv_official_tag)
        private val tvContent: TextView = itemView.findViewById(R.id.tv_content)
        private val tvTime: TextView = itemView.findViewById(R.id.tv_time)

        fun bind(notice: OfficialNotice) {
            tvUsername.text = notice.username
            tvContent.text = notice.content
            tvTime.text = TimeFormatUtils.formatRelativeTime(notice.time)
            // Long press shows the detailed time in a toast; returning true consumes the event so
            // no regular click follows.
            tvTime.setOnLongClickListener {
                Toast.makeText(context, TimeFormatUtils.getDetailedTimeInfo(notice.time), Toast.LENGTH_SHORT).show()
                true
            }
            // The official tag shows only when isOfficial equals 1; any other value hides it and
            // frees its space.
            tvOfficialTag.visibility = if (notice.isOfficial == 1) View.VISIBLE else View.GONE
            // Placeholder and error use the same drawable, so a missing or failed avatar looks the
            // same as one still loading.
            Glide.with(context)
                .load(notice.avatar)
                .placeholder(R.drawable.tx)
                .error(R.drawable.tx)
                .into(ivAvatar)
        }
    }

    /**
     * Holds the views of one item_comment row; bind sets every view because holders are recycled
     * between comments.
     */
    inner class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ivAvatar: CircleImageView = itemView.findViewById(R.id.iv_avatar)
        private val tvUsername: TextView = itemView.findViewById(R.id.tv_username)
        private val tvContent: TextView = itemView.findViewById(R.id.tv_content)
        private val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        private val tvReply: TextView = itemView.findViewById(R.id.tv_reply)
        private val tvReplyCount: TextView = itemView.findViewById(R.id.tv_reply_count)
        private val llRepliesContainer: LinearLayout = itemView.findViewById(R.id.ll_replies_container)

        fun bind(comment: Comment) {
            // Builds a UserModel from the comment's user and group fields and passes it with the
            // username to VipBadgeUtils, the only call here that touches tvUsername.
            val userModel = UserModel(
                comment.userId,
                comment.username,
                comment.username,
                comment.avatar,
                0,
                comment.userEndTime,
                comment.groupId,
                comment.groupName,
                comment.groupDisplayName,
                comment.groupIcon,
                ""
            )
            VipBadgeUtils.addVipBadgeToText(context, tvUsername, userModel, comment.username)
            // Routed through setReplyContentWithBlueAt so @mentions get colored.
            setReplyContentWithBlueAt(tvContent, comment.content)
            tvTime.text = TimeFormatUtils.formatRelativeTime(comment.time)
            tvTime.setOnLongClickListener {
                Toast.makeText(context, TimeFormatUtils.getDetailedTimeInfo(comment.time), Toast.LENGTH_SHORT).show()
                true
            }
            // These three steps reset what the holder showed for its previous comment: the count
            // label, the reply container and both click listeners.
            updateReplyCountUI(comment)
            updateRepliesUI(comment)
            setupClickListeners(comment)
            Glide.with(context)
                .load(comment.avatar)
                .placeholder(R.drawable.tx)
                .error(R.drawable.tx)
                .into(ivAvatar)
        }

        /**
         * Visibility and text come from Comment.shouldShowReplyCount and getReplyCountText; GONE
         * removes the label's space entirely.
         */
        private fun updateReplyCountUI(comment: Comment) {
            if (comment.shouldShowReplyCount()) {
                tvReplyCount.visibility = View.VISIBLE
                tvReplyCount.text = comment.getReplyCountText()
            } else {
                tvReplyCount.visibility = View.GONE
            }
        }

        private fun updateRepliesUI(comment: Comment) {
            Log.d("CommentAdapter", "updateRepliesUI: isExpanded=${comment.isRepliesExpanded}, repliesCount=${comment.replies.size}")
            // Clears old reply views first; without this a recycled holder would keep the previous
            // comment's replies with the new ones appended after them.
            llRepliesContainer.removeAllViews()
            if (comment.isRepliesExpanded) {
                // children wins when it is non-empty, otherwise replies is used. For example,
                // after expandReplies on a comment with no children, the loaded replies list is
                // shown.
                val repliesToShow = if (comment.children.isNotEmpty()) comment.children else comment.replies
                
                if (repliesToShow.isNotEmpty()) {
                    Log.d("CommentAdapter", "显示回复列表，回复数量: ${repliesToShow.size}")
                    llRepliesContainer.visibility = View.VISIBLE
                    repliesToShow.forEachIndexed { index, reply ->
                        Log.d("CommentAdapter", "添加回复[$index]: ${reply.username} - ${reply.content}")
                        // Top-level replies start at depth 0, so they get no extra indent.
                        addNestedReplyView(reply, comment, llRepliesContainer, 0)
                    }
                    Log.d("CommentAdapter", "回复容器子视图数量: ${llRepliesContainer.childCount}")
                } else {
                    llRepliesContainer.visibility = View.GONE
                }
            } else {
                Log.d("CommentAdapter", "隐藏回复列表")
                llRepliesContainer.visibility = View.GONE
            }
        }

        /**
         * Inflates one reply and then, recursively, its children into the same flat container, so
         * nesting shows only through marginStart. Depth-first order places each child directly
         * below its parent, and rootComment is passed unchanged at every level.
         */
        private fun addNestedReplyView(reply: Comment, rootComment: Comment, container: LinearLayout, depth: Int) {
            val replyView = LayoutInflater.from(context).inflate(R.layout.item_reply, container, false)
            // Indent grows by 20 dp per level: depth 2 is 40 dp, which at density 2.0 becomes 80
            // px.
            val indentDp = depth * 20
            val indentPx = dpToPx(indentDp)

            // Inflating with the container as parent and attachToRoot false yields
            // LinearLayout.LayoutParams, which the cast relies on.
            val layoutParams = replyView.layoutParams as LinearLayout.LayoutParams
            layoutParams.marginStart = indentPx
            replyView.layoutParams = layoutParams

            bindReplyView(replyView, reply, rootComment)
            container.addView(replyView)

            if (reply.children.isNotEmpty()) {
                reply.children.forEach { childReply ->
                    addNestedReplyView(childReply, rootComment, container, depth + 1)
                }
            }
        }

        /**
         * The result is truncated toward zero: 20 dp at density 1.5 gives 30 px, and at 2.625 it
         * gives 52 px.
         */
        private fun dpToPx(dp: Int): Int {
            return (dp * context.resources.displayMetrics.density).toInt()
        }

        /**
         * Looks views up by id on every call because reply views are inflated fresh and are not
         * held by a ViewHolder.
         */
        private fun bindReplyView(replyView: View, reply: Comment, parentComment: Comment) {
            Log.d("CommentAdapter", "bindReplyView: id=${reply.id}, username=${reply.username}, content=${reply.content}, time=${reply.time}")
            val ivAvatar = replyView.findViewById<CircleImageView>(R.id.iv_avatar)
            val tvUsername = replyView.findViewById<TextView>(R.id.tv_username)
            val tvReplyTo = replyView.findViewById<TextView>(R.id.tv_reply_to)
            val tvContent = replyView.findViewById<TextView>(R.id.tv_content)
            val tvTime = replyView.findViewById<TextView>(R.id.tv_time)
            val tvReply = replyView.findViewById<TextView>(R.id.tv_reply)
            Glide.with(context)
                .load(reply.avatar)
                .placeholder(R.drawable.tx)
                .error(R.drawable.tx)
                .into(ivAvatar)
            val userModel = UserModel(
                reply.userId,
                reply.username,
                reply.username,
                reply.avatar,
                0,
                reply.userEndTime,
                reply.groupId,
                reply.groupName,
                reply.groupDisplayName,
                reply.groupIcon,
                ""
            )
            VipBadgeUtils.addVipBadgeToText(context, tvUsername, userModel, reply.username)
            // The reply-to label is always hidden for replies drawn here.
            tvReplyTo.visibility = View.GONE
            setReplyContentWithBlueAt(tvContent, reply.content)
            tvTime.text = TimeFormatUtils.formatRelativeTime(reply.time)
            tvTime.setOnLongClickListener {
                Toast.makeText(context, TimeFormatUtils.getDetailedTimeInfo(reply.time), Toast.LENGTH_SHORT).show()
                true
            }
            // parentComment is the top-level comment at every depth, and adapterPosition is that
            // comment's row, so the listener gets the root together with the tapped reply.
            tvReply.setOnClickListener {
                onCommentActionListener?.onReplyToReply(parentComment, reply, adapterPosition)
            }
        }

        private fun setupClickListeners(comment: Comment) {
            // adapterPosition is read when the tap happens, so it follows rows shifted by later
            // inserts. RecyclerView reports NO_POSITION (-1) when the row's position is not
            // available.
            tvReply.setOnClickListener {
                onCommentActionListener?.onReplyClick(comment, adapterPosition)
            }
            tvReplyCount.setOnClickListener {
                onCommentActionListener?.onReplyCountClick(comment, adapterPosition)
            }
        }
    }

    private fun setReplyContentWithBlueAt(textView: TextView, content: String) {
        if (content.contains("@")) {
            val spannableString = SpannableString(content)
            // A mention is '@' followed by one or more word characters or characters in the listed
            // ideograph range, so it stops at spaces and punctuation.
            val pattern = "@[\\w\\u4e00-\\u9fa5]+".toRegex()
            pattern.findAll(content).forEach { matchResult ->
                val start = matchResult.range.first
                // Regex ranges are inclusive but spans take an exclusive end: in "hi @Tom!" the
                // match is 3..6, so the span covers 3 up to 7 and leaves '!' uncolored.
                val end = matchResult.range.last + 1
                val colorSpan = ForegroundColorSpan(
                    ContextCompat.getColor(context, android.R.color.holo_blue_dark)
                )
                // EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at either
                // edge of the mention.
                spannableString.setSpan(colorSpan, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            textView.text = spannableString
        } else {
            textView.text = content
        }
    }
}
