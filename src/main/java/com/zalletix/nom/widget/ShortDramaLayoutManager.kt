package com.zalletix.nom.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * 短剧竖向整屏列表的布局管理器（垂直方向的LinearLayoutManager）
 */
class ShortDramaLayoutManager(context: Context) : LinearLayoutManager(context, VERTICAL, false)
