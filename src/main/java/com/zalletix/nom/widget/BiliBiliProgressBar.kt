/*
 * Wraps a NiftySlider in a FrameLayout and uses a BiliBiliDrawable as its thumb, with an
 * AnimationEffect bridging the slider and the drawable. The init block builds the slider with a
 * 0–100 range, attaches the effect (whose end callback starts the drawable's blink), installs the
 * drawable as the thumb and applies the starting tints. Each slider value change is first copied
 * into the drawable's currentStateValue and then forwarded to the single progress listener, while
 * touch start and stop go to their own single listeners. The color and size properties push every
 * new value straight into the slider or the effect.
 */
package com.zalletix.nom.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.toColorInt
import com.zalletix.nom.slider.NiftySlider
import com.zalletix.nom.slider.getDp
import com.zalletix.nom.slider.drawable.BiliBiliDrawable
import com.zalletix.nom.slider.effect.AnimationEffect

/**
 * 纯NiftySlider实现的BiliBili进度条，所有交互都通过NiftySlider原生API
 * 自定义BiliBiliDrawable内部只负责动画和显示
 */
open class BiliBiliProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // 自定义BiliBiliDrawable（支持高度动画）
    private val customDrawable = BiliBiliDrawable()
    // NiftySlider实例
    private val niftySlider: NiftySlider
    // 效果处理类（桥接动画值与Drawable属性）
    private val animEffect: AnimationEffect

    // 配置属性
    var trackColor: Int = "#ff6699".toColorInt()
        set(value) { field = value; niftySlider.trackTintList = ColorStateList.valueOf(value) }
    /**
     * 153 of 255 alpha leaves this white about 60% opaque, and the halo's 51 below about 20%. A
     * property initializer writes the backing field without running the setter, so these starting
     * values reach the slider only through the copies in init.
     */
    var trackColorInactive: Int = ColorUtils.setAlphaComponent(Color.WHITE, 153)
        set(value) { field = value; niftySlider.trackInactiveTintList = ColorStateList.valueOf(value) }
    var haloColor: Int = ColorUtils.setAlphaComponent(Color.WHITE, 51)
        set(value) { field = value; niftySlider.haloTintList = ColorStateList.valueOf(value) }
    /**
     * The setter forwards to animEffect, which must already exist, so it only works after init;
     * the starting value is copied into the effect in init.
     */
    var animDuration: Long = 300
        set(value) { field = value; animEffect.animDuration = value }
    // 动画高度参数（默认值：用dp转换，避免硬编码）
    var srcTrackHeight: Int = 4.getDp()
        set(value) { field = value; animEffect.srcTrackHeight = value }
    /**
     * Each src value pairs with a target value (4dp to 12dp for the track, 10dp to 12dp for the
     * thumb radius), and both are handed to animEffect unchanged.
     */
    var srcThumbRadius: Int = 10.getDp()
        set(value) { field = value; animEffect.srcThumbRadius = value }
    var targetTrackHeight: Int = 12.getDp()
        set(value) { field = value; animEffect.targetTrackHeight = value }
    var targetThumbRadius: Int = 12.getDp()
        set(value) { field = value; animEffect.targetThumbRadius = value }

    // 外部监听回调
    private var onProgressChangeListener: ((progress: Float, fromUser: Boolean) -> Unit)? = null
    /**
     * Each listener slot holds at most one callback; the setters below replace it rather than
     * adding to it.
     */
    private var onStartTrackingListener: (() -> Unit)? = null
    private var onStopTrackingListener: (() -> Unit)? = null

    init {
        // 初始化NiftySlider
        // The slider gets no attributes: the id, background and padding given in XML belong to
        // this wrapper alone.
        niftySlider = NiftySlider(context, null).apply {
            // -1 is MATCH_PARENT, so the slider spans the wrapper's width at a fixed 64dp height.
            layoutParams = LayoutParams(-1, 64.getDp())
            // The range stays 0–100 until maxProgress, minProgress or setMax changes it.
            valueFrom = 0f
            valueTo = 100f
            value = 0f
        }

        // 为Drawable设置Callback：关联到NiftySlider，用于触发重绘
        customDrawable.callback = niftySlider

        // 初始化AnimationEffect
        animEffect = AnimationEffect(niftySlider).apply {
            // These copies are needed because the property initializers never ran their setters,
            // so animEffect would otherwise hold its own defaults.
            animDuration = this@BiliBiliProgressBar.animDuration
            srcTrackHeight = this@BiliBiliProgressBar.srcTrackHeight
            srcThumbRadius = this@BiliBiliProgressBar.srcThumbRadius
            targetTrackHeight = this@BiliBiliProgressBar.targetTrackHeight
            targetThumbRadius = this@BiliBiliProgressBar.targetThumbRadius
            setAnimationListener(object : AnimationEffect.OnAnimationChangeListener {
                override fun onEnd(slider: NiftySlider) {
                    // The blink starts each time the effect reports that an animation has
                    // finished, with no check on whether the user is still touching.
                    customDrawable.startBlinkAnim()
                }
            })
        }
        // The effect is attached only after all of its fields and its listener are set, so it
        // never runs with the defaults.
        niftySlider.setEffect(animEffect)

        // 绑定Drawable和样式
        niftySlider.setThumbCustomDrawable(customDrawable)
        // The 48dp by 48dp thumb fits inside the 64dp slider height set above.
        niftySlider.setThumbWidthAndHeight(
            48.getDp(),
            48.getDp(),
            24.getDp()
        )
        // Tints are applied directly here for the same reason as in the animEffect block: the
        // initializers skipped the setters.
        niftySlider.trackTintList = ColorStateList.valueOf(trackColor)
        niftySlider.trackInactiveTintList = ColorStateList.valueOf(trackColorInactive)
        niftySlider.haloTintList = ColorStateList.valueOf(haloColor)

        // 进度变化回调，识别用户拖动
        // 用户拖动Slider时，会触发value变化且fromUser=true
        niftySlider.addOnValueChangeListener { slider, value, fromUser ->
            // 更新Drawable的进度值
            customDrawable.currentStateValue = value
            // This fires for programmatic changes too, not only drags, so the log runs on every
            // value update.
            Log.d("BiliBiliProgressBar", "监听器触发: value=$value, fromUser=$fromUser, drawable.currentStateValue=${customDrawable.currentStateValue}")
            // fromUser is passed through as the slider reports it, so callers can tell drags from
            // setProgress or progress assignments.
            onProgressChangeListener?.invoke(value, fromUser)
        }

        // 触摸开始回调（用户开始拖动）
        niftySlider.addOnSliderTouchStartListener {
            onStartTrackingListener?.invoke()
        }

        // 触摸结束回调（用户松手）
        niftySlider.addOnSliderTouchStopListener {
            onStopTrackingListener?.invoke()
        }

        // The slider is added only after its effect, thumb and listeners are in place.
        addView(niftySlider)
    }

    // ---------------------- 公共API（直接操作NiftySlider）----------------------
    /**
     * 设置/获取当前进度（直接关联NiftySlider的value）
     */
    var progress: Float
        get() = niftySlider.value
        set(value) { niftySlider.setValue(value) }

    /**
     * 设置/获取最大进度（NiftySlider的valueTo）
     */
    var maxProgress: Float
        get() = niftySlider.valueTo
        set(value) { niftySlider.valueTo = value }

    /**
     * 设置最小进度（NiftySlider的valueFrom）
     */
    var minProgress: Float
        get() = niftySlider.valueFrom
        set(value) { niftySlider.valueFrom = value }

    /**
     * 进度变化回调（NiftySlider的事件）
     * @param progress 进度值
     * @param fromUser 是否用户拖动
     */
    fun setOnProgressChangeListener(listener: (progress: Float, fromUser: Boolean) -> Unit) {
        // Replaces any earlier listener, and the drawable keeps receiving values whether or not
        // one is set.
        this.onProgressChangeListener = listener
    }

    /**
     * 设置开始拖动回调
     */
    fun setOnStartTrackingListener(listener: () -> Unit) {
        this.onStartTrackingListener = listener
    }

    /**
     * 设置停止拖动回调
     */
    fun setOnStopTrackingListener(listener: () -> Unit) {
        this.onStopTrackingListener = listener
    }

    // ---------------------- 原有SeekBar兼容API（内部委托给NiftySlider）----------------------
    fun setProgress(progress: Int) {
        // setProgress时也要更新drawable的进度值
        customDrawable.currentStateValue = progress.toFloat()
        // The drawable is written before the slider, and the value listener writes it again, so it
        // ends up holding whatever value the slider reports. The Float progress setter skips the
        // first write and relies on the listener alone.
        niftySlider.setValue(progress.toFloat())
        Log.d("BiliBiliProgressBar", "setProgress: $progress, drawable.currentStateValue=${customDrawable.currentStateValue}, slider.value=${niftySlider.value}")
    }

    /**
     * toInt truncates toward zero, so a slider value of 42.9 reads back as 42.
     */
    fun getProgress(): Int = niftySlider.value.toInt()

    fun setMax(max: Int) {
        // Only the upper bound changes; the lower bound stays at whatever minProgress holds.
        niftySlider.valueTo = max.toFloat()
    }

    fun getMax(): Int = niftySlider.valueTo.toInt()

    // ---------------------- 扩展功能 ----------------------
    /**
     * 手动触发眨眼动画（通过Drawable的startBlinkAnim）
     */
    fun triggerBlinkAnimation() {
        // Starts the blink directly, whatever state the height animation is in.
        customDrawable.startBlinkAnim()
    }

    /**
     * 快速设置颜色主题
     */
    fun setColorTheme(
        @ColorInt trackColor: Int = "#ff6699".toColorInt(),
        @ColorInt trackColorInactive: Int = ColorUtils.setAlphaComponent(Color.WHITE, 153),
        @ColorInt haloColor: Int = ColorUtils.setAlphaComponent(Color.WHITE, 51)
    ) {
        // Each assignment goes through its property setter, so the slider's tint is reapplied at
        // once.
        this.trackColor = trackColor
        this.trackColorInactive = trackColorInactive
        this.haloColor = haloColor
    }

    /**
     * 快速设置动画高度配置
     */
    fun setAnimationConfig(
        duration: Long = 300,
        srcTrackHeight: Int = 4.getDp(),
        srcThumbRadius: Int = 10.getDp(),
        targetTrackHeight: Int = 12.getDp(),
        targetThumbRadius: Int = 12.getDp()
    ) {
        // The defaults match the property initializers, so calling this with no arguments restores
        // the starting animation values.
        animDuration = duration
        this.srcTrackHeight = srcTrackHeight
        this.srcThumbRadius = srcThumbRadius
        this.targetTrackHeight = targetTrackHeight
        this.targetThumbRadius = targetThumbRadius
    }
}
