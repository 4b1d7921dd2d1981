/*
 * Holds a row's binding, the selection listener and the adapter's selection list. The list is
 * shared rather than copied and is exposed read-only.
 */
package app.viewmodel

import androidx.recyclerview.widget.RecyclerView
import app.databinding2.PermissionItemBinding

class AppViewHolder(val binding: PermissionItemBinding, val listener: AppSelectListener,
    selectedPackage: ArrayList<String>
) :
    RecyclerView.ViewHolder(binding.root) {
    val selectedPackage: List<String> = selectedPackage
}
