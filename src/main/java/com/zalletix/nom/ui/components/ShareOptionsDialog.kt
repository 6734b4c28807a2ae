/*
 * Shows a bottom sheet with two share actions for one video: copying share text to the clipboard,
 * and opening a poster dialog. Both actions first fetch the share settings from the API. The
 * poster action then fetches the video detail to get a current cover, and uses the cover from the
 * arguments if that request fails or returns no usable data. The title, id and cover travel
 * through newInstance's argument bundle and are read back in onCreate. A separate path draws an
 * 800x1200 poster bitmap, asks for storage permission on older Android versions, saves the image
 * and offers it through the share chooser.
 */
package com.zalletix.nom.ui.components

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

import com.zalletix.nom.R
import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.model.ShareSettings
import com.zalletix.nom.model.ShareSettingsResponse
import com.zalletix.nom.model.VideoDetailResponse
import com.zalletix.nom.model.VideoItem
import com.zalletix.nom.ui.SharePosterDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ShareOptionsDialog : BottomSheetDialogFragment() {

    /**
     * Filled from the argument bundle in onCreate. If no arguments were set, these defaults stay,
     * so the id is 0 and the title and cover are empty.
     */
    private var videoTitle: String = ""
    private var videoId: Int = 0
    private var videoCover: String = ""  // 视频封面

    companion object {
        /**
         * The values are stored in the fragment arguments rather than only in fields, so a sheet
         * the system rebuilds after a configuration change or process restart gets the same video.
         * videoCover is empty when the caller passes none.
         */
        fun newInstance(videoTitle: String, videoId: Int, videoCover: String = ""): ShareOptionsDialog {
            return ShareOptionsDialog().apply {
                arguments = Bundle().apply {
                    putString("video_title", videoTitle)
                    putInt("video_id", videoId)
                    putString("video_cover", videoCover)  // 保存封面URL
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            videoTitle = it.getString("video_title", "")
            videoId = it.getInt("video_id", 0)
            videoCover = it.getString("video_cover", "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_share_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both rows are found by id in dialog_share_options. Each tap starts its own network
        // request, so tapping twice quickly sends two requests.
        val layoutCopyLink = view.findViewById<LinearLayout>(R.id.layout_copy_link)
        val layoutGeneratePoster = view.findViewById<LinearLayout>(R.id.layout_generate_poster)

        layoutCopyLink.setOnClickListener {
            copyShareLink()
        }

        layoutGeneratePoster.setOnClickListener {
            generateSharePoster()
        }
    }

    private fun copyShareLink() {
        // The callback can run after the sheet is dismissed; it then returns early, because
        // the fragment is no longer attached.
        ApiClient.apiService.getShareSettings().enqueue(object : Callback<ShareSettingsResponse> {
            override fun onResponse(call: Call<ShareSettingsResponse>, response: Response<ShareSettingsResponse>) {
                if (!isAdded) return
                if (response.isSuccessful) {
                    val shareData = response.body()
                    // Only code 1 with a non-null data block counts as success. The ?. sends a
                    // null body into the else branch as well, which shows the no-content toast.
                    if (shareData?.code == 1 && shareData.data != null) {
                        val content = shareData.data.content
                        val shareUrl = shareData.data.share_url

                        // Content and URL are joined by one newline, so they paste as two lines:
                        // the content first, then the URL.
                        val shareText = "$content\n$shareUrl"

                        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip = ClipData.newPlainText("分享链接", shareText)
                        clipboard.setPrimaryClip(clip)

                        Toast.makeText(requireContext(), "分享链接已复制到剪贴板", Toast.LENGTH_SHORT).show()
                        // The sheet closes only after a successful copy. After an error toast it
                        // stays open, so the user can tap again.
                        dismiss()
                    } else {
                        Toast.makeText(requireContext(), "暂无分享内容", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(requireContext(), "获取分享设置失败", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<ShareSettingsResponse>, t: Throwable) {
                if (!isAdded) return
                Toast.makeText(requireContext(), "网络请求失败: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun generateSharePoster() {
        ApiClient.apiService.getShareSettings().enqueue(object : Callback<ShareSettingsResponse> {
            override fun onResponse(call: Call<ShareSettingsResponse>, response: Response<ShareSettingsResponse>) {
                if (!isAdded) return
                if (response.isSuccessful) {
                    val shareData = response.body()
                    if (shareData?.code == 1 && shareData.data != null) {
                        // Held so that the detail callback and the fallback both build the poster
                        // from the same share settings.
                        val shareContent = shareData.data

                        // 获取视频详情以获取最新的封面信息
                        ApiClient.apiService.getVideoDetail(videoId)
                            .enqueue(object : Callback<VideoDetailResponse> {
                                override fun onResponse(
                                    call: Call<VideoDetailResponse>,
                                    response: Response<VideoDetailResponse>
                                ) {
                                    if (!isAdded) return
                                    // Success needs a 2xx status, code 1 and a data object. Any
                                    // other response falls back to
                                    // showPosterDialogWithCurrentData, which uses the cover passed
                                    // to newInstance.
                                    if (response.isSuccessful && response.body()?.code == 1 && response.body()?.data != null) {
                                        val detailData = response.body()?.data
                                        // The cover from the detail response takes the place of
                                        // the one passed to newInstance, so the poster shows the
                                        // server's current cover.
                                        val cover = detailData?.vodPic

                                        // 创建视频项
                                        val videoItem = VideoItem(
                                            vodId = videoId.toString(),
                                            vodName = videoTitle,
                                            vodPic = cover
                                        )

                                        // 生成海报
                                        SharePosterDialog(
                                            context = requireContext(),
                                            videoItem = videoItem,
                                            shareUrl = shareContent.share_url,
                                            shareContent = shareContent.title
                                        ).show()

                                        // The sheet is dismissed right after the poster dialog is
                                        // shown, the same as in the fallback path.
                                        dismiss()
                                    } else {
                                        // 如果获取详情失败，使用原有数据
                                        showPosterDialogWithCurrentData(shareContent)
                                    }
                                }

                                // A network error on the detail request shows no message. The
                                // poster still opens, using the cover from the arguments.
                                override fun onFailure(call: Call<VideoDetailResponse>, t: Throwable) {
                                    if (!isAdded) return
                                    // 出错时使用原有数据
                                    showPosterDialogWithCurrentData(shareContent)
                                }
                        })
                    } else {
                        Toast.makeText(requireContext(), "暂无分享内容", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(requireContext(), "获取分享设置失败", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<ShareSettingsResponse>, t: Throwable) {
                if (!isAdded) return
                Toast.makeText(requireContext(), "网络请求失败: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * This is the fallback for a failed or unusable detail request. It builds the same VideoItem
     * with the cover given to newInstance, which may be empty, then shows the poster dialog and
     * closes this sheet.
     */
    private fun showPosterDialogWithCurrentData(shareContent: ShareSettings) {
        // 创建视频项
        val videoItem = VideoItem(
            vodId = videoId.toString(),
            vodName = videoTitle,
            vodPic = videoCover  // 使用传入的封面URL
        )

        // 生成海报
        SharePosterDialog(
            context = requireContext(),
            videoItem = videoItem,
            shareUrl = shareContent.share_url,
            shareContent = shareContent.title
        ).show()

        dismiss()
    }

    /**
     * On Android 10 and later the image is drawn at once. On older versions it checks
     * WRITE_EXTERNAL_STORAGE; if that is missing, it stores the URL and content and asks for the
     * permission, and the launcher's callback does the drawing.
     */
    private fun checkPermissionAndGeneratePoster(shareUrl: String, content: String) {
        // Android 10 (API 29) 之后使用分区存储，不需要存储权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            generatePosterImage(shareUrl, content)
        } else if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED) {
            generatePosterImage(shareUrl, content)
        } else {
            pendingShareData = Pair(shareUrl, content)
            requestPermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * Holds the URL and content while the permission prompt is open, because the launcher callback
     * receives only the grant result.
     */
    private var pendingShareData: Pair<String, String>? = null

    /**
     * Registering in a property initializer happens while the fragment is constructed, which
     * satisfies the Activity Result API rule that registration must come before the fragment is
     * created.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            pendingShareData?.let { (shareUrl, content) ->
                generatePosterImage(shareUrl, content)
            }
        } else {
            // A denial only shows a toast and no poster is drawn.
            Toast.makeText(requireContext(), "需要存储权限才能保存海报", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Draws on an 800x1200 ARGB_8888 bitmap from top to bottom: a grey background, an orange
     * header bar 120 pixels tall with centred white text, the wrapped title, the content lines,
     * and two footer lines placed from the bottom edge. Any exception thrown here ends in a toast.
     */
    private fun generatePosterImage(shareUrl: String, content: String) {
        try {
            val width = 800
            val height = 1200

            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            canvas.drawColor(Color.parseColor("#F5F5F5"))

            val paint = Paint().apply {
                isAntiAlias = true
                // With CENTER alignment, the x given to drawText is the middle of the text, so
                // width / 2f centres every line on the canvas.
                textAlign = Paint.Align.CENTER
            }

            paint.color = Color.parseColor("#FF9800")
            canvas.drawRect(0f, 0f, width.toFloat(), 120f, paint)

            paint.color = Color.WHITE
            paint.textSize = 48f
            paint.typeface = Typeface.DEFAULT_BOLD
            canvas.drawText("角海社区", width / 2f, 80f, paint)

            paint.color = Color.parseColor("#333333")
            paint.textSize = 56f
            paint.typeface = Typeface.DEFAULT_BOLD

            // Title lines may be up to 700 pixels wide (800 minus 100), which leaves a margin on
            // each side.
            val wrappedLines = wrapText(videoTitle, paint, width - 100f)
            // The first title line's baseline is 250, and each further line sits 70 lower. With a
            // two-line title the baselines are 250 and 320, textY ends at 390, and the first
            // content line lands at 440.
            var textY = 250f
            for (line in wrappedLines) {
                canvas.drawText(line, width / 2f, textY, paint)
                textY += 70f
            }

            paint.textSize = 36f
            paint.typeface = Typeface.DEFAULT
            paint.color = Color.parseColor("#666666")

            val contentLines = content.split("\n")
            textY += 50f
            for (line in contentLines) {
                // Blank content lines are skipped and take no vertical space. Content lines are
                // drawn as they are, without wrapping.
                if (line.isNotBlank()) {
                    canvas.drawText(line, width / 2f, textY, paint)
                    textY += 50f
                }
            }

            paint.textSize = 32f
            paint.color = Color.parseColor("#333333")
            // The footer uses fixed baselines at 900 and 1100 (height minus 300 and minus 100), no
            // matter how far the content went.
            canvas.drawText("扫描二维码，立即观看", width / 2f, height - 300f, paint)

            paint.textSize = 24f
            paint.color = Color.parseColor("#999999")
            canvas.drawText(shareUrl, width / 2f, height - 100f, paint)

            saveBitmapAndShare(bitmap)

        } catch (e: Exception) {
            Toast.makeText(requireContext(), "生成海报失败: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Greedy word wrap on single spaces: words join the current line while it measures within
     * maxWidth. With maxWidth 700, if "A B" measures 650 and "A B C" measures 760, "A B" is
     * emitted and C starts the next line. A word too wide for an empty line is emitted alone. Text
     * without spaces is one word and so one line, whatever its width. Empty text gives an empty
     * list.
     */
    private fun wrapText(text: String, paint: Paint, maxWidth: Float): List<String> {
        val lines = mutableListOf<String>()
        val words = text.split(" ")
        var currentLine = ""

        for (word in words) {
            val testLine = if (currentLine.isEmpty()) word else "$currentLine $word"
            val testWidth = paint.measureText(testLine)

            if (testWidth <= maxWidth) {
                currentLine = testLine
            } else {
                if (currentLine.isNotEmpty()) {
                    lines.add(currentLine)
                    currentLine = word
                } else {
                    lines.add(word)
                }
            }
        }
        if (currentLine.isNotEmpty()) {
            lines.add(currentLine)
        }

        return lines
    }

    /**
     * insertImage writes the bitmap to the shared image collection and returns its content URI as
     * a string, or null if the insert fails. The URI is parsed and sent with ACTION_SEND through a
     * chooser, with read access granted to the receiving app, and the sheet closes once the
     * chooser starts.
     */
    private fun saveBitmapAndShare(bitmap: Bitmap) {
        try {
            val insertedUri = MediaStore.Images.Media.insertImage(
                requireContext().contentResolver,
                bitmap,
                "分享海报_$videoTitle",
                "视频分享海报"
            )

            if (insertedUri != null) {
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "image/*"
                    putExtra(Intent.EXTRA_STREAM, Uri.parse(insertedUri))
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                startActivity(Intent.createChooser(shareIntent, "分享海报"))
                dismiss()
            } else {
                Toast.makeText(requireContext(), "保存图片失败", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Toast.makeText(requireContext(), "分享失败: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }
}
