/*
 * Inspects the danmaku settings panel of a live Activity and logs what it finds: each ScrollView
 * inside the panel with its size, visibility and scrollability, and each of eight expected seek
 * bar and value controls with its screen position and value. testDanmakuPanelScroll is the entry
 * point for those checks, while simulateScrollTest and testDifferentScreenSizes are separate calls
 * that take a view directly. Nothing asserts or throws to the caller, and sizes and positions mean
 * something only after the panel has been laid out.
 */
package com.zalletix.nom.test

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import com.zalletix.nom.R

/**
 * 弹幕设置面板滚动功能测试
 */
class DanmakuPanelScrollTest {
    
    companion object {
        private const val TAG = "DanmakuPanelScrollTest"
        
        /**
         * 测试弹幕设置面板的滚动功能
         */
        fun testDanmakuPanelScroll(activity: Activity) {
            Log.d(TAG, "开始测试弹幕设置面板滚动功能")
            
            // Any exception from the lookups is logged and swallowed, so the completion line still
            // prints; a missing panel returns early and skips that line.
            try {
                // 查找弹幕设置面板
                val danmakuSettingsPanel = activity.findViewById<View>(R.id.danmaku_settings_panel)
                if (danmakuSettingsPanel == null) {
                    Log.e(TAG, "❌ 未找到弹幕设置面板")
                    return
                }
                
                // 查找ScrollView
                val scrollViews = findScrollViewsInPanel(danmakuSettingsPanel)
                if (scrollViews.isNotEmpty()) {
                    Log.d(TAG, "✅ 找到 ${scrollViews.size} 个ScrollView")
                    
                    scrollViews.forEach { scrollView ->
                        testScrollViewProperties(scrollView)
                    }
                } else {
                    Log.e(TAG, "❌ 未找到ScrollView容器")
                }
                
                // 测试设置控件是否存在
                testSettingControls(danmakuSettingsPanel)
                
            } catch (e: Exception) {
                Log.e(TAG, "测试过程中发生错误", e)
            }
            
            Log.d(TAG, "弹幕设置面板滚动功能测试完成")
        }
        
        /**
         * 在面板中查找所有ScrollView
         */
        private fun findScrollViewsInPanel(view: View): List<ScrollView> {
            // Depth-first walk of the view tree: a ScrollView is collected but not descended into,
            // so a ScrollView nested inside another is not listed, and a view that is neither type
            // adds nothing.
            val scrollViews = mutableListOf<ScrollView>()
            
            if (view is ScrollView) {
                scrollViews.add(view)
            } else if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    scrollViews.addAll(findScrollViewsInPanel(view.getChildAt(i)))
                }
            }
            
