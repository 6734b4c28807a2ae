/*
 * Shows membership packages as a single-choice list. Each row displays a package's name, days and
 * points. Tapping a row marks it selected and rebinds the old and new rows so only the chosen one
 * is drawn fully opaque. The tapped package is then handed to the click callback.
 */
package com.zalletix.nom.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalletix.nom.R
import com.zalletix.nom.model.MembershipPackage

class VipPackageAdapter(
    private val packages: List<MembershipPackage>,
    private val onPackageClick: (MembershipPackage) -> Unit
) : RecyclerView.Adapter<VipPackageAdapter.VipPackageViewHolder>() {

    /**
     * Index of the selected row, or -1 when nothing has been tapped yet; onBindViewHolder reads it
     * to decide each row's look.
     */
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VipPackageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_vip_package, parent, false)
        return VipPackageViewHolder(view)
    }

    override fun onBindViewHolder(holder: VipPackageViewHolder, position: Int) {
        val packageItem = packages[position]
        holder.bind(packageItem, position == selectedPosition)

        holder.itemView.setOnClickListener {
            // The listener uses the position captured at this bind. Saving the old index first
            // lets both rows redraw: moving from row 1 to row 3 notifies row 1 (it drops to 0.8
            // alpha) and then row 3 (it goes to 1.0). The -1 check skips the first tap, when no
            // row was selected yet.
            val previousSelected = selectedPosition
            selectedPosition = position
            if (previousSelected != -1) {
                notifyItemChanged(previousSelected)
            }
            notifyItemChanged(selectedPosition)
            onPackageClick(packageItem)
        }
    }

    override fun getItemCount(): Int {
        Log.d("VipPackageAdapter", "getItemCount: ${packages.size}")
        return packages.size
    }

    class VipPackageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvPackageName: TextView = itemView.findViewById(R.id.tv_package_name)
        private val tvPackageDays: TextView = itemView.findViewById(R.id.tv_package_days)
        private val tvPackagePoints: TextView = itemView.findViewById(R.id.tv_package_points)
        private val tvRecommend: TextView = itemView.findViewById(R.id.tv_recommend)

        fun bind(packageItem: MembershipPackage, isSelected: Boolean) {
            tvPackageName.text = packageItem.name
            tvPackageDays.text = "${packageItem.days}天"
            tvPackagePoints.text = "${packageItem.points}积分"
            // Unselected rows are drawn at 0.8 alpha and the selected row at full opacity,
            // alongside the view's own selected state.
            itemView.isSelected = isSelected
            if (isSelected) {
                itemView.alpha = 1.0f
            } else {
                itemView.alpha = 0.8f
            }
        }
    }
}
