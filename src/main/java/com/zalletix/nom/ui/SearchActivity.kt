package com.zalletix.nom.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalletix.nom.R
import com.zalletix.nom.adapter.SearchSuggestionAdapter
import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.databinding.ActivitySearchBinding
import com.zalletix.nom.databinding.ItemHotSearchTagBinding
import com.zalletix.nom.model.CategoryResponse
import com.zalletix.nom.model.HotSearchResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 搜索页：搜索框、搜索历史、热门搜索标签、输入时的联想词；提交后打开搜索结果页
 */
class SearchActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySearchBinding
    private val suggestionAdapter = SearchSuggestionAdapter()
    private var suggestionCall: Call<CategoryResponse>? = null
    private val historyPrefs by lazy { getSharedPreferences("search_history", MODE_PRIVATE) }

    companion object {
        private const val TAG = "SearchActivity"
        private const val MAX_HISTORY = 10
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnCancelSearch.setOnClickListener { finish() }
        binding.ivClearSearch.setOnClickListener { binding.etSearch.setText("") }
        binding.tvClearHistory.setOnClickListener { saveHistory(emptyList()) }

        binding.rvSearchSuggestions.layoutManager = LinearLayoutManager(this)
        binding.rvSearchSuggestions.adapter = suggestionAdapter
        suggestionAdapter.setOnItemClickListener { openResult(it) }

        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                openResult(binding.etSearch.text.toString())
                true
            } else {
                false
            }
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s.toString().trim()
                binding.ivClearSearch.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
                if (text.isEmpty()) showSuggestions(false) else loadSuggestions(text)
            }
        })

        showHistory()
        loadHotSearches()
    }

    // 提交关键词，打开搜索结果页
    private fun openResult(input: String) {
        val keyword = input.trim()
        if (keyword.isEmpty()) {
            Toast.makeText(this, "请输入搜索关键词", Toast.LENGTH_SHORT).show()
            return
        }
        Log.d(TAG, "搜索: $keyword")
        saveHistory((listOf(keyword) + loadHistory().filter { it != keyword }).take(MAX_HISTORY))
        startActivity(Intent(this, SearchResultActivity::class.java).putExtra("keyword", keyword))
    }

    // 本机保存的搜索历史，最新在前
    private fun loadHistory(): List<String> =
        historyPrefs.getString("keywords", "")!!.split("\n").filter { it.isNotEmpty() }

    private fun saveHistory(keywords: List<String>) {
        historyPrefs.edit().putString("keywords", keywords.joinToString("\n")).apply()
        showHistory()
    }

    // 搜索历史标签，点击再次搜索；没有历史时整段隐藏
    private fun showHistory() {
        val keywords = loadHistory()
        binding.historyContainer.removeAllViews()
        keywords.forEach { keyword ->
            val tag = layoutInflater.inflate(R.layout.item_search_tag, binding.historyContainer, false) as TextView
            tag.text = keyword
            tag.setOnClickListener { openResult(keyword) }
            binding.historyContainer.addView(tag)
        }
        val visibility = if (keywords.isEmpty()) View.GONE else View.VISIBLE
        (binding.tvSearchHistory.parent as View).visibility = visibility
        binding.historyContainer.visibility = visibility
    }

    private fun showSuggestions(show: Boolean) {
        binding.rvSearchSuggestions.visibility = if (show) View.VISIBLE else View.GONE
        binding.searchContent.visibility = if (show) View.GONE else View.VISIBLE
    }

    // 输入时按关键词取前几条影片名作为联想词
    private fun loadSuggestions(text: String) {
        suggestionCall?.cancel()
        suggestionCall = ApiClient.apiService.searchVideos(text, 10, 1).also {
            it.enqueue(object : Callback<CategoryResponse> {
                override fun onResponse(call: Call<CategoryResponse>, response: Response<CategoryResponse>) {
                    // 只处理当前输入对应的结果
                    if (text != binding.etSearch.text.toString().trim()) return
                    val names = response.body()?.data?.mapNotNull { row -> row.vodName }?.distinct() ?: emptyList()
                    suggestionAdapter.updateSuggestions(names)
                    showSuggestions(names.isNotEmpty())
                }

                override fun onFailure(call: Call<CategoryResponse>, t: Throwable) {
                    Log.e(TAG, "联想词加载失败", t)
                }
            })
        }
    }

    // 热门搜索标签
    private fun loadHotSearches() {
        ApiClient.apiService.getHotSearches().enqueue(object : Callback<HotSearchResponse> {
            override fun onResponse(call: Call<HotSearchResponse>, response: Response<HotSearchResponse>) {
                val keywords = response.body()?.takeIf { it.code == 1 }?.data ?: emptyList()
                Log.d(TAG, "热门搜索: ${keywords.size}个")
                binding.hotSearchContainer.removeAllViews()
                keywords.forEachIndexed { index, keyword ->
                    val tag = ItemHotSearchTagBinding.inflate(layoutInflater, binding.hotSearchContainer, false)
                    tag.tvIndicator.text = (index + 1).toString()
                    tag.tvKeyword.text = keyword
                    tag.root.setOnClickListener { openResult(keyword) }
                    binding.hotSearchContainer.addView(tag.root)
                }
                binding.tvHotSearch.visibility = if (keywords.isEmpty()) View.GONE else View.VISIBLE
            }

            override fun onFailure(call: Call<HotSearchResponse>, t: Throwable) {
                Log.e(TAG, "热门搜索加载失败", t)
            }
        })
    }
}
