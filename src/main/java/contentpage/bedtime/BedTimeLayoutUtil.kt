/*
 * Rearranges a time item's title and time text for 12-hour display, depending on whether the AM/PM
 * label sits to the left of the time. With AM/PM on the left, the title follows the AM/PM text and
 * the time follows the icon. Otherwise the title follows the icon and ends at AM/PM, and the time
 * is pinned to the parent's end.
 */
package contentpage.bedtime

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.picker.util.SeslSleepTimePickerUtil
import app.databinding2.TimeItemBaseBinding
import com.sec.android.app.torverel.R

fun TimeItemBaseBinding.applyTimeLayout() {
    val marginStart =
        root.resources.getDimensionPixelSize(R.dimen.content_page_bedtime_detail_time_margin_start)
    val amPmMarginStart =
        root.resources.getDimensionPixelSize(R.dimen.content_page_bedtime_detail_am_pm_margin_start)
    val leftAmPm = SeslSleepTimePickerUtil.isLeftAmPm()

    titleText.layoutParams.let { it as ConstraintLayout.LayoutParams }.apply {
        startToEnd = if (leftAmPm) R.id.bedtime_detail_am_pm_text else R.id.bedtime_detail_time_icon
        endToStart = if (leftAmPm) ConstraintLayout.LayoutParams.UNSET else R.id.bedtime_detail_am_pm_text
        setMarginStart(if (leftAmPm) amPmMarginStart else marginStart)
    }

    timeText.layoutParams.let { it as ConstraintLayout.LayoutParams }.apply {
        // Setting unused constraints to UNSET clears anchors from an earlier call, since recycled
        // views keep their layout params.
        startToEnd = if (leftAmPm) R.id.bedtime_detail_time_icon else ConstraintLayout.LayoutParams.UNSET
        endToEnd = if (leftAmPm) ConstraintLayout.LayoutParams.UNSET else ConstraintLayout.LayoutParams.PARENT_ID
        setMarginStart(if (leftAmPm) marginStart else 0)
    }
}
