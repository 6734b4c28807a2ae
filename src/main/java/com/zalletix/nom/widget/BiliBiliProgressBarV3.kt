package com.zalletix.nom.widget

import android.content.Context
import android.util.AttributeSet

/**
 * 播放器布局使用的进度条：即基于NiftySlider的BiliBiliProgressBar（小电视滑块、触摸动画、进度监听）
 */
class BiliBiliProgressBarV3 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BiliBiliProgressBar(context, attrs, defStyleAttr)
