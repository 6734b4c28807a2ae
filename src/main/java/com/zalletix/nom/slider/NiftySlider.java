/*
 * A horizontal slider view that maps a float value in valueFrom..valueTo onto a track inset by
 * half the thumb width at each end. Touch turns the finger's x into a value through valueAt, and
 * updateValue clamps, stores, redraws and notifies value listeners; setValue takes the same path
 * with fromUser false. Touch start and stop notify their own listeners and the optional
 * AnimationEffect, and the touching flag makes onDraw paint a halo under the thumb.
 */
package com.zalletix.nom.slider;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalletix.nom.slider.effect.AnimationEffect;
import com.zalletix.nom.slider.thumb.DefaultThumbDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动条：绘制轨道、光晕和滑块，触摸拖动时把位置换算成数值并通知监听器
 */
public class NiftySlider extends View {
    private static final String TAG = "NiftySlider";

    /** 数值变化监听 */
    public interface OnValueChangeListener {
        /**
         * fromUser is true for changes driven by touch and false for changes made through
         * setValue.
         */
        void onValueChange(@NonNull NiftySlider slider, float value, boolean fromUser);
    }

    /** 触摸开始/结束监听 */
    public interface OnSliderTouchListener {
        void onTouch(@NonNull NiftySlider slider);
    }

    /**
     * One Paint is shared by every shape; onDraw sets its colour before each draw call.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * All three lists are iterated over copies, so a listener may add listeners while being
     * called.
     */
    private final List<OnValueChangeListener> valueListeners = new ArrayList<>();
    private final List<OnSliderTouchListener> touchStartListeners = new ArrayList<>();
    private final List<OnSliderTouchListener> touchStopListeners = new ArrayList<>();

    /**
     * The bounds setters do not re-clamp value; only updateValue clamps.
     */
    private float valueFrom = 0f;
    private float valueTo = 100f;
    private float value = 0f;
    private int trackHeight = DpExtKt.getDp(4);
    private int thumbWidth = DpExtKt.getDp(20);
    private int thumbHeight = DpExtKt.getDp(20);
    private int thumbRadius = DpExtKt.getDp(10);
    private ColorStateList trackTintList = ColorStateList.valueOf(Color.WHITE);
    private ColorStateList trackInactiveTintList = ColorStateList.valueOf(Color.GRAY);
    private ColorStateList haloTintList = ColorStateList.valueOf(Color.TRANSPARENT);
    private Drawable thumbDrawable = new DefaultThumbDrawable();
    @Nullable private AnimationEffect effect;
    private boolean touching;

