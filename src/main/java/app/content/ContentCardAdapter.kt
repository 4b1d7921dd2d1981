/*
 * Shows content cards in a RecyclerView. Each item's kind ordinal becomes its view type, and that
 * type picks which binding layout and holder get inflated. Binding passes the stored context and
 * the item's content to the holder, and ContentCardDiffCallback diffs list changes.
 */
package app.content

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.imageui.AbstractRequestParams
import app.imageui.CardType
import app.imageui.ItemViewHolder
import app.databinding2.ActivityCardBinding
import app.databinding2.ChartItemBinding
import app.databinding2.CurationItemBinding
import app.databinding2.LottieCardBinding
import app.ui.listeners.UsageSummaryViewHolder
import contentpage.bedtime.DetailViewHolder

class ContentCardAdapter(
    private val kind: Context
) : ListAdapter<AbstractRequestParams, RecyclerView.ViewHolder>(ContentCardDiffCallback()) {
    /**
     * The ordinal is turned back into a kind through CardType.values() in onCreateViewHolder, so
     * both ends follow the enum's declared order; an item of the second declared kind yields 1.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).kind.ordinal

    /**
     * Every holder created below is cast to ItemViewHolder here, so any new holder type has to
     * implement it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemViewHolder).bindData(this.kind, getItem(position).content)
    }

    /**
     * The when covers all four kinds with no else. Three kinds share DetailViewHolder with
     * different layouts, while ACTIVITY uses UsageSummaryViewHolder. Passing false for
     * attachToRoot leaves attaching to RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (CardType.values()[viewType]) {
        CardType.CURATION -> {
            DetailViewHolder(CurationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
        CardType.SCREEN_TIME -> {
            DetailViewHolder(ChartItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
        CardType.BED_TIME -> {
            DetailViewHolder(LottieCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
        CardType.ACTIVITY -> {
            UsageSummaryViewHolder(ActivityCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }
}
