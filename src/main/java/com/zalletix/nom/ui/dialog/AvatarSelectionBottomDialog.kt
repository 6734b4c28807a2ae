/*
 * Shows a dialog anchored to the bottom of the screen with a three-column grid of preset avatars,
 * where a single tap picks an avatar, confirms it and closes the dialog. onCreate inflates the
 * layout, then sets up the window, binds views, builds the grid adapter, attaches listeners and
 * chooses which of the loading, empty or grid panels is visible. The companion show and the
 * Activity extension build and show the dialog in one call and return it, so a caller can later
 * pass fresh data to updateAvatars. A tap runs onAvatarSelected, then onConfirm, then dismiss.
 */
package com.zalletix.nom.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalletix.nom.R
import com.zalletix.nom.adapter.PresetAvatarAdapter
import com.zalletix.nom.model.PresetAvatar
import com.zalletix.nom.utils.GridSpacingItemDecoration

class AvatarSelectionBottomDialog(
    context: Context,
    private val avatars: List<PresetAvatar>,
    private val isLoading: Boolean = false,
    private val selectedAvatarId: Int? = null,
    private val onAvatarSelected: (PresetAvatar) -> Unit = {},
    private val onConfirm: (PresetAvatar) -> Unit,
    private val onDismiss: () -> Unit = {}
) : Dialog(context, R.style.BottomDialogStyle) {

    private lateinit var ivClose: ImageView
    private lateinit var rvAvatars: RecyclerView
    private lateinit var layoutEmpty: LinearLayout
    private lateinit var layoutLoading: LinearLayout

    private lateinit var avatarAdapter: PresetAvatarAdapter

    // Holds the avatar that was last tapped or that matched selectedAvatarId. It stays null if
    // neither has happened, including when the id matches no list entry.
    private var selectedAvatar: PresetAvatar? = null

    // setContentView must come before initViews, because findViewById searches the inflated
    // layout. initViews must run before the later steps, because they read the lateinit views it
    // assigns.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_avatar)

        setupWindow()
        initViews()
        setupRecyclerView()
        setupListeners()
        updateUI()
    }

    private fun setupWindow() {
        window?.apply {
            setGravity(Gravity.BOTTOM)

            // Spans the full screen width and sizes the height to the content, so the sheet sits
            // flush along the bottom edge.
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )

            setWindowAnimations(R.style.BottomDialogAnimation)

            // Dim the content behind the dialog
            setDimAmount(0.5f)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    private fun initViews() {
        layoutLoading = findViewById(R.id.layout_loading)
        layoutEmpty = findViewById(R.id.layout_empty)
        rvAvatars = findViewById(R.id.rv_avatars)
        ivClose = findViewById(R.id.iv_close)
    }

    private fun setupRecyclerView() {
        val gridLayoutManager = GridLayoutManager(context, 3)
        rvAvatars.layoutManager = gridLayoutManager

        // Kept equal to the three columns given to the GridLayoutManager above, so the spacing
        // decoration and the layout use the same column count.
        val spanCount = 3
        val spacing = context.resources.getDimensionPixelSize(R.dimen.avatar_grid_spacing)
        val includeEdge = true
        val itemDecoration = GridSpacingItemDecoration(spanCount, spacing, includeEdge)
        rvAvatars.addItemDecoration(itemDecoration)

        rvAvatars.isNestedScrollingEnabled = false

        // There is no separate confirm step: a tap calls both callbacks in turn and then closes
        // the dialog. Closing also fires the dismiss listener, so onDismiss runs after onConfirm.
        avatarAdapter = PresetAvatarAdapter(avatars) { avatar ->
            selectedAvatar = avatar
            onAvatarSelected(avatar)

            onConfirm(avatar)
            dismiss()
        }

        // Marks the preselected avatar in the adapter and mirrors it into selectedAvatar. Avatars
        // are matched by id, not by list position.
        if (selectedAvatarId != null) {
            avatarAdapter.setSelectedAvatar(selectedAvatarId!!)
            selectedAvatar = avatars.find { it.id == selectedAvatarId }
        }

        rvAvatars.adapter = avatarAdapter
    }

    private fun setupListeners() {
        ivClose.setOnClickListener {
            onDismiss()
            dismiss()
        }

        // Back presses and outside touches are reported through this cancel listener, which runs
        // onDismiss.
        setOnCancelListener {
            onDismiss()
        }

        // Fires on every way the dialog closes, including a tap on an avatar and a tap on the
        // close icon.
        setOnDismissListener {
            onDismiss()
        }
    }

    // Exactly one panel is visible, checked in priority order. For example, isLoading = true with
    // five avatars still shows the loading panel, and isLoading = false with an empty list shows
    // the empty panel.
    private fun updateUI() {
        if (isLoading) {
            layoutLoading.visibility = View.VISIBLE
            layoutEmpty.visibility = View.GONE
            rvAvatars.visibility = View.GONE
        } else if (avatars.isEmpty()) {
            layoutLoading.visibility = View.GONE
            layoutEmpty.visibility = View.VISIBLE
            rvAvatars.visibility = View.GONE
        } else {
            layoutLoading.visibility = View.GONE
            layoutEmpty.visibility = View.GONE
            rvAvatars.visibility = View.VISIBLE
        }
    }

    companion object {
        fun show(
            context: Context,
            avatars: List<PresetAvatar>,
            isLoading: Boolean = false,
            selectedAvatarId: Int? = null,
            onAvatarSelected: (PresetAvatar) -> Unit = {},
            onConfirm: (PresetAvatar) -> Unit,
            onDismiss: () -> Unit = {}
        ): AvatarSelectionBottomDialog {
            val dialog = AvatarSelectionBottomDialog(
                context = context,
                avatars = avatars,
                isLoading = isLoading,
                selectedAvatarId = selectedAvatarId,
                onAvatarSelected = onAvatarSelected,
                onConfirm = onConfirm,
                onDismiss = onDismiss
            )
            dialog.show()
            return dialog
        }
    }

    // Must be called only after onCreate has run, for example after show(), because it writes to
    // lateinit views. An empty newAvatars keeps the old adapter attached but hides the grid,
    // unless loading is true.
    fun updateAvatars(newAvatars: List<PresetAvatar>, loading: Boolean = false) {
        if (newAvatars.isNotEmpty()) {
            // Builds a fresh adapter rather than updating the existing one, and repeats the same
            // tap behaviour and preselection as setupRecyclerView.
            avatarAdapter = PresetAvatarAdapter(newAvatars) { avatar ->
                selectedAvatar = avatar
                onAvatarSelected(avatar)
                onConfirm(avatar)
                dismiss()
            }

            if (selectedAvatarId != null) {
                avatarAdapter.setSelectedAvatar(selectedAvatarId!!)
                selectedAvatar = newAvatars.find { it.id == selectedAvatarId }
            }

            rvAvatars.adapter = avatarAdapter
        }

        if (loading) {
            layoutLoading.visibility = View.VISIBLE
            layoutEmpty.visibility = View.GONE
            rvAvatars.visibility = View.GONE
        } else if (newAvatars.isEmpty()) {
            layoutLoading.visibility = View.GONE
            layoutEmpty.visibility = View.VISIBLE
            rvAvatars.visibility = View.GONE
        } else {
            layoutLoading.visibility = View.GONE
            layoutEmpty.visibility = View.GONE
            rvAvatars.visibility = View.VISIBLE
        }
    }
}

/**
 * Uses the Activity as the dialog context. Unlike the constructor and the companion show,
 * onConfirm here defaults to a no-op.
 */
fun Activity.showAvatarSelectionDialog(
    avatars: List<PresetAvatar>,
    isLoading: Boolean = false,
    selectedAvatarId: Int? = null,
    onAvatarSelected: (PresetAvatar) -> Unit = {},
    onConfirm: (PresetAvatar) -> Unit = {},
    onDismiss: () -> Unit = {}
): AvatarSelectionBottomDialog {
    return AvatarSelectionBottomDialog.show(
        context = this,
        avatars = avatars,
        isLoading = isLoading,
        selectedAvatarId = selectedAvatarId,
        onAvatarSelected = onAvatarSelected,
        onConfirm = onConfirm,
        onDismiss = onDismiss
    )
}
