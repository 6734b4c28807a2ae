/*
 * Drives a test screen whose three buttons each open the avatar selection dialog in a different
 * state: still loading with no avatars, finished with an empty list, and finished with ten presets
 * plus a preselected id. Every variant passes the same two callbacks, which only raise a short
 * toast naming the chosen avatar or reporting cancellation, so the screen keeps no state of its
 * own.
 */
package com.zalletix.nom.activity

import android.os.Bundle
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.zalletix.nom.R
import com.zalletix.nom.model.PresetAvatar
import com.zalletix.nom.ui.dialog.showAvatarSelectionDialog

class AvatarTestActivity : AppCompatActivity() {
    
    /**
     * The layout must be set before setupViews, since the button lookups there would come back
     * null and the listener calls would throw.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_avatar_test)
        
        setupViews()
    }
    
    /**
     * Each tap calls the matching show method again, with no check for a dialog that is already
     * open.
     */
    private fun setupViews() {
        findViewById<Button>(R.id.btn_show_loading).setOnClickListener {
            showLoadingDialog()
        }
        
        findViewById<Button>(R.id.btn_show_empty).setOnClickListener {
            showEmptyDialog()
        }
        
        findViewById<Button>(R.id.btn_show_with_data).setOnClickListener {
            showDialogWithData()
        }
    }
    
    /**
     * Empty list plus isLoading = true is the case where avatars are still expected; the toast
     * reads avatarName through a safe call because the avatar handed back is nullable.
     */
    private fun showLoadingDialog() {
        showAvatarSelectionDialog(
            avatars = emptyList(),
            isLoading = true,
            onAvatarSelected = { avatar ->
                Toast.makeText(this, "选择了头像: ${avatar?.avatarName}", Toast.LENGTH_SHORT).show()
            },
            onDismiss = {
                Toast.makeText(this, "对话框被取消", Toast.LENGTH_SHORT).show()
            }
        )
    }
    
    /**
     * Same empty list as showLoadingDialog but with isLoading = false, giving the
     * finished-but-empty case.
     */
    private fun showEmptyDialog() {
        showAvatarSelectionDialog(
            avatars = emptyList(),
            isLoading = false,
            onAvatarSelected = { avatar ->
                Toast.makeText(this, "选择了头像: ${avatar?.avatarName}", Toast.LENGTH_SHORT).show()
            },
            onDismiss = {
                Toast.makeText(this, "对话框被取消", Toast.LENGTH_SHORT).show()
            }
        )
    }
    
    /**
     * Ids, trailing numbers and name suffixes all run from 1 to 10 in step, so any id from 1 to 10
     * matches exactly one preset.
     */
    private fun showDialogWithData() {
        val testAvatars = listOf(
            PresetAvatar(1, "https://example.com/avatar1.jpg", "头像1", 1),
            PresetAvatar(2, "https://example.com/avatar2.jpg", "头像2", 2),
            PresetAvatar(3, "https://example.com/avatar3.jpg", "头像3", 3),
            PresetAvatar(4, "https://example.com/avatar4.jpg", "头像4", 4),
            PresetAvatar(5, "https://example.com/avatar5.jpg", "头像5", 5),
            PresetAvatar(6, "https://example.com/avatar6.jpg", "头像6", 6),
            PresetAvatar(7, "https://example.com/avatar7.jpg", "头像7", 7),
            PresetAvatar(8, "https://example.com/avatar8.jpg", "头像8", 8),
            PresetAvatar(9, "https://example.com/avatar9.jpg", "头像9", 9),
            PresetAvatar(10, "https://example.com/avatar10.jpg", "头像10", 10)
        )
        
        // selectedAvatarId 3 matches the third preset, so the dialog opens with that entry already
        // marked as current.
        showAvatarSelectionDialog(
            avatars = testAvatars,
            isLoading = false,
            selectedAvatarId = 3,
            onAvatarSelected = { avatar ->
                Toast.makeText(this, "选择了头像: ${avatar?.avatarName}", Toast.LENGTH_SHORT).show()
            },
            onDismiss = {
                Toast.makeText(this, "对话框被取消", Toast.LENGTH_SHORT).show()
            }
        )
    }
}
