/*
 * Treats two curation entries as the same row when their package names match, and as unchanged
 * only when the whole entries are equal.
 */
package app.curation2

import androidx.recyclerview.widget.DiffUtil
import com.sec.android.app.torverel.data.parentalcontrol.database.CurationApp

class CurationDiffCallback : DiffUtil.ItemCallback<CurationApp>() {

    override fun areItemsTheSame(oldItem: CurationApp, newItem: CurationApp): Boolean = oldItem.packageName == newItem.packageName

    override fun areContentsTheSame(oldItem: CurationApp, newItem: CurationApp): Boolean = oldItem == newItem
}
