/*
 * Holds one of three card bindings: a bedtime animation card, a curation card or a screen-time
 * chart card, recorded in type by whichever constructor ran. bindData casts obj to the model for
 * that type and fills in text, animation, accessibility descriptions and ItemModel theme colors.
 * release starts the matching detail activity; for the curation card it passes the bound
 * curation's keyword. On the chart card, the bar is set from the limit and used minutes, and the
 * animation and the total and average texts are centered over the bar.
 */
package contentpage.bedtime

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.databinding.ViewDataBinding
import app.actions.ClickDispatcher
import app.bitmap.AccessibilityUtils
import app.bitmap.IntentHelper
import app.bitmap.ScreenUtils
import app.databinding2.ChartItemBinding
import app.databinding2.CurationItemBinding
import app.databinding2.LottieCardBinding
import app.imageui.ItemViewHolder
import app.torverel.util.ItemModel
import app.ui.listeners.PreDrawDelegate
import app.usage.chart.BarData
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.contentpage.common.ScreenTimeData
import com.sec.android.app.torverel.data.parentalcontrol.database.Curation
import garririo.domain.model.BedTimeModel

class DetailViewHolder : ItemViewHolder {
    /**
     * 0 means LottieCardBinding, 1 CurationItemBinding and 2 ChartItemBinding; every when below
     * branches on this value, with 2 falling into else.
     */
    val type: Int
    val binding: ViewDataBinding

    companion object {
        const val kindBedtime = 0
        const val kindCuration = 0
        const val kindDefault = 0
    }

    constructor(binding: LottieCardBinding) : super(binding.getRoot()) {
        type = 0

        this.binding = binding
    }

    constructor(binding: CurationItemBinding) : super(binding.getRoot()) {
        type = 1

        this.binding = binding
    }

    constructor(binding: ChartItemBinding) : super(binding.getRoot()) {
        type = 2

        this.binding = binding
    }

    override fun bindData(context: Context, obj: Any?) {
        when (type) {
            0 -> {
                // A hard cast, so a null or mismatched obj throws here, whereas the other two
                // branches skip binding on a mismatch.
                val bedtimeModel = obj as BedTimeModel
                with(binding as LottieCardBinding) {
                    itemName = context.getString(R.string.bedtime)
                    itemHolder.detailButton.contentDescription =
                        AccessibilityUtils.buttonDescription(itemName)
                    animationView.setAnimation(ItemModel.current.bedtimeAnimation)
                    labelText.setText(
                        context.getString(
                            R.string.content_page_bedtime_todays_bedtime_is,
                            com.bumptech.glide.c.x(bedtimeModel.startTime, context)
                        )
                    )

                    ItemModel.current.let {
                        setItemModel(it)
                        rootLayout.setRoundedCornerColor(it.themeColor())
                    }
                }
            }
            1 -> {
                val curation = obj as? Curation
                if (curation != null) with(binding as CurationItemBinding) {
                    setCuration(curation)

                    setCurationName(context.getString(curation.getTitle()))

                    with(itemHolder) {
                        // bringToFront moves the holder above its siblings in drawing order, and
                        // invalidate requests the redraw.
                        root.bringToFront()
                        root.invalidate()
                        detailButton.setOnClickListener(ClickDispatcher(17, this@DetailViewHolder))
                        detailButton.contentDescription =
                            AccessibilityUtils.buttonDescription(curationName)
                    }

                    ItemModel.current.let {
                        setItemModel(it)
                        rootLayout.setRoundedCornerColor(it.themeColor())
                        rootLayout.setRoundedBackgroundColor(it.themeColor())
                    }
                }
            }
            else -> {
                val screenTimeData = obj as? ScreenTimeData
                if (screenTimeData != null) with(binding as ChartItemBinding) {
                    setScreenTimeData(screenTimeData)
                    // Applies the screen-time data to the views immediately rather than on the
                    // next frame, so the code below works with this item's values.
                    executePendingBindings()

                    animationView.setAnimation(ItemModel.current.screenTimeAnimation)
                    if (ScreenUtils.isRtlLayout()) {
                        // Mirrors the animation horizontally in right-to-left layouts.
                        animationView.rotationY = 180.0f
                    }

                    setTitleName(context.getString(R.string.content_page_screen_time_title))

                    // With no limit the bar is drawn full, as 1 of 1, and the floating views are
                    // reset to no translation.
                    if (screenTimeData.isNoLimit) {
                        chartBar.setData(false, BarData(1, 1))
                        animationView.translationX = 0.0f
                        totalText.translationX = 0.0f
                        averageText.translationX = 0.0f
                    } else {
                        val screenTimeInMin = screenTimeData.screenTime
                        // Usage is capped at the limit so the bar never overfills; for example, a
                        // limit of 120 with 150 used gives BarData(120, 120).
                        val usageTimeInMin = Math.min(screenTimeData.usedTimeInMin, screenTimeInMin)
                        chartBar.setData(false, BarData(screenTimeInMin, usageTimeInMin))
                        // Aligns using the widths the views have at bind time, which are 0 before
                        // the first layout.
                        alignTimeViews()

                        rootLayout.viewTreeObserver.addOnPreDrawListener(
                            PreDrawDelegate(chartBar, this@DetailViewHolder, 1)
                        )
                    }

                    with(itemHolder.detailButton) {
                        setOnClickListener(ClickDispatcher(29, this@DetailViewHolder))
                        // Accessibility traversal visits the detail button before the
                        // screen_time_container view.
                        accessibilityTraversalBefore = R.id.screen_time_container
                        contentDescription = AccessibilityUtils.buttonDescription(titleName)
                    }

                    ItemModel.current.let {
                        setItemModel(it)
                        rootLayout.setRoundedCornerColor(it.themeColor())
                        rootLayout.setRoundedBackgroundColor(it.themeColor())
                    }
                }
            }
        }
    }

