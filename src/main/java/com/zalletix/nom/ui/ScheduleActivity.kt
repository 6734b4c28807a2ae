package com.zalletix.nom.ui

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.zalletix.nom.ScheduleFragment
import com.zalletix.nom.R

/**
 * 排期表页面，承载排期表Fragment（带返回按钮）
 */
class ScheduleActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "ScheduleActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_schedule)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, ScheduleFragment()).commit()
        }
        Log.d(TAG, "onCreate")
    }
}
