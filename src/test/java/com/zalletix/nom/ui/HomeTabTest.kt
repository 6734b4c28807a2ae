/*
 * Checks the home tab, a category tab and the filter screen, each either hosted in a bare activity
 * or launched from an Intent. Helpers walk the view tree to find shown TextViews by exact text and
 * click the nearest clickable ancestor, so tests can tap items by their labels without knowing row
 * ids. Taps are verified through the Intents the activity starts. List behaviour is verified
 * through adapter counts polled with AppTest.waitFor.
 */
package com.zalletix.nom.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zalletix.nom.AppTest
import com.zalletix.nom.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** 首页推荐页、分类页分页、分类筛选页 */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {

    /**
     * Depth-first collection of every TextView under v, including subclasses such as Button and
     * EditText. A leaf that is a TextView yields itself; any other leaf yields nothing.
     */
    private fun texts(v: View): List<TextView> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull(v as? TextView)

    /**
     * Matches exact text only, and only views that are shown, so hidden copies of the same label
     * are skipped.
     */
    private fun find(root: View, text: String) = texts(root).firstOrNull { it.isShown && it.text.toString() == text }

    /** 点击文字所在的可点击条目 */
    private fun click(view: View) {
        var v = view
        // Climbs through parents until one has a click listener. The label must sit inside some
        // clickable view, because the root's parent is not a View and the cast would throw.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    private fun host(fragment: Fragment): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its view exists when this returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
    }

    @Test
    @Config(qualifiers = "w360dp-h2400dp")
    fun homePageShowsCarouselAndRecommendAndOpensTaps() {
        AppTest.server()
        val activity = host(HomeContentFragment.newInstance())
        val root = activity.window.decorView
        AppTest.waitFor { find(root, "新番上线") != null && find(root, "雨夜追凶") != null && find(root, "更多") != null }
        assertTrue(find(root, "推荐") != null && find(root, "萌酱推荐") != null)

        click(find(root, "雨夜追凶")!!)
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(VideoDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("2", detail.getStringExtra("video_id"))

        click(find(root, "新番上线")!!)
        val ad = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, ad.action)
        // The banner opens a browser Intent to a URL ending in /?ad=1, not an app screen.
        assertTrue(ad.dataString!!.endsWith("/?ad=1"))

        click(find(root, "更多")!!)
        val more = shadowOf(activity).nextStartedActivity
        assertEquals(CategoryFilterActivity::class.java.name, more.component!!.className)
        // The default here is -1, so a missing type_id extra cannot pass as 1.
        assertEquals(1, more.getIntExtra("type_id", -1))
    }

    @Test
    fun categoryPageAppendsSecondPageOnce() {
        // 25 videos in type 99 fill one page of 20 and leave 5 for the second page.
        AppTest.server().addVideos("分页视频", 99, 25)
        try {
            val activity = host(CategoryFragment.newInstance("分页", "99"))
            val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
            // Waits for the first page of results.
            AppTest.waitFor { list.adapter!!.itemCount == 21 } // 筛选头 + 第一页 20 个
            list.scrollBy(0, 20000)
            AppTest.waitFor { list.adapter!!.itemCount > 22 }
            // 26 is 21 plus the remaining 5. Asserting the exact value after the first growth
            // confirms the second page was appended once, not twice.
            assertEquals(26, list.adapter!!.itemCount)
        } finally {
            // Removing the videos in finally keeps them from leaking into other tests even when an
            // assertion fails.
            AppTest.server().removeVideos("分页视频")
        }
    }

    @Test
    fun filterScreenByAreaShowsOnlyThatArea() {
        AppTest.server()
        val intent = Intent(AppTest.context(), CategoryFilterActivity::class.java)
            .putExtra("category_name", "动漫").putExtra("type_id", 4)
        val activity = Robolectric.buildActivity(CategoryFilterActivity::class.java, intent).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.rv_videos)
        val areas = activity.findViewById<LinearLayout>(R.id.container_area)
        // Type 4 shows six videos before filtering, and the area chips must be present before one
        // is tapped.
        AppTest.waitFor { grid.adapter!!.itemCount == 6 && find(areas, "日本") != null }
        find(areas, "日本")!!.performClick()
        AppTest.waitFor { grid.adapter!!.itemCount == 4 && grid.childCount > 0 }
        val infos = texts(grid).filter { it.id == R.id.tv_info }
        // Every visible row's info line must end with the chosen area.
        assertTrue(infos.isNotEmpty() && infos.all { it.text.endsWith("日本") })
    }
}
