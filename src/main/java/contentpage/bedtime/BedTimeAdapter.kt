/*
 * Binds a list of BedTime entries into RecyclerView rows. Each row is inflated from
 * BedtimeDetailBaseBinding and wrapped in an AlbumAdapter holder. On bind, the row gets its detail
 * object and a repeat-days title, and its center spacer is sized by orientation and screen width.
 * When the device uses 12-hour time, the bed and alarm time items are also re-laid out.
 */
package contentpage.bedtime

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.bitmap.ScreenUtils
import app.databinding2.BedtimeDetailBaseBinding
import app.text.KidsUtils
import app.usage3.BedTime
import com.sec.android.app.torverel.R

class BedTimeAdapter(val activity: FragmentActivity) :
    RecyclerView.Adapter<AlbumAdapter>() {

    /**
     * Assigning a new list does not refresh rows by itself; getItemCount and onBindViewHolder read
     * this list directly.
     */
    var items: List<BedTime> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumAdapter {
        val binding = BedtimeDetailBaseBinding.inflate(LayoutInflater.from(activity), parent, false)
        return AlbumAdapter(binding)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: AlbumAdapter, position: Int) {
        val item = items[position]
        val binding = holder.binding
        binding.setDetail(item)

        val timeBinding = binding.timeBinding
        binding.titleView.text =
            KidsUtils.getRepeatDaysText(item.toModel(), holder.itemView.resources, false)

        // Narrow screens (under 360dp) use a minimal center width
        timeBinding.spacer.layoutParams.let { it as ConstraintLayout.LayoutParams }.apply {
            matchConstraintPercentWidth = when {
                ScreenUtils.isLandscape(binding.root.context) ->
                    ScreenUtils.getDimenFloat(
                        R.dimen.content_page_bedtime_detail_time_center_width_percent,
                        holder.itemView.context
                    )
                // Usable width is converted from pixels to dp by multiplying by 160/densityDpi.
                // For example, 1080 px at 480 dpi gives 360 dp, which is not below 360, so the
                // dimen percent is used; 1000 px gives about 333 dp and selects 0.02. If the
                // display metrics are null the factor is 0, so the width becomes 0 and the 0.02
                // branch is taken.
                ScreenUtils.defaultUsableWidth *
                    (com.bumptech.glide.d.E().context.resources.displayMetrics
                        ?.let { 160.0f / it.densityDpi } ?: 0.0f) < 360.0f -> 0.02f
                else -> ScreenUtils.getDimenFloat(
                    R.dimen.content_page_bedtime_detail_time_center_width_percent,
                    holder.itemView.context
                )
            }
        }

        // Only 12-hour format has an AM/PM label to place, so applyTimeLayout runs on both time
        // items only in that case. In 24-hour format the inflated constraints are left as they
        // are.
        if (!DateFormat.is24HourFormat(holder.itemView.context)) {
            timeBinding.bedItem.applyTimeLayout()
            timeBinding.alarmItem.applyTimeLayout()
        }
    }
}
