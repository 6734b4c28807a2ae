/*
 * Renders an AlertDialog for picking a preset avatar. The caller owns the list, the loading flag
 * and the selected id, so a tap only reports the avatar through onAvatarSelect, and the highlight
 * moves only when the caller passes a new selectedAvatarId. Confirm looks that id up in the
 * current list and passes the match, or null when nothing is selected or the id is not in the
 * list.
 */
package com.zalletix.nom.ui.compose

import android.widget.ImageView
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.zalletix.nom.R
import com.zalletix.nom.model.PresetAvatar
import com.zalletix.nom.utils.ImageLoader

/**
 * 预设头像选择对话框：三列网格，点选标记头像，确定时把选中的头像（可能为空）交给 onConfirm
 */
@Composable
fun AvatarSelectionDialog(
    avatars: List<PresetAvatar>,
    isLoading: Boolean,
    selectedAvatarId: Int?,
    onAvatarSelect: (PresetAvatar) -> Unit,
    onConfirm: (PresetAvatar?) -> Unit,
    onDismiss: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("选择头像") },
        text = {
            Box(Modifier.fillMaxWidth().height(300.dp), contentAlignment = Alignment.Center) {
                // Loading wins over content: while isLoading is true the spinner shows even if
                // avatars is non-empty.
                when {
                    isLoading -> CircularProgressIndicator()
                    avatars.isEmpty() -> Text("暂无可选头像")
                    else -> LazyVerticalGrid(columns = GridCells.Fixed(3)) {
                        // Keying by id ties each cell to its avatar across list changes; duplicate
                        // ids make the lazy grid throw.
                        items(avatars, key = { it.id }) { avatar ->
                            AvatarCell(avatar, avatar.id == selectedAvatarId) { onAvatarSelect(avatar) }
                        }
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = { onConfirm(avatars.find { it.id == selectedAvatarId }) }) { Text("确定") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("取消") }
        }
    )
}

@Composable
private fun AvatarCell(avatar: PresetAvatar, selected: Boolean, onClick: () -> Unit) {
    Column(
        modifier = Modifier.padding(6.dp).clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Unselected cells still draw a transparent ring, so selected and unselected avatars keep
        // the same size.
        val ring = if (selected) MaterialTheme.colorScheme.primary else Color.Transparent
        // factory creates the ImageView once, while update runs again on recomposition and reloads
        // avatarUrl through ImageLoader, passing R.drawable.tx for both drawable arguments.
        AndroidView(
            factory = { ImageView(it).apply { scaleType = ImageView.ScaleType.CENTER_CROP } },
            update = { ImageLoader.load(it.context, avatar.avatarUrl, it, R.drawable.tx, R.drawable.tx) },
            modifier = Modifier.size(64.dp).clip(CircleShape).border(3.dp, ring, CircleShape)
        )
        Text(avatar.avatarName, style = MaterialTheme.typography.bodySmall)
    }
}
