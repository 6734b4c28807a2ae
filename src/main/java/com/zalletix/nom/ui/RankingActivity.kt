package com.zalletix.nom.ui

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.zalletix.nom.RankFragment
import com.zalletix.nom.R

/**
 * 排行榜页面，承载排行榜Fragment（带返回按钮）
 */
class RankingActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "RankingActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ranking)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, RankFragment()).commit()
        }
        Log.d(TAG, "onCreate")
    }
}
