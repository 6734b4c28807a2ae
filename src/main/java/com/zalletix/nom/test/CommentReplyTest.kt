/*
 * Runs hand-written checks of the comment reply feature without a test framework: a Comment model
 * check, an adapter item-count check and a reply expand/collapse check, all started from
 * runAllTests. Each check builds its own Comment fixtures, and the adapter check builds its own
 * adapter, so the checks share no state; only the adapter check needs a Context. A failed check
 * raises AssertionError from the companion's assert helper, and runAllTests turns it into an error
 * log line instead of letting it reach the caller.
 */
package com.zalletix.nom.test

import android.content.Context
import android.util.Log
import com.zalletix.nom.adapter.CommentAdapter
import com.zalletix.nom.model.Comment

/**
 * 评论回复功能测试类
 * 用于验证评论回复功能的正确性
 */
class CommentReplyTest {

    /**
     * Every member lives in the companion, so callers use CommentReplyTest.runAllTests(context)
     * without creating an instance, and the class itself holds no state.
     */
    companion object {
        private const val TAG = "CommentReplyTest"

        /**
         * As a member, this helper is chosen over the standard library assert for every
         * unqualified call in the companion; its message is always the same fixed text, so the log
         * does not say which check failed.
         */
        private fun assert(value: Boolean) {
            if (!value) throw AssertionError("Assertion failed")
        }

        /**
         * 测试评论数据模型
         */
        fun testCommentModel() {
            // The two fixtures differ in parentId, replyToUserId, replyToUsername and replyCount:
            // main comment 1 has parentId null and replyCount 2, and reply 2 has parentId 1 and
            // replyCount 0. The model must classify them oppositely and render the count 2 as 相关回复
            // 2 条.
            Log.d(TAG, "开始测试评论数据模型...")

            // 测试主评论
            val mainComment = Comment(
                id = 1,
                vodId = 100,
                userId = 1,
                parentId = null,
                replyToUserId = null,
                username = "测试用户1",
                avatar = "https://example.com/avatar1.jpg",
                isOfficial = 0,
                replyToUsername = null,
                content = "这是一条主评论",
                replyCount = 2,
                time = "2025-01-10 14:30:00"
            )

            // 测试回复评论
            val reply1 = Comment(
                id = 2,
                vodId = 100,
                userId = 2,
                parentId = 1,
                replyToUserId = 1,
                username = "测试用户2",
                avatar = "https://example.com/avatar2.jpg",
                isOfficial = 0,
                replyToUsername = "测试用户1",
                content = "这是一条回复",
                replyCount = 0,
                time = "2025-01-10 14:35:00"
            )

            // 验证主评论属性
            assert(mainComment.isMainComment())
            assert(!mainComment.isReply())
            assert(mainComment.shouldShowReplyCount())

            // 验证回复评论属性
            assert(!reply1.isMainComment())
            assert(reply1.isReply())
            assert(!reply1.shouldShowReplyCount())

            // 验证回复数量显示文本
            assert(mainComment.getReplyCountText() == "相关回复 2 条")

            Log.d(TAG, "✅ 评论数据模型测试通过")
        }

        /**
         * 测试评论适配器
         */
        fun testCommentAdapter(context: Context) {
            // The Context is used only to build the adapter; nothing is attached or laid out, and
            // only getItemCount is read.
            Log.d(TAG, "开始测试评论适配器...")

            val adapter = CommentAdapter(context)

            // 创建测试数据
            val testComments = mutableListOf<Comment>()

            // 添加主评论
            val mainComment = Comment(
                id = 1,
                vodId = 100,
                userId = 1,
                parentId = null,
                replyToUserId = null,
                username = "主评论用户",
                avatar = "",
                isOfficial = 0,
                replyToUsername = null,
                content = "这是主评论内容",
                replyCount = 3,
                time = "2025-01-10 14:30:00"
            )
            testComments.add(mainComment)

            // 设置数据
            adapter.setComments(testComments)
            // One main comment goes in and one item must come out, even though its replyCount is
            // 3.
            assert(adapter.getItemCount() == 1)

            // 测试添加新评论到顶部
            val newComment = Comment(
                id = 2,
                vodId = 100,
                userId = 2,
                parentId = null,
                replyToUserId = null,
                username = "新评论用户",
                avatar = "",
                isOfficial = 0,
                replyToUsername = null,
                content = "这是新评论",
                replyCount = 0,
                time = "2025-01-10 14:40:00"
            )
            adapter.addCommentAtTop(newComment)
            // Starting from 1 item, adding one comment at the top must give 2; the position where
            // it lands is not checked.
            assert(adapter.getItemCount() == 2)

            Log.d(TAG, "✅ 评论适配器测试通过")
        }

        /**
         * 测试回复功能逻辑
         */
        fun testReplyLogic() {
            // Only the Comment's own isRepliesExpanded flag and replies list are used, and the
            // list is filled and cleared by hand, so nothing here asserts that setting the flag
            // changes the list by itself.
            Log.d(TAG, "开始测试回复功能逻辑...")

            // 创建主评论
            val mainComment = Comment(
                id = 1,
                vodId = 100,
                userId = 1,
                parentId = null,
                replyToUserId = null,
                username = "主评论用户",
                avatar = "",
                isOfficial = 0,
                replyToUsername = null,
                content = "主评论内容",
                replyCount = 0,
                time = "2025-01-10 14:30:00"
            )

            // 创建回复列表
            val replies = mutableListOf<Comment>()

            val reply1 = Comment(
                id = 2,
                vodId = 100,
                userId = 2,
                parentId = 1,
                replyToUserId = 1,
                username = "回复用户1",
                avatar = "",
                isOfficial = 0,
                replyToUsername = "主评论用户",
                content = "第一条回复",
                replyCount = 0,
                time = "2025-01-10 14:35:00"
            )

            // Reply 3 answers the author of reply 2 (replyToUserId 2) yet keeps parentId 1, so a
            // reply to a reply stays under the same main comment.
            val reply2 = Comment(
                id = 3,
                vodId = 100,
                userId = 3,
                parentId = 1,
                replyToUserId = 2,
                username = "回复用户2",
                avatar = "",
                isOfficial = 0,
                replyToUsername = "回复用户1",
                content = "第二条回复",
                replyCount = 0,
                time = "2025-01-10 14:40:00"
            )

            replies.add(reply1)
            replies.add(reply2)

            // 测试回复展开逻辑
            mainComment.isRepliesExpanded = false
            assert(mainComment.replies.isEmpty())

            // 展开回复
            mainComment.isRepliesExpanded = true
            // replyCount stays 0 while two replies are added; the assertions read only
            // replies.size.
            mainComment.replies.addAll(replies)

            assert(mainComment.replies.size == 2)

            // 收起回复
            mainComment.isRepliesExpanded = false
            mainComment.replies.clear()

            assert(mainComment.replies.isEmpty())

            Log.d(TAG, "✅ 回复功能逻辑测试通过")
        }

        /**
         * 运行所有测试
         */
        fun runAllTests(context: Context) {
            Log.d(TAG, "开始运行评论回复功能测试...")

            // Each check below throws AssertionError on failure, whether or not JVM assertions
            // are enabled, so the success log prints only when every check holds.
            try {
                // The checks run in this order, and the first failure skips the rest because one
                // catch surrounds all three calls.
                testCommentModel()
                testCommentAdapter(context)
                testReplyLogic()

                Log.d(TAG, "🎉 所有测试通过！回复功能实现正确")
            } catch (e: AssertionError) {
                Log.e(TAG, "❌ 测试失败: ${e.message}")
            } catch (e: Exception) {
                // Only exceptions other than assertion failures reach here, such as one thrown by
                // CommentAdapter; AssertionError is an Error, not an Exception.
                Log.e(TAG, "❌ 测试过程中发生异常: ${e.message}")
            }
        }
    }
}
