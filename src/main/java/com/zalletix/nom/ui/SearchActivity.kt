package com.zalletix.nom.ui

import androidx.appcompat.app.AppCompatActivity

/**
 * 搜索页（待完成：由搜索任务补全）
 */
class SearchActivity : AppCompatActivity()
