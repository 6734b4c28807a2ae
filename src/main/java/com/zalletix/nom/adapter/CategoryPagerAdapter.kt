/*
 * Supplies one CategoryFragment per category to a ViewPager2. Each page gets a stable ID built by
 * hashing the type ID joined with the name, so fragments survive a replacement of the category
 * list.
 */
package com.zalletix.nom.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.zalletix.nom.model.CategoryItem
import com.zalletix.nom.ui.CategoryFragment

class CategoryPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    private val categories = mutableListOf<CategoryItem>()

    fun setCategories(items: List<CategoryItem>) {
        categories.clear()
        categories.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = categories.size

    override fun createFragment(position: Int): Fragment {
        val category = categories[position]
        // A null name is replaced by a fixed fallback label.
        return CategoryFragment.newInstance(category.name ?: "未知分类", category.typeId)
    }

    // 以分类 ID 和名称生成条目 ID
    override fun getItemId(position: Int): Long {
        // This must stay the same formula as in containsItem; otherwise FragmentStateAdapter
        // treats existing pages as removed and recreates them.
        return (categories[position].typeId + categories[position].name).hashCode().toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        return categories.any {
            itemId == (it.typeId + it.name).hashCode().toLong()
        }
    }
}
