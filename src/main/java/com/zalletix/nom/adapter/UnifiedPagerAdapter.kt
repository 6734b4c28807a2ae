/*
 * Feeds a ViewPager2 with one fragment per category. The list always starts with a synthetic home
 * entry with typeId 0: page 0 becomes HomeContentFragment and every later page a CategoryFragment.
 * Stable ids come from typeId plus name, and containsItem recomputes the same value so
 * FragmentStateAdapter can tell which fragments to keep after setCategories.
 */
package com.zalletix.nom.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.zalletix.nom.model.CategoryItem
import com.zalletix.nom.ui.CategoryFragment
import com.zalletix.nom.ui.HomeContentFragment

/**
 * 统一ViewPager适配器
 *
 * 第0项：首页
 * 第1-n项：后台分类
 */
class UnifiedPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    private val categories = mutableListOf<CategoryItem>()

    fun setCategories(items: List<CategoryItem>) {
        categories.clear()
        // Inserted before the supplied items, so their positions are shifted by one and position 0
        // is always home.
        categories.add(CategoryItem("0", "首页"))
        categories.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = categories.size

    override fun createFragment(position: Int): Fragment {
        val category = categories[position]

        return when (position) {
            0 -> HomeContentFragment.newInstance()  // 首页
            else -> CategoryFragment.newInstance(
                category.name ?: "未知分类",
                category.typeId
            )
        }
    }

    // 获取分类名称
    fun getCategoryName(position: Int): String {
        return if (position in categories.indices) {
            categories[position].name ?: "未知分类"
        } else {
            "未知分类"
        }
    }

    // 获取分类ID
    fun getCategoryId(position: Int): String {
        // Out-of-range positions fall back to 0, the same typeId as the home entry.
        return if (position in categories.indices) {
            categories[position].typeId
        } else {
            "0"
        }
    }

    override fun getItemId(position: Int): Long {
        val category = categories[position]
        // Must match the expression in containsItem exactly; a null name is concatenated as the
        // text null on both sides, so the two ids still agree.
        return (category.typeId + category.name).hashCode().toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        return categories.any { (it.typeId + it.name).hashCode().toLong() == itemId }
    }
}
