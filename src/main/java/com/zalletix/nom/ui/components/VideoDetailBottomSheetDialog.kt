/*
 * Shows a video's detail fields in a bottom sheet. newInstance puts a serializable VideoDetail
 * into the arguments, and onViewCreated reads it back, fills six text views and sets up the close
 * icon. Empty fields show a placeholder, and the description has its HTML tags removed before
 * display.
 */
package com.zalletix.nom.ui.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zalletix.nom.R
import com.zalletix.nom.model.VideoDetail
import com.zalletix.nom.utils.HtmlUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class VideoDetailBottomSheetDialog : BottomSheetDialogFragment() {

    companion object {
        private const val ARG_VIDEO_DETAIL = "video_detail"

        fun newInstance(videoDetail: VideoDetail): VideoDetailBottomSheetDialog {
            return VideoDetailBottomSheetDialog().apply {
                // The detail is kept in the arguments, so a sheet the system recreates shows it
                // again.
                arguments = Bundle().apply { putSerializable(ARG_VIDEO_DETAIL, videoDetail) }
            }
        }
    }

    /**
     * Read from the arguments on every access. The as? cast gives null when the key is missing or
     * holds another type, and then the text views keep whatever the layout defines.
     */
    private val videoDetail: VideoDetail?
        get() = arguments?.getSerializable(ARG_VIDEO_DETAIL) as? VideoDetail

    /**
     * These are assigned in onViewCreated. Because they are lateinit, reading one before the view
     * exists throws.
     */
    private lateinit var ivClose: ImageView
    private lateinit var tvDirector: TextView
    private lateinit var tvYear: TextView
    private lateinit var tvType: TextView
    private lateinit var tvArea: TextView
    private lateinit var tvActors: TextView
    private lateinit var tvContent: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_video_detail_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 设置对话框背景为透明
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // 初始化UI组件
        ivClose = view.findViewById(R.id.iv_close)
        tvDirector = view.findViewById(R.id.tv_director)
        tvYear = view.findViewById(R.id.tv_year)
        tvType = view.findViewById(R.id.tv_type)
        tvArea = view.findViewById(R.id.tv_area)
        tvActors = view.findViewById(R.id.tv_actors)
        tvContent = view.findViewById(R.id.tv_content)

        // 设置关闭按钮点击事件
        ivClose.setOnClickListener {
            dismiss()
        }

        // 显示视频详情
        videoDetail?.let { detail ->
            // 设置导演 - 处理空值
            tvDirector.text = if (detail.vodDirector.isNotEmpty()) detail.vodDirector else "未知"

            // 设置年份 - 处理空值
            tvYear.text = if (detail.vodYear.isNotEmpty()) detail.vodYear else "未知"

            // 设置片型 - 处理空值
            tvType.text = if (detail.vodClass.isNotEmpty()) detail.vodClass else "未知"

            // 设置地区 - 处理空值
            tvArea.text = if (detail.vodArea.isNotEmpty()) detail.vodArea else "未知"

            // 设置主演 - 处理空值
            tvActors.text = if (detail.vodActor.isNotEmpty()) detail.vodActor else "未知"

            // 设置简介 - 使用HtmlUtils移除HTML标签
            val content = if (detail.vodContent.isNotEmpty()) detail.vodContent else "暂无简介"
            // The empty check runs on the raw text before removeHtmlTags, so the placeholder is
            // used only when the raw description is empty.
            tvContent.text = HtmlUtils.removeHtmlTags(content)
        }
    }

    /**
     * Supplies the style the dialog is created with, in place of the default bottom sheet theme.
     */
    override fun getTheme(): Int {
        return R.style.BottomSheetDialogStyle
    }
}
