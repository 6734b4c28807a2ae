/*
 * Holds a tip bubble's content; show makes it VISIBLE, and hide sets GONE so it takes no layout
 * space.
 */
package com.zalletix.nom.slider.widget

import android.content.Context
import android.widget.FrameLayout

class TipViewContainer(context: Context) : FrameLayout(context) {

    /**
     * 显示气泡
     */
    fun show() {
        visibility = VISIBLE
    }

    /**
     * 隐藏气泡
     */
    fun hide() {
        visibility = GONE
    }
}
