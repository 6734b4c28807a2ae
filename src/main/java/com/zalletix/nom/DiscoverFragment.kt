package com.zalletix.nom

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zalletix.nom.ui.TopicSquareActivity

/**
 * 发现页（底部“发现”标签）：进入专题广场
 */
class DiscoverFragment : Fragment() {

    companion object {
        private const val TAG = "DiscoverFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_discover, container, false)
        view.findViewById<View>(R.id.ll_topic_header).setOnClickListener {
            Log.d(TAG, "打开专题广场")
            TopicSquareActivity.start(requireContext())
        }
        return view
    }

    /**
     * 返回键：本页没有自己打开的面板，交给 MainActivity 处理
     */
    fun onBackPressed(): Boolean = false
}
