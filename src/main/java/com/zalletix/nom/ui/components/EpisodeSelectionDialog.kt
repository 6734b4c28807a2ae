/*
 * Shows a bottom sheet that lists episode names, marks the current one and scrolls to it, then
 * reports the tapped position back and closes. newInstance fills plain fields. onViewCreated
 * builds the list and close button from those fields. onStart resizes the window and expands the
 * sheet each time the dialog starts. The view binding is valid only between onCreateView and
 * onDestroyView.
 */
package com.zalletix.nom.ui.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalletix.nom.R
import com.zalletix.nom.databinding.DialogEpisodeSelectionBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class EpisodeSelectionDialog : BottomSheetDialogFragment() {

    private var _binding: DialogEpisodeSelectionBinding? = null
    /**
     * Reading binding outside that window throws, so use it only from view callbacks before
     * onDestroyView.
     */
    private val binding get() = _binding!!
    
    private var episodes: List<String> = emptyList()
    private var currentEpisodeIndex: Int = 0
    private var vodPic: String? = null
    /**
     * Receives the zero-based position in episodes; if it is null, a tap only closes the sheet.
     */
    private var onEpisodeSelected: ((Int) -> Unit)? = null

    companion object {
        fun newInstance(
            episodes: List<String>,
            currentEpisodeIndex: Int,
            vodPic: String? = null,
            onEpisodeSelected: (Int) -> Unit
        ): EpisodeSelectionDialog {
            // The values go straight into fields rather than a Bundle, which is why onCreate
            // closes a recreated instance.
            return EpisodeSelectionDialog().apply {
                this.episodes = episodes
                this.currentEpisodeIndex = currentEpisodeIndex
                this.vodPic = vodPic
                this.onEpisodeSelected = onEpisodeSelected
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The episodes and the callback live only in fields, so a sheet the system recreates is
        // closed; the episode button opens a full one again.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogEpisodeSelectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        setupRecyclerView()
        setupCloseButton()
        
        setupDialogHeight()
    }

    override fun onStart() {
        super.onStart()
        
        // Dialog takes 70% of the screen height, fully expanded
        val displayMetrics = resources.displayMetrics
        // For example, a 2000 px tall display gives a 1400 px sheet.
        val height = (displayMetrics.heightPixels * 0.7).toInt()
        
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            height
        )
        
        val bottomSheetDialog = dialog as? BottomSheetDialog
        val behavior = bottomSheetDialog?.behavior
        
        behavior?.apply {
            // A peek height equal to the window height gives the sheet no smaller resting height
            // than the one it opens at.
            peekHeight = height
            state = BottomSheetBehavior.STATE_EXPANDED
            isDraggable = true
        }
    }

    private fun setupRecyclerView() {
        // The caller is told the position first, and only then does the sheet close.
        val adapter = EpisodeAdapter(episodes, currentEpisodeIndex, vodPic) { position ->
            onEpisodeSelected?.invoke(position)
            dismiss()
        }
        
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@EpisodeSelectionDialog.context)
            this.adapter = adapter
            
            // Jumps without animation, so the current episode is already in view when the sheet
            // opens.
            scrollToPosition(currentEpisodeIndex)
        }
    }

    private fun setupCloseButton() {
        binding.ivClose.setOnClickListener {
            dismiss()
        }
    }

    private fun setupDialogHeight() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the reference is dropped so that the old view tree
        // is not kept.
        _binding = null
    }

    override fun getTheme(): Int {
        return R.style.TransparentBottomSheetDialogStyle
    }
}
