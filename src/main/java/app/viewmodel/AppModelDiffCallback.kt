/*
 * Treats two entries as the same item only when they are equal. Any changed entry is therefore
 * handled as a removal plus an insertion.
 */
package app.viewmodel

import androidx.recyclerview.widget.DiffUtil
import config.options.AppInfo2

class AppModelDiffCallback : DiffUtil.ItemCallback<AppInfo2>() {
    override fun areContentsTheSame(oldItem: AppInfo2, newItem: AppInfo2): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: AppInfo2, newItem: AppInfo2): Boolean {
        return oldItem == newItem
    }
}
