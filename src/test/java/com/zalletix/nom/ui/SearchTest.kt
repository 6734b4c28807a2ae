/*
 * Exercises search from SearchActivity through to SearchResultActivity. search() types a keyword,
 * fires the IME search action and builds the result screen from the Intent that was started.
 * rows() then finds the result list inside a tab's page fragment by tag and waits for a given
 * count. Other tests cover hot-search tags, suggestions, blank input, saved history order and
 * clearing, and paging that appends the remainder exactly once.
 */
package com.zalletix.nom.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.zalletix.nom.AppTest
import com.zalletix.nom.R
import com.zalletix.nom.api.ApiClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** 搜索：搜索页提交关键词、搜索历史、结果页分类标签、分页 */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    /** 从搜索页提交关键词，返回打开的结果页 */
    private fun search(keyword: String): SearchResultActivity {
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // Calling onEditorAction with IME_ACTION_SEARCH submits the same way the keyboard's search
        // key does.
        search.findViewById<TextView>(R.id.et_search).apply { setText(keyword); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        val intent = shadowOf(search).nextStartedActivity
        // The keyword must arrive unchanged in the "keyword" extra.
        assertEquals(keyword, intent.getStringExtra("keyword"))
        return Robolectric.buildActivity(SearchResultActivity::class.java, intent).setup().get()
    }

    /** 第 page 个分类页里已显示的行（等到有 count 行） */
    private fun rows(activity: SearchResultActivity, page: Int, count: Int): RecyclerView {
        var rv: RecyclerView? = null
        AppTest.waitFor {
            // ViewPager2's FragmentStateAdapter tags each page fragment "f" followed by its item
            // id, so "f0" is the first tab. The lookup is repeated on every poll because the
            // fragment and its view may not exist yet.
            rv = activity.supportFragmentManager.findFragmentByTag("f$page")?.view?.findViewById(R.id.rv_search_results)
            rv?.adapter?.itemCount == count
        }
        // Not null here, since the loop ends only once rv held the expected count.
        return rv!!
    }

    /**
     * Reads only the rows currently attached to the RecyclerView, not every adapter item.
     */
    private fun titles(rv: RecyclerView) = (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tv_video_title).text.toString() }

    @Test
    fun keywordShowsBothMatchesAndTapOpensDetail() {
        AppTest.server()
        val result = search("星")
        val rv = rows(result, 0, 2)
        // Both lists are sorted before comparing because the order of the two matches is not
        // asserted.
        assertEquals(listOf("星海远航", "星之歌姬").sorted(), titles(rv).sorted())
        rv.getChildAt(0).performClick()
        assertEquals(VideoDetailActivity::class.java.name, shadowOf(result).nextStartedActivity.component!!.className)
    }

    @Test
    fun keywordInOneCategoryShowsItsTab() {
        AppTest.server()
        val result = search("旁白")
        val tabs = result.findViewById<TabLayout>(R.id.tab_category_filter)
        // Two tabs: tab 0 plus a single category tab, since all matches fall in one category.
        AppTest.waitFor { tabs.tabCount == 2 }
        assertEquals("纪录片", tabs.getTabAt(1)!!.text)
        tabs.getTabAt(1)!!.select()
        // Page 1 is the fragment tagged f1; it lists four results.
        val rv = rows(result, 1, 4)
        assertEquals("类型：纪录片", rv.getChildAt(0).findViewById<TextView>(R.id.tv_video_type).text.toString())
    }

    @Test
    fun hotTagAndSuggestionOpenResultsEmptyKeywordStartsNoSearch() {
        AppTest.server()
        // The keyword is searched once through the API before the screen opens. The test then
        // expects it among the hot-search tags.
        ApiClient.apiService.searchVideos("列车").execute()
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val tags = search.findViewById<ViewGroup>(R.id.hot_search_container)
        AppTest.waitFor { tags.childCount > 0 }
        val tag = (0 until tags.childCount).map { tags.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_keyword).text == "列车" }
        tag.performClick()
        assertEquals("列车", shadowOf(search).nextStartedActivity.getStringExtra("keyword"))

        val input = search.findViewById<TextView>(R.id.et_search)
        // Whitespace-only input must start nothing and show the empty-keyword toast.
        input.text = "  "
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertNull(shadowOf(search).nextStartedActivity)
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast())

        input.text = "猫咪"
        val suggestions = search.findViewById<RecyclerView>(R.id.rv_search_suggestions)
        // Typing 猫咪 yields exactly one suggestion. Tapping it searches the full title, not the
        // typed text.
        AppTest.waitFor { suggestions.childCount == 1 }
        suggestions.getChildAt(0).performClick()
        assertEquals("猫咪侦探社", shadowOf(search).nextStartedActivity.getStringExtra("keyword"))
    }

    @Test
    fun searchedKeywordsShowAsHistoryNewestFirstUntilCleared() {
        AppTest.server()
        val first = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // Precondition: no history is stored when the test starts, so the history header is
        // hidden.
        assertFalse(first.findViewById<View>(R.id.tv_search_history).isShown)
        val input = first.findViewById<TextView>(R.id.et_search)
        // Three submissions, the last repeating the first.
        listOf("星", "旁白", "星").forEach { input.text = it; input.onEditorAction(EditorInfo.IME_ACTION_SEARCH) }

        // A new SearchActivity instance reads the history saved by the first one.
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val history = search.findViewById<ViewGroup>(R.id.history_container)
        assertTrue(search.findViewById<View>(R.id.tv_search_history).isShown)
        // 星 comes first because it was searched last, and it appears only once. A repeated keyword
        // therefore moves to the front instead of being added again.
        assertEquals(listOf("星", "旁白"), (0 until history.childCount).map { (history.getChildAt(it) as TextView).text.toString() })
        history.getChildAt(1).performClick()
        assertEquals("旁白", shadowOf(search).nextStartedActivity.getStringExtra("keyword"))
        search.findViewById<View>(R.id.tv_clear_history).performClick()
        // After clearing, neither the list nor its header is shown.
        assertFalse(history.isShown || search.findViewById<View>(R.id.tv_search_history).isShown)
    }

    @Test
    fun secondPageAppendsOnce() {
        val server = AppTest.server()
        // 25 matching videos: 20 on the first page and 5 on the second.
        server.addVideos("分页样片", 1, 25)
        try {
            val result = search("分页样片")
            val rv = rows(result, 0, 20)
            // Scrolling to the last of the first 20 rows triggers loading of the next page.
            rv.scrollToPosition(19)
            rows(result, 0, 25)
            // Draining the main looper lets any further load run. The count still being 25 shows
            // the second page was not added twice.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(25, rv.adapter!!.itemCount)
        } finally {
            server.removeVideos("分页样片")
        }
    }
}
