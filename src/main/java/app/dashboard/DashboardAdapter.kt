/*
 * Supplies one RecyclerView item per id in visibleCardIds. Each card id is used as its stable item
 * id and as its view type, so onCreateViewHolder chooses the holder class from the id. The list
 * starts as ALL_CARD_IDS, with card 5 removed on devices without voice capability. Binding gives
 * the holder the current listener and marks that card's state as bound.
 */
package app.dashboard

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.handler.MultiTypeHandler
import com.bumptech.glide.d

class DashboardAdapter(val viewModel: DashboardViewModel, var listener: MultiTypeHandler?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val visibleCardIds = ALL_CARD_IDS.toMutableList()

    companion object {
        val ALL_CARD_IDS = listOf(1, 2, 3, 4, 5, 6, 7, 8)
    }

    init {
        // Stable ids are the card ids, which are unique because ALL_CARD_IDS has no duplicates.
        setHasStableIds(true)
        // Card 5 is only listed when the device supports it
        if (!d.E().hasVoiceCapability()) {
            // Removing card 5 shifts the positions of later cards down by one, so callers must
            // look positions up by id.
            visibleCardIds.removeAt(visibleCardIds.indexOf(5))
        }
    }

    override fun getItemCount(): Int {
        return visibleCardIds.size
    }

    override fun getItemId(position: Int): Long {
        return visibleCardIds[position].toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return visibleCardIds[position]
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CardViewHolder).also {
            it.bindListener(listener)
            // cardStates is keyed by card id; a card with no entry is simply skipped.
            viewModel.cardStates[it.cardId]?.isBindingCompleted = true
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Ids 1, 4 and 8 share DashboardCardHolder and differ only in the third argument (2, 0
            // and 1).
            1 -> DashboardCardHolder(parent, viewModel, 2)
            2 -> ScreenTimeGoalCard(parent, viewModel)
            3 -> CreationCardViewHolder(parent, viewModel)
            4 -> DashboardCardHolder(parent, viewModel, 0)
            5 -> MostUsageViewHolder(parent, viewModel)
            6 -> DailyUsageViewHolder(
                parent,
                viewModel
            )
            7 -> DashboardCardHolder2(parent, viewModel)
            8 -> DashboardCardHolder(parent, viewModel, 1)
            else -> CardViewHolder(parent, viewType)
        }
    }

}
