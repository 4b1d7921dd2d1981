package apps.ui

import androidx.recyclerview.widget.RecyclerView
import app.databinding2.AppIconBaseBinding

/** One app tile of a home page: its binding and the presenter that drives it. */
class ItemViewHolder(val binding: AppIconBaseBinding, val presenter: AppsItemView) : RecyclerView.ViewHolder(binding.root)
