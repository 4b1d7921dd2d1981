/*
 * Holds one weekday row's title, limit spinner and divider, plus the two text colors the adapter
 * picks between when it binds the row.
 */
package app.schedule.ui

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.screentime.ui.ScreenTimeSpinner
import app.prefs.DeviceInfo

class DayViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title: TextView = view.findViewById<TextView>(R.id.customize_day_title)
    val spinner: ScreenTimeSpinner = view.findViewById<ScreenTimeSpinner>(R.id.customize_day_value)
    val divider: View = view.findViewById<View>(R.id.customize_divider)

    val todayTextColor: ColorStateList = view.context.getColorStateList(R.color.screen_time_customize_day_today_text_color)
    val textColor: ColorStateList = view.context.getColorStateList(R.color.screen_time_customize_day_text_color)

    // The spinner serves as dialog anchor only on wide tablet screens.
    fun getTabletSpinner(): ScreenTimeSpinner? {
        val c = DeviceInfo.storeUri
        val store = com.bumptech.glide.d.E()
        // Only tablets whose smallest screen width is at least 600 dp get the spinner back. Phones
        // and narrower tablets get null, and showGoalDialog then shows the picker without an
        // anchor.
        val useTabletWidth = DeviceInfo.isTablet() && store.context.resources.configuration.smallestScreenWidthDp >= 600
        return if (useTabletWidth) this.spinner else null
    }
}
