/*
 * Lets the user search for and pick a DLNA cast target in a dialog sized to the screen. onCreate
 * sizes the window, wires views, the adapter and listeners, then starts a search through the
 * DLNACastManager singleton. Found devices are copied into deviceList, the same list DeviceAdapter
 * reads, on the main thread, and one of three panels is shown: searching, no devices, or the list.
 * Tapping a row calls onDeviceSelected and closes the dialog. The close button, back press or an
 * outside touch calls onCancel instead.
 */
package com.zalletix.nom.ui.components

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalletix.nom.R
import com.zalletix.nom.utils.DLNACastManager

/**
 * DLNA设备选择对话框
 * 用于搜索和选择DLNA设备进行投屏
 */
class DLNADeviceSelectionDialog(
    context: Context,
    private val onDeviceSelected: (DLNACastManager.DLNADevice) -> Unit,
    private val onCancel: () -> Unit
) : Dialog(context, R.style.CustomDialog) {

    /**
     * Assigned in initViews, so they stay unset until onCreate runs and must not be touched before
     * it.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var layoutSearching: LinearLayout
    private lateinit var layoutNoDevices: LinearLayout
    private lateinit var ivClose: ImageView

    /**
     * The adapter holds this same list object, so every change here shows up in the list only
     * after notifyDataSetChanged.
     */
    private val deviceList = mutableListOf<DLNACastManager.DLNADevice>()
    private lateinit var deviceAdapter: DeviceAdapter
    /**
     * Main-thread handler so that the cast callbacks and the timeout change the list and views on
     * the UI thread, whatever thread they run on.
     */
    private val handler = Handler(Looper.getMainLooper())

    companion object {
        private const val TAG = "DLNADeviceDialog"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_dlna_device_selection)

        // Order matters: the views must exist before the adapter and listeners use them, and the
        // search runs last because its callbacks touch all of them.
        setupResponsiveLayout()
        initViews()
        setupRecyclerView()
        setupListeners()
        searchForDevices()
    }

    /**
     * 设置响应式布局
     */
    private fun setupResponsiveLayout() {
        // With no window attached, the default size and position are kept.
        window?.let { window ->
            val displayMetrics = context.resources.displayMetrics
            val screenWidth = displayMetrics.widthPixels
            val screenHeight = displayMetrics.heightPixels
            val density = displayMetrics.density

            // 计算响应式对话框尺寸
            val dialogWidth = calculateOptimalWidth(screenWidth, density)
            val dialogHeight = calculateOptimalHeight(screenHeight, density)

            // The changed attributes only take effect once they are assigned back to the window.
            val layoutParams = window.attributes
            layoutParams.width = dialogWidth
            layoutParams.height = dialogHeight
            layoutParams.gravity = Gravity.CENTER
            layoutParams.x = 0
            layoutParams.y = 0
            layoutParams.horizontalMargin = 0f
            layoutParams.verticalMargin = 0f

            window.attributes = layoutParams
        }
    }

    /**
     * 计算最佳宽度
     */
    private fun calculateOptimalWidth(screenWidth: Int, density: Float): Int {
        val minWidth = (280 * density).toInt() // 最小280dp
        val maxWidth = (400 * density).toInt() // 最大400dp

        return when {
            // The thresholds are in dp, scaled to pixels. For example, 1080 px at density 2 fails
            // 960 but passes 1440, so 0.8 gives 864, which is clamped to the 800 px maximum.
            screenWidth <= 480 * density -> (screenWidth * 0.9).toInt()
            screenWidth <= 720 * density -> (screenWidth * 0.8).toInt()
            screenWidth <= 1024 * density -> (screenWidth * 0.7).toInt()
            else -> (screenWidth * 0.6).toInt()
        }.coerceIn(minWidth, maxWidth)
    }

    /**
     * 计算最佳高度
     */
    private fun calculateOptimalHeight(screenHeight: Int, density: Float): Int {
        val minHeight = (300 * density).toInt() // 最小300dp
        val maxHeight = (500 * density).toInt() // 最大500dp

        return when {
            // For example, 2340 px at density 2 fails 1600 but passes 2560, so 0.6 gives 1404,
            // which is clamped to the 1000 px maximum of 500dp.
            screenHeight <= 800 * density -> (screenHeight * 0.7).toInt()
            screenHeight <= 1280 * density -> (screenHeight * 0.6).toInt()
            else -> (screenHeight * 0.5).toInt()
        }.coerceIn(minHeight, maxHeight)
    }

    /**
     * dp转px
     */
    private fun Int.dpToPx(): Int {
        val density = context.resources.displayMetrics.density
        return (this * density).toInt()
    }

    private fun initViews() {
        recyclerView = findViewById(R.id.recycler_devices)
        layoutSearching = findViewById(R.id.tv_searching)
        layoutNoDevices = findViewById(R.id.tv_no_devices)
        ivClose = findViewById(R.id.iv_close)
    }

    private fun setupRecyclerView() {
        // A selection runs the callback before dismiss and never calls onCancel, so the caller
        // gets exactly one of the two outcomes.
        deviceAdapter = DeviceAdapter(deviceList) { device ->
            onDeviceSelected(device)
            dismiss()
        }
        
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = deviceAdapter
    }

    private fun setupListeners() {
        // 关闭按钮
        ivClose.setOnClickListener {
            onCancel()
            dismiss()
        }

        // 点击外部关闭
        setCanceledOnTouchOutside(true)
        // Fires on back press or an outside touch. The close button calls onCancel itself, because
        // dismiss does not trigger this listener.
        setOnCancelListener {
            onCancel()
        }
    }

    private fun searchForDevices() {
        showSearching()
        // Starts from an empty list so that the timeout check below reflects only this search.
        deviceList.clear()

        val dlnaManager = DLNACastManager.getInstance()
        
        // 设置状态监听器
        dlnaManager.setCastStateListener(object : DLNACastManager.CastStateListener {
            override fun onDevicesFound(devices: List<DLNACastManager.DLNADevice>) {
                handler.post {
                    // Each report replaces the whole list instead of merging, so a device missing
                    // from a later report drops out of the list.
                    deviceList.clear()
                    deviceList.addAll(devices)
                    
                    if (devices.isEmpty()) {
                        showNoDevices()
                    } else {
                        showDevices()
                    }
                }
            }

            override fun onCastStateChanged(isConnected: Boolean) {
                // 不需要处理
            }

            // Hides the list but leaves deviceList unchanged.
            override fun onCastError(error: String) {
                Log.e(TAG, "DLNA error: $error")
                handler.post {
                    showNoDevices()
                }
            }
        })

        // 开始搜索
        dlnaManager.searchForDevices()

        // 设置超时检查
        handler.postDelayed({
            if (deviceList.isEmpty()) {
                showNoDevices()
            }
        }, 5000) // 5秒后检查是否找到设备
    }

    private fun showSearching() {
        layoutSearching.visibility = View.VISIBLE
        layoutNoDevices.visibility = View.GONE
        recyclerView.visibility = View.GONE
    }

    private fun showDevices() {
        layoutSearching.visibility = View.GONE
        layoutNoDevices.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        // The adapter is refreshed only here. showNoDevices skips it because the list is hidden at
        // that point.
        deviceAdapter.notifyDataSetChanged()
    }

    private fun showNoDevices() {
        layoutSearching.visibility = View.GONE
        layoutNoDevices.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
    }

    /**
     * 设备列表适配器
     */
    private class DeviceAdapter(
        private val devices: List<DLNACastManager.DLNADevice>,
        private val onDeviceClick: (DLNACastManager.DLNADevice) -> Unit
    ) : RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_dlna_device, parent, false)
            return DeviceViewHolder(view)
        }

        override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
            // position stays within range because getItemCount reads the same shared list.
            holder.bind(devices[position])
        }

        override fun getItemCount(): Int = devices.size

        inner class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val tvDeviceName: TextView = itemView.findViewById(R.id.tv_device_name)
            private val tvDeviceInfo: TextView = itemView.findViewById(R.id.tv_device_info)
            private val ivDeviceIcon: ImageView = itemView.findViewById(R.id.iv_device_icon)
            private val layoutDevice: LinearLayout = itemView.findViewById(R.id.layout_device)

            /**
             * Holders are reused, so every field, including the icon and the click listener, is
             * set again on each bind.
             */
            fun bind(device: DLNACastManager.DLNADevice) {
                tvDeviceName.text = device.friendlyName
                // Shows the manufacturer and model joined by one space.
                tvDeviceInfo.text = "${device.manufacturer} ${device.modelName}"

                // 根据设备类型设置图标
                when {
                    // The branches are checked in order, using case-insensitive substring matches
                    // on the manufacturer. The first match picks the icon, and anything unmatched
                    // gets the generic one.
                    device.manufacturer.contains("乐视", ignoreCase = true) ||
                    device.manufacturer.contains("LeTV", ignoreCase = true) -> {
                        ivDeviceIcon.setImageResource(R.drawable.ic_tv_letv)
                    }
                    device.manufacturer.contains("小米", ignoreCase = true) ||
                    device.manufacturer.contains("Xiaomi", ignoreCase = true) -> {
                        ivDeviceIcon.setImageResource(R.drawable.ic_tv_xiaomi)
                    }
                    device.manufacturer.contains("华为", ignoreCase = true) ||
                    device.manufacturer.contains("Huawei", ignoreCase = true) -> {
                        ivDeviceIcon.setImageResource(R.drawable.ic_tv_huawei)
                    }
                    device.manufacturer.contains("TCL", ignoreCase = true) -> {
                        ivDeviceIcon.setImageResource(R.drawable.ic_tv_tcl)
                    }
                    device.manufacturer.contains("海信", ignoreCase = true) ||
                    device.manufacturer.contains("Hisense", ignoreCase = true) -> {
                        ivDeviceIcon.setImageResource(R.drawable.ic_tv_hisense)
                    }
                    else -> {
                        ivDeviceIcon.setImageResource(R.drawable.ic_tv_generic)
                    }
                }

                // The listener is set on the inner layout_device view, not on itemView, so taps
                // reach it only where that layout covers the row.
                layoutDevice.setOnClickListener {
                    onDeviceClick(device)
                }
            }
        }
    }
}
