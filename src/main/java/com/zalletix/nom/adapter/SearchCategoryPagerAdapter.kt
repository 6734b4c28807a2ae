/*
 * Pages search results by category. Page 0 searches all categories with typeId null, and page p
 * uses types[p - 1]. Example: 3 types give 4 pages, and page 2 uses types[1].
 */
package com.zalletix.nom.adapter

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.zalletix.nom.model.TypeFilter
import com.zalletix.nom.ui.fragments.SearchCategoryFragment

/**
 * 搜索结果分类分页适配器：第 0 页为“全部”，其后每个分类一页
 */
class SearchCategoryPagerAdapter(
    activity: FragmentActivity,
    private val keyword: String,
    private val types: List<TypeFilter>
) : FragmentStateAdapter(activity) {

    companion object {
        private const val TAG = "SearchCategoryPagerAdapter"
    }

    override fun getItemCount(): Int = types.size + 1

    override fun createFragment(position: Int): Fragment {
        val typeId = if (position == 0) null else types[position - 1].type_id
        Log.d(TAG, "创建分类页: $position, typeId=$typeId")
        // The name comes from getCategoryName, so a page and its tab label agree; a null name
        // becomes an empty string.
        return SearchCategoryFragment.newInstance(keyword, typeId, getCategoryName(position) ?: "")
    }

    /**
     * 取某一页的分类名称
     */
    fun getCategoryName(position: Int): String? = if (position == 0) "全部" else types.getOrNull(position - 1)?.name
}