    override fun release() {
        when (this.type) {
            0 -> {
                // Each branch starts its detail activity by explicit class name through
                // IntentHelper.startActivitySafely.
                val intent = Intent()
                    .setClassName(
                        "com.sec.android.app.torverel",
                        "com.sec.android.app.torverel.contentpage.bedtime.BedTimeDetailActivity"
                    )
                IntentHelper.startActivitySafely(itemView.context, intent)
            }
            1 -> {
                (binding as CurationItemBinding).let {
                    val curation = it.curation
                    // Nothing starts when no Curation has been bound into this holder yet.
                    if (curation != null) {
                        val context = itemView.context
                        val keyword = curation.curationInfo.keyword
                        val keywordExtra = "curation_keyword"
                        val activityName =
                            "com.sec.android.app.torverel.contentpage.curation.CurationActivity"
                        val packageName = "com.sec.android.app.torverel"

                        val intent = Intent().setClassName(packageName, activityName)
                        intent.putExtra(keywordExtra, keyword)
                        IntentHelper.startActivitySafely(context, intent)
                    }
                }
            }
            else -> {
                val intent = Intent()
                    .setClassName(
                        "com.sec.android.app.torverel",
                        "com.sec.android.app.torverel.contentpage.screentime.ScreenTimeDetailActivity"
                    )
                IntentHelper.startActivitySafely(itemView.context, intent)
            }
        }
    }

    // Centers the view over the bar, clamped to the card's width
    fun alignToBar(view: View) {
        with(binding as ChartItemBinding) {
            val barPosition = chartBar.barPosition
            // For example, with barPosition 300, a view width of 100 and a card width of 320: i =
            // 250, and 250 + 100 > 320, so x = 220. With barPosition 40, i = -10, which clamps to
            // 0.
            val i = barPosition - view.width / 2
            val w = when {
                i < 0.0f -> 0.0f
                view.width + i > rootLayout.width -> (rootLayout.width - view.width).toFloat()
                else -> i
            }
            view.x = w
        }
    }

    /**
     * Applies the bar-centering to the animation, total and average views. A view still at width 0
     * gets x equal to barPosition, clamped to the card.
     */
    fun alignTimeViews() {
        with(binding as ChartItemBinding) {
            alignToBar(animationView)
            alignToBar(totalText)
            alignToBar(averageText)
        }
    }

}