            return scrollViews
        }
        
        /**
         * 测试ScrollView属性
         */
        private fun testScrollViewProperties(scrollView: ScrollView) {
            Log.d(TAG, "测试ScrollView属性:")
            Log.d(TAG, "  - 宽度: ${scrollView.width}")
            Log.d(TAG, "  - 高度: ${scrollView.height}")
            Log.d(TAG, "  - 可见性: ${if (scrollView.visibility == View.VISIBLE) "可见" else "不可见"}")
            // A positive direction tests downward scrolling and a negative one upward, so this is
            // true when the content can move either way from the current offset.
            Log.d(TAG, "  - 可垂直滚动: ${scrollView.canScrollVertically(1) || scrollView.canScrollVertically(-1)}")
            
            // 检查子视图
            if (scrollView.childCount > 0) {
                // Only the first child is read, because a ScrollView hosts a single direct child;
                // comparing its height with the ScrollView's height shows whether there is
                // anything to scroll.
                val child = scrollView.getChildAt(0)
                Log.d(TAG, "  - 子视图类型: ${child.javaClass.simpleName}")
                Log.d(TAG, "  - 子视图高度: ${child.height}")
            } else {
                Log.w(TAG, "  - ⚠️ ScrollView没有子视图")
            }
        }
        
        /**
         * 测试设置控件是否存在
         */
        private fun testSettingControls(panelView: View) {
            Log.d(TAG, "测试设置控件:")
            
            // mapOf keeps insertion order, so the controls are reported in the order listed; each
            // label is paired with a view id that is looked up under the panel.
            val controls = mapOf(
                "显示区域滑动条" to R.id.seekbar_display_area,
                "显示区域数值" to R.id.tv_display_area_value,
                "不透明度滑动条" to R.id.seekbar_danmaku_alpha,
                "不透明度数值" to R.id.tv_danmaku_alpha_value,
                "弹幕速度滑动条" to R.id.seekbar_danmaku_speed,
                "弹幕速度数值" to R.id.tv_danmaku_speed_value,
                "弹幕大小滑动条" to R.id.seekbar_danmaku_size,
                "弹幕大小数值" to R.id.tv_danmaku_size_value
            )
            
            controls.forEach { (name, id) ->
                val control = panelView.findViewById<View>(id)
                if (control != null) {
                    Log.d(TAG, "  ✅ $name 存在")
                    
                    // 检查控件位置
                    val location = IntArray(2)
                    // location is filled with the x and then the y coordinate in screen pixels.
                    control.getLocationOnScreen(location)
                    Log.d(TAG, "    位置: (${location[0]}, ${location[1]})")
                    
                    // 如果是SeekBar，检查数值
                    if (control is SeekBar) {
                        Log.d(TAG, "    最大值: ${control.max}, 当前值: ${control.progress}")
                    }
                    
                    // 如果是TextView，检查文本
                    if (control is TextView) {
                        Log.d(TAG, "    文本: ${control.text}")
                    }
                } else {
                    Log.e(TAG, "  ❌ $name 不存在")
                }
            }
        }
        
        /**
         * 模拟滚动测试
         */
        fun simulateScrollTest(scrollView: ScrollView) {
            // post delays the first scroll until the view's queue runs it; the bottom scroll
            // follows about 1000 ms later and the middle scroll about 1000 ms after that. The
            // ScrollView needs a child, because each step reads getChildAt(0).height.
            Log.d(TAG, "开始模拟滚动测试")
            
            // 滚动到顶部
            scrollView.post {
                scrollView.smoothScrollTo(0, 0)
                Log.d(TAG, "滚动到顶部")
                
                // 延迟一段时间后滚动到底部
                scrollView.postDelayed({
                    // The child's height is read when this step runs rather than when the test
                    // starts, so a layout change in between is picked up.
                    val totalHeight = scrollView.getChildAt(0).height
                    scrollView.smoothScrollTo(0, totalHeight)
                    Log.d(TAG, "滚动到底部")
                    
                    // 再次延迟后滚动到中间
                    scrollView.postDelayed({
                        scrollView.smoothScrollTo(0, scrollView.getChildAt(0).height / 2)
                        Log.d(TAG, "滚动到中间")
                    }, 1000)
                }, 1000)
            }
        }
        
        /**
         * 测试不同屏幕尺寸下的表现
         */
        fun testDifferentScreenSizes(context: Context, panelView: View) {
            Log.d(TAG, "测试不同屏幕尺寸下的表现")
            
            val displayMetrics = context.resources.displayMetrics
            val screenHeight = displayMetrics.heightPixels
            val screenWidth = displayMetrics.widthPixels
            val density = displayMetrics.density
            
            Log.d(TAG, "屏幕信息:")
            // Dividing pixels by density gives dp as a Float: 1080 px at density 3.0 is 360.0 dp.
            Log.d(TAG, "  - 宽度: ${screenWidth}px (${screenWidth / density}dp)")
            Log.d(TAG, "  - 高度: ${screenHeight}px (${screenHeight / density}dp)")
            Log.d(TAG, "  - 密度: $density")
            
            // 测试面板高度
            panelView.measure(
                View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST)
            )
            // The panel was measured with the screen width as an exact width and the screen height
            // as an upper bound, so this height is capped at the screen height. The warning
            // threshold is 80% of that height: on a 2000 px screen, a panel measured above 1600 px
            // is flagged.
            val panelHeight = panelView.measuredHeight
            Log.d(TAG, "面板测量高度: ${panelHeight}px (${panelHeight / density}dp)")
            
            // 检查面板是否超出屏幕
            if (panelHeight > screenHeight * 0.8) {
                Log.w(TAG, "⚠️ 面板高度可能过高，建议优化")
            } else {
                Log.d(TAG, "✅ 面板高度合适")
            }
        }
    }
}
