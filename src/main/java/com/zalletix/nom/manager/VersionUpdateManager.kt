package com.zalletix.nom.manager

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Toast
import com.zalletix.nom.R
import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.databinding.DialogVersionUpdateBinding
import com.zalletix.nom.model.AppVersionData
import com.zalletix.nom.model.AppVersionResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 版本更新：向服务器查询新版本，有新版本时弹出更新对话框
 */
class VersionUpdateManager(private val activity: Activity) {

    companion object {
        private const val TAG = "VersionUpdateManager"
    }

    /**
     * 检查更新；manual 为 true（用户手动检查）时，没有新版本或失败也会提示
     */
    fun checkForUpdate(activity: Activity, manual: Boolean) {
        val currentVersion = try {
            activity.packageManager.getPackageInfo(activity.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
        Log.d(TAG, "检查更新: 当前版本=$currentVersion, manual=$manual")
        if (manual) Toast.makeText(activity, "正在检查更新...", Toast.LENGTH_SHORT).show()
        ApiClient.getApiService().checkAppVersion(currentVersion, activity.packageName).enqueue(object : Callback<AppVersionResponse> {
            override fun onResponse(call: Call<AppVersionResponse>, response: Response<AppVersionResponse>) {
                if (activity.isFinishing || activity.isDestroyed) return
                val data = response.body()?.takeIf { it.code == 1 }?.data
                when {
                    data == null -> if (manual) Toast.makeText(activity, "检查更新失败", Toast.LENGTH_SHORT).show()
                    data.has_update -> showUpdateDialog(activity, data)
                    manual -> Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<AppVersionResponse>, t: Throwable) {
                Log.e(TAG, "检查更新失败", t)
                if (manual && !activity.isFinishing) Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun showUpdateDialog(activity: Activity, data: AppVersionData) {
        val binding = DialogVersionUpdateBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity, R.style.CustomDialog)
        dialog.setContentView(binding.root)
        binding.tvSubtitle.text = "最新版本 ${data.latest_version}"
        binding.tvUpdateContent.text = data.update_message.orEmpty()
        // 强制更新时不能取消
        binding.btnCancel.visibility = if (data.force_update) View.GONE else View.VISIBLE
        dialog.setCancelable(!data.force_update)
        binding.btnCancel.setOnClickListener { dialog.dismiss() }
        binding.btnUpdate.setOnClickListener {
            val url = data.download_url?.takeIf { it.isNotEmpty() } ?: data.app_store_url
            if (url.isNullOrEmpty()) {
                Toast.makeText(activity, "暂无下载地址", Toast.LENGTH_SHORT).show()
            } else {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
            if (!data.force_update) dialog.dismiss()
        }
        dialog.show()
    }
}
