/*
 * Stacks an ImageView over a platform SeekBar inside a FrameLayout and moves the image so it
 * tracks the bar's progress. The SeekBar's own thumb is replaced with a transparent drawable, so
 * the image serves as the visible thumb. Its position is recomputed on every progress change and
 * once after the first global layout, using the bar's progress, max, width and padding. Progress
 * changes go to one optional callback, and the Float properties round through the SeekBar's
 * integer API.
 */
package com.zalletix.nom.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import com.zalletix.nom.R

class BiliBiliProgressBarV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Both views are assigned in setupViews, which init calls, so they are set before any public
     * method can run.
     */
    private lateinit var seekBar: SeekBar
    private lateinit var biliBiliThumb: ImageView

    // 自定义进度变化回调
    var onProgressChangeListener: ((Float, Boolean) -> Unit)? = null

    init {
        // 初始化视图
        setupViews()
    }

    private fun setupViews() {
        // 1. 创建SeekBar作为进度条basement 使用自定义样式
        seekBar = SeekBar(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            max = 100 // 设置最大进度
            progress = 0 // 初始进度

            // 完全隐藏原生thumb（设置为透明drawable）
            thumb = ContextCompat.getDrawable(context, android.R.color.transparent)
            // 设置自定义progress drawable（已在drawable目录创建）
            progressDrawable = ContextCompat.getDrawable(context, R.drawable.custom_seekbar_progress) // 使用自定义进度样式

            // A SeekBar also calls onProgressChanged for programmatic changes, with fromUser
            // false, so setProgress moves the image and notifies the callback as well.
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    updateThumbPosition() // 进度变化时更新小电视位置
                    // 触发自定义回调，让外部感受到进度变化
                    onProgressChangeListener?.invoke(progress.toFloat(),fromUser)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    // 开始手动拖动时调用
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    // 停止手动拖动时调用
                }
            })
        }

        // 2. 创建小电视ImageView（需提前准备小电视图标资源）
        biliBiliThumb = ImageView(context).apply {
            // The size is 76 raw pixels, not converted from dp, so the image's on-screen size
            // depends on screen density.
            layoutParams = LayoutParams(76, 76) // 小电视 sliderThumb原始尺寸确保与SeekBar尺寸匹配
            setImageResource(R.drawable.bilibili_tv) // 小电视图标资源
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }

        // 3. 将SeekBar和小电视添加到容器中
        addView(seekBar)
        addView(biliBiliThumb)

        // 监听视图布局完成，初始化小电视位置
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first so it runs only once, because before layout
                // every width is 0. After that, positions come only from progress changes.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                updateThumbPosition()
            }
        })
    }

    /**
     * 更新小电视在SeekBar上的位置跟随进度
     */
    private fun updateThumbPosition() {
        // This guards calls that arrive before both views are assigned.
        if (!::seekBar.isInitialized || !::biliBiliThumb.isInitialized) return

        val currentProgress = seekBar.progress
        val maxProgress = seekBar.max

        // A max of 0 would make the ratio NaN or infinite.
        if (maxProgress == 0) return

        // 计算进度百分比
        val progressRatio = currentProgress.toFloat() / maxProgress

        // 计算小电视的X轴位置（跟随thumb移动）
        val seekBarWidth = seekBar.width - seekBar.paddingLeft - seekBar.paddingRight
        val biliBiliThumbWidth = biliBiliThumb.width
        // Example: a width of 500 with 20 padding on each side leaves 460, and subtracting the
        // 76-wide image leaves 384. At progress 50 of 100, x = 20 + 384 × 0.5 = 212, and at 100 of
        // 100 the image's right edge meets the inner right padding.
        val startX = seekBar.paddingLeft.toFloat() // 考虑SeekBar的内边距
        // 小电视按进度比例在轨道可用宽度内移动
        val biliBiliThumbX = startX + (seekBarWidth - biliBiliThumbWidth) * progressRatio

        // 更新小电视位置
        biliBiliThumb.x = biliBiliThumbX
        // Example: a 100-tall bar and a 76-tall image give y = 12, centering the image vertically.
        biliBiliThumb.y = (seekBar.height - biliBiliThumb.height) / 2f // Y轴居中对齐thumb

        Log.d("BiliBiliProgressBarV2", "更新小电视位置: progress=${currentProgress}, ratio=$progressRatio, thumbX=$biliBiliThumbX")
    }

    /**
     * 设置进度
     * @param progress 进度值
     */
    fun setProgress(progress: Int) {
        // The reposition and the callback happen through the SeekBar listener, and only when the
        // value actually changes.
        seekBar.progress = progress
        Log.d("BiliBiliProgressBarV2","setProgress: $progress", )
    }

    /**
     * 获取当前进度
     * @return 当前进度值
     */
    fun getProgress(): Int {
        return seekBar.progress
    }

    /**
     * 设置最大进度
     * @param max 最大进度值
     */
    fun setMax(max: Int) {
        seekBar.max = max
    }

    /**
     * 获取最大进度
     * @return 最大进度值
     */
    fun getMax(): Int {
        return seekBar.max
    }

    /**
     * 设置是否启用SeekBar
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The SeekBar is a child view, so it must be enabled or disabled explicitly to match the
        // wrapper.
        seekBar.isEnabled = enabled
    }
    // ---------------------- 新增浮点型API ----------------------
    /**
     * 设置/获取浮点值当前进度
     */
    var progress: Float
        get() = seekBar.progress.toFloat()
        set(value) { setProgress(value.toInt()) }

    /**
     * 设置/获取浮点值最大进度
     */
    var maxProgress: Float
        get() = seekBar.max.toFloat()
        set(value) { setMax(value.toInt()) }

    /**
     * 设置/获取浮点值最小进度
     */
    var minProgress: Float
        get() = 0f
        set(value) { }
}
