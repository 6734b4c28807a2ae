/*
 * Shows a dialog of preset avatars fetched from the server once and reports the user's confirmed
 * choice or dismissal to the caller. Local Compose state holds the list, a loading flag, the
 * pending selection and whether the dialog is visible, and loadPresetAvatars fills the first two
 * through its callbacks. Tapping an avatar only records it, confirming passes it to
 * onAvatarSelected, and both confirm and dismiss hide the dialog. The JvmName annotation fixes the
 * name of the generated class that holds these functions.
 */
@file:JvmName("AvatarSelectionActivityKt")

package com.zalletix.nom.ui.compose

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.model.PresetAvatar
import com.zalletix.nom.model.PresetAvatarsResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Composable
fun AvatarSelectionScreen(
    onAvatarSelected: (PresetAvatar) -> Unit,
    onDismiss: () -> Unit
) {
    // Stays empty until the load finishes, and also stays empty when the load fails.
    var avatars by remember { mutableStateOf<List<PresetAvatar>>(emptyList()) }
    var isLoading by remember { mutableStateOf(true) }
    // Holds the tapped avatar only, and nothing is sent until confirm.
    var selectedAvatar by remember { mutableStateOf<PresetAvatar?>(null) }
    var showDialog by remember { mutableStateOf(true) }
    
    val context = LocalContext.current

    // Keyed on Unit, so the request is made once when the screen enters composition and not again
    // on recomposition. The callbacks later write the state from Retrofit's callback.
    LaunchedEffect(Unit) {
        loadPresetAvatars(
            onSuccess = { list ->
                avatars = list
                isLoading = false
            },
            onError = { msg ->
                isLoading = false
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
            }
        )
    }

    // Once either confirm or dismiss sets this to false, the screen renders nothing.
    if (showDialog) {
        AvatarSelectionDialog(
            avatars = avatars,
            isLoading = isLoading,
            selectedAvatarId = selectedAvatar?.id,
            onAvatarSelect = { 
                selectedAvatar = it
            },
            onConfirm = { avatar ->
                if (avatar != null) {
                    onAvatarSelected(avatar)
                    showDialog = false
                } else {
                    // Confirming with nothing tapped only shows this toast, and the dialog stays
                    // open.
                    Toast.makeText(context, "请选择一个头像", Toast.LENGTH_SHORT).show()
                }
            },
            onDismiss = {
                showDialog = false
                onDismiss()
            }
        )
    }
}

private fun loadPresetAvatars(
    onSuccess: (List<PresetAvatar>) -> Unit,
    onError: (String) -> Unit
) {
    ApiClient.getApiService().getPresetAvatars()
        .enqueue(object : Callback<PresetAvatarsResponse> {
            override fun onResponse(call: Call<PresetAvatarsResponse>, response: Response<PresetAvatarsResponse>) {
                if (response.isSuccessful) {
                    val res = response.body()
                    if (res != null && res.code == 1) {
                        // A successful body with null data becomes an empty list, so loading ends
                        // with no avatars instead of an error.
                        onSuccess(res.data ?: emptyList())
                    } else {
                        onError(res?.message ?: "获取头像列表失败")
                    }
                } else {
                    // Any non-2xx status reports this generic message without reading the body.
                    onError("网络请求失败")
                }
            }

            override fun onFailure(call: Call<PresetAvatarsResponse>, t: Throwable) {
                onError("网络连接失败")
            }
        })
}
