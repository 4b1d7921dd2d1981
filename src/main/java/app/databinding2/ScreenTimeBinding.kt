/*
 * Binds a screen-time page to a ScreenTimeData value. The page is a scroll view holding a Bar
 * chart, two ChartBaseView charts, an animation and several text views. Only the subtitle, the
 * content layout's description, the empty text and the date text are written here; the other views
 * go to the superclass untouched. setScreenTimeData sets bit 0x1 and invalidateAll sets 0x2.
 * executeBindings clears the bits under the lock and rewrites all four views whenever either bit
 * is set.
 */
package app.databinding2

import android.util.SparseIntArray
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.airbnb.lottie.LottieAnimationView
import app.format.TimeFormatter
import app.text.KidsUtils
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.contentpage.common.ScreenTimeData
import com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerConstraintLayout
import com.sec.android.app.torverel.usage.ui.chart.Bar
import com.sec.android.app.torverel.usage.ui.chart.ChartBaseView

class ScreenTimeBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
    dateText: TextView,
    subtitleText: TextView,
    graphView: Bar,
    contentLayout: ConstraintLayout,
    scrollView: ScrollView,
    sleepWeeklyGraphContainer: RoundedCornerConstraintLayout,
    sleepWeeklyGraphTitle: TextView,
    sleepWeeklyGraphView: ChartBaseView,
    usedTimeSayIcon: TextView,
    emptyText: TextView,
    walkingAnimation: LottieAnimationView,
    weeklyGraphTitle: TextView,
    weeklyGraphView: ChartBaseView,
    screenTimeText: TextView
) : UsageScreenBinding(
    bindingComponent,
    root,
    dateText,
    subtitleText,
    graphView,
    contentLayout,
    scrollView,
    sleepWeeklyGraphContainer,
    sleepWeeklyGraphTitle,
    sleepWeeklyGraphView,
    usedTimeSayIcon,
    emptyText,
    walkingAnimation,
    weeklyGraphTitle,
    weeklyGraphView,
    screenTimeText
) {
    /**
     * Builds the screen on its layout's root view (moved here from DataBinderMapperImpl). 15
     * slots, indices 0 to 14. The highest index read is 14 (the daily chart).
     */
    constructor(view: View, component: DataBindingComponent?) :
        this(component, view, ViewDataBinding.mapBindings(component, view, 15, null, VIEW_IDS))

    /**
     * Slot 0 is the ScrollView root; slots 1 to 4 are the content layout and three texts located
     * by mapBindings, and slots 5 to 14 come from VIEW_IDS. Slot 9 is located but not passed on.
     */
    private constructor(component: DataBindingComponent?, view: View, bindings: Array<Any?>) : this(
        component, view, bindings[5] as TextView, bindings[4] as TextView, bindings[8] as Bar,
        bindings[1] as ConstraintLayout, bindings[0] as ScrollView,
        bindings[12] as RoundedCornerConstraintLayout, bindings[13] as TextView,
        bindings[14] as ChartBaseView, bindings[6] as TextView, bindings[3] as TextView,
        bindings[7] as LottieAnimationView, bindings[10] as TextView, bindings[11] as ChartBaseView,
        bindings[2] as TextView
    ) {
        // invalidateAll below overwrites this with 0x2, so the first pass fills the texts.
        mDirtyFlags = -1L
        // Tags are cleared on the scroll view root and on the views that executeBindings writes.
        subtitleText.setTag(null)
        contentLayout.setTag(null)
        scrollView.setTag(null)
        emptyText.setTag(null)
        dateText.setTag(null)
        setRootTag(view)
        invalidateAll()
    }

    companion object {
        val VIEW_IDS = SparseIntArray()

        init {
            VIEW_IDS.put(R.id.date_text, 5)
            VIEW_IDS.put(R.id.used_time_say_icon, 6)
            VIEW_IDS.put(R.id.walking_animation, 7)
            VIEW_IDS.put(R.id.graph_view, 8)
            VIEW_IDS.put(R.id.weekly_graph_container, 9)
            VIEW_IDS.put(R.id.weekly_graph_title, 10)
            VIEW_IDS.put(R.id.weekly_graph_view, 11)
            VIEW_IDS.put(R.id.sleep_weekly_graph_container, 12)
            VIEW_IDS.put(R.id.sleep_weekly_graph_title, 13)
            VIEW_IDS.put(R.id.sleep_weekly_graph_view, 14)
        }
    }

    var mDirtyFlags: Long = 0

    override fun setScreenTimeData(screenTime: ScreenTimeData?) {
        this.screenTimeData = screenTime
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(16)
        requestRebind()
    }

    override fun executeBindings() {
        val dirtyFlags: Long = synchronized(this) {
            val pFlags = mDirtyFlags
            mDirtyFlags = 0
            pFlags
        }
        val screenTime = this.screenTimeData
        val contentContentDescription: String?
        val usedTime: String?
        if ((dirtyFlags and 0x3L) != 0L) {
            // The helper fills subtitleText itself instead of returning a string, and it is called
            // even when the value is null.
            KidsUtils.setScreenTimeText(subtitleText, screenTime)
            // The same helper also fills dateText below, each time resolved with that view's own
            // context.
            contentContentDescription = KidsUtils.getScreenTimeText(contentLayout.context, screenTime)
            contentLayout.contentDescription = contentContentDescription
            // A null value leaves emptyText blank; otherwise usedTimeInMin goes through
            // TimeFormatter with emptyText's context.
            usedTime = if (screenTime != null) {
                TimeFormatter.formatMinutes(screenTime.usedTimeInMin, emptyText.context)
            } else null
            emptyText.text = usedTime
            dateText.text = KidsUtils.getScreenTimeText(dateText.context, screenTime)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        // There are no included bindings, so only this binding's own flags count.
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
        // No fields are observed, so changes inside a ScreenTimeData object are not tracked; only
        // replacing it through setScreenTimeData triggers a rebind.
        return false
    }

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        // 16 is the only accepted variable id, and it matches the notifyPropertyChanged call in
        // the setter.
        if (16 == variableId) {
            setScreenTimeData(value as ScreenTimeData?)
            return true
        }
        return false
    }
}
