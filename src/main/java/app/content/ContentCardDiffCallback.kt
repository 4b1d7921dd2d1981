/*
 * Compares cards by equals for both identity and contents, so any changed card is diffed as
 * removed and re-added.
 */
package app.content

import androidx.recyclerview.widget.DiffUtil
import app.imageui.AbstractRequestParams

class ContentCardDiffCallback : DiffUtil.ItemCallback<AbstractRequestParams>() {
    override fun areItemsTheSame(oldItem: AbstractRequestParams, newItem: AbstractRequestParams) = oldItem == newItem
    override fun areContentsTheSame(oldItem: AbstractRequestParams, newItem: AbstractRequestParams) = oldItem == newItem
}
