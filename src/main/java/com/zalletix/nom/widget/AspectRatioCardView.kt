/*
 * When the width is exact but the height is not, the card forces its height to four thirds of its
 * width. Any other pair of specs is measured as a plain CardView would be.
 */
package com.zalletix.nom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View.MeasureSpec
import androidx.cardview.widget.CardView

/**
 * 保持 3:4（宽:高）比例的海报卡片：高度未给定时按宽度算出
 */
class AspectRatioCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY &&
            MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
        ) {
            // This uses integer math, so an exact 300px width gives a 400px height.
            val height = MeasureSpec.getSize(widthMeasureSpec) * 4 / 3
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
