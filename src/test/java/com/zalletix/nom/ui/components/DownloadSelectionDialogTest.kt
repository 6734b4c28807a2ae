/*
 * Shows DownloadSelectionDialog for video 1's detail fetched from the test server, ticks the first
 * two episode checkboxes and starts the download. The test then reads DownloadManager's task list
 * and expects tasks for episodes 0 and 1, in that order. Finally it waits up to ten seconds for
 * both tasks to complete with non-empty files on disk.
 */
package com.zalletix.nom.ui.components

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.zalletix.nom.AppTest
import com.zalletix.nom.R
import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.download.DownloadManager
import com.zalletix.nom.model.DownloadStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** 下载选集：选中两集下载，两个文件下载完成 */
@RunWith(RobolectricTestRunner::class)
class DownloadSelectionDialogTest {

    @Test
    fun twoChosenEpisodesDownload() {
        AppTest.server()
        val detail = ApiClient.getApiService().getVideoDetail(1).execute().body()!!.data!!
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = DownloadSelectionDialog.newInstance(detail, 0)
        dialog.show(activity.supportFragmentManager, "download")
        // The null-aware lookups count as 0 while the dialog's view or list is not ready. Two rows
        // are needed before both checkboxes can be clicked.
        AppTest.waitFor { (dialog.view?.findViewById<RecyclerView>(R.id.rv_episodes)?.childCount ?: 0) >= 2 }
        val view = dialog.requireView()
        val list = view.findViewById<RecyclerView>(R.id.rv_episodes)
        list.getChildAt(0).findViewById<View>(R.id.cb_select).performClick()
        list.getChildAt(1).findViewById<View>(R.id.cb_select).performClick()
        val button = view.findViewById<TextView>(R.id.btn_download_all)
        // The button label carries the number of selected episodes.
        assertEquals("下载选中(2)", button.text.toString())
        button.performClick()

        // Tasks are captured right after the click. Their file paths are checked only once the
        // status poll below reports completion.
        val tasks = DownloadManager.getInstance().getAllDownloadTasks().filter { it.videoId == 1 }
        assertEquals(listOf(0, 1), tasks.map { it.episodeIndex })
        AppTest.waitFor(10_000) {
            // Re-reads the task list on each poll, because status changes appear there.
            DownloadManager.getInstance().getAllDownloadTasks().filter { it.videoId == 1 }.all { it.status == DownloadStatus.COMPLETED }
        }
        tasks.forEach { assertTrue(File(it.filePath).length() > 0) }
    }
}