    public NiftySlider(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NiftySlider(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With the callback set, invalidateSelf on the drawable reaches this view, which
        // verifyDrawable then accepts.
        thumbDrawable.setCallback(this);
    }

    public float getValueFrom() { return valueFrom; }

    /** 设置最小值 */
    public void setValueFrom(float valueFrom) { this.valueFrom = valueFrom; invalidate(); }

    public float getValueTo() { return valueTo; }

    /** 设置最大值 */
    public void setValueTo(float valueTo) { this.valueTo = valueTo; invalidate(); }

    public float getValue() { return value; }

    /** 设置当前值（限制在 valueFrom..valueTo 内），fromUser 为 false */
    public void setValue(float value) { updateValue(value, false); }

    public ColorStateList getTrackTintList() { return trackTintList; }

    /** 设置已走过部分的轨道颜色 */
    public void setTrackTintList(@NonNull ColorStateList list) { trackTintList = list; invalidate(); }

    public ColorStateList getTrackInactiveTintList() { return trackInactiveTintList; }

    /** 设置未走过部分的轨道颜色 */
    public void setTrackInactiveTintList(@NonNull ColorStateList list) { trackInactiveTintList = list; invalidate(); }

    public ColorStateList getHaloTintList() { return haloTintList; }

    /** 设置触摸时滑块光晕的颜色 */
    public void setHaloTintList(@NonNull ColorStateList list) { haloTintList = list; invalidate(); }

    /** 设置触摸动画效果，触摸开始和结束时由滑动条调用 */
    public void setEffect(@Nullable AnimationEffect effect) { this.effect = effect; }

    /** 用自定义 Drawable 绘制滑块 */
    public void setThumbCustomDrawable(@NonNull Drawable drawable) {
        // Detaching the old drawable stops it from invalidating this view.
        thumbDrawable.setCallback(null);
        thumbDrawable = drawable;
        drawable.setCallback(this);
        invalidate();
    }

    /** 设置滑块宽高和圆角半径（px） */
    public void setThumbWidthAndHeight(int width, int height, int radius) {
        thumbWidth = width;
        thumbHeight = height;
        setThumbRadius(radius);
        // Thumb height feeds onMeasure, so a new layout pass is needed, not just a redraw.
        requestLayout();
    }

    /** 设置轨道高度（px） */
    public void setTrackHeight(int height) { trackHeight = height; invalidate(); }

    /** 设置滑块半径（px）：默认滑块的圆角，也是触摸光晕的半径 */
    public void setThumbRadius(int radius) {
        thumbRadius = radius;
        // Only the default thumb takes the corner radius; a custom drawable keeps its own shape,
        // while the radius still sizes the halo.
        if (thumbDrawable instanceof DefaultThumbDrawable) {
            ((DefaultThumbDrawable) thumbDrawable).setCornerRadius(radius);
        }
        invalidate();
    }

    /** 添加数值变化监听 */
    public void addOnValueChangeListener(@NonNull OnValueChangeListener listener) { valueListeners.add(listener); }

    /** 添加触摸开始监听 */
    public void addOnSliderTouchStartListener(@NonNull OnSliderTouchListener listener) { touchStartListeners.add(listener); }

    /** 添加触摸结束监听 */
    public void addOnSliderTouchStopListener(@NonNull OnSliderTouchListener listener) { touchStopListeners.add(listener); }

    private void updateValue(float newValue, boolean fromUser) {
        // Example: range 0..100, newValue 130 clamps to 100; if value is already 100, the method
        // returns without redrawing or notifying.
        float clamped = Math.max(valueFrom, Math.min(valueTo, newValue));
        if (clamped == value) return;
        value = clamped;
        invalidate();
        for (OnValueChangeListener l : new ArrayList<>(valueListeners)) {
            l.onValueChange(this, value, fromUser);
        }
    }

    /**
     * The track is inset by half the thumb width so the thumb stays inside the padding at both
     * ends; width 300, no padding, thumb 20 gives a track from 10 to 290.
     */
    private float trackLeft() { return getPaddingLeft() + thumbWidth / 2f; }

    private float trackRight() { return getWidth() - getPaddingRight() - thumbWidth / 2f; }

    private float thumbX() {
        float range = valueTo - valueFrom;
        // An empty or inverted range puts the thumb at the left end. Value 25 in 0..100 on the
        // 10..290 track gives fraction 0.25 and x = 10 + 280 * 0.25 = 80.
        float fraction = range <= 0 ? 0f : (value - valueFrom) / range;
        return trackLeft() + (trackRight() - trackLeft()) * fraction;
    }

    private float valueAt(float x) {
        float width = trackRight() - trackLeft();
        // Inverse of thumbX, with x clamped to the track: x 80 gives back 25, and a finger left of
        // the track gives valueFrom.
        float fraction = width <= 0 ? 0f : Math.max(0f, Math.min(1f, (x - trackLeft()) / width));
        return valueFrom + fraction * (valueTo - valueFrom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wanted height is the taller of thumb and track plus vertical padding; resolveSize
        // honours an exact spec and caps it at an AT_MOST limit.
        int wanted = Math.max(thumbHeight, trackHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled slider returns false, so it consumes no touch and its value stays unchanged.
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps parents such as scrolling containers from taking over the gesture
                // mid-drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                touching = true;
                setPressed(true);
                Log.d(TAG, "touch start");
                // Start listeners and the effect run before the first value update, so they see
                // the value from before the touch.
                for (OnSliderTouchListener l : new ArrayList<>(touchStartListeners)) l.onTouch(this);
                if (effect != null) effect.onTouchStart();
                updateValue(valueAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateValue(valueAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only UP applies the final finger position; CANCEL keeps the last value set by a
                // move.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) updateValue(valueAt(event.getX()), true);
                touching = false;
                setPressed(false);
                Log.d(TAG, "touch stop, value=" + value);
                for (OnSliderTouchListener l : new ArrayList<>(touchStopListeners)) l.onTouch(this);
                if (effect != null) effect.onTouchStop();
                // touching is now false, so this redraw removes the halo.
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float half = trackHeight / 2f;
        float left = trackLeft();
        float right = trackRight();
        float x = thumbX();
        int[] state = getDrawableState();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(trackInactiveTintList.getColorForState(state, trackInactiveTintList.getDefaultColor()));
        // A corner radius equal to half the track height gives fully rounded ends.
        canvas.drawRoundRect(left, cy - half, right, cy + half, half, half, paint);
        paint.setColor(trackTintList.getColorForState(state, trackTintList.getDefaultColor()));
        // The active part overlays the inactive track from its left end to the thumb centre.
        canvas.drawRoundRect(left, cy - half, x, cy + half, half, half, paint);
        if (touching) {
            // Drawn before the thumb so the thumb covers the halo's centre.
            paint.setColor(haloTintList.getColorForState(state, haloTintList.getDefaultColor()));
            canvas.drawCircle(x, cy, thumbRadius, paint);
        }
        int l = Math.round(x - thumbWidth / 2f);
        int t = Math.round(cy - thumbHeight / 2f);
        thumbDrawable.setBounds(l, t, l + thumbWidth, t + thumbHeight);
        thumbDrawable.draw(canvas);
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        return who == thumbDrawable || super.verifyDrawable(who);
    }
}
