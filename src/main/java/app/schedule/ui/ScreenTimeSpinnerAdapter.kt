package app.schedule.ui

import android.content.Context
import android.widget.ArrayAdapter
import app.kidsmode.util.KidsModeUtils
import com.sec.android.app.torverel.R

class ScreenTimeSpinnerAdapter<T>(
    context: Context,
    objects: MutableList<T>,
    @JvmField val menuItems: IntArray
) : ArrayAdapter<T>(context, R.layout.spinner_item_screen_time_daily_text_view, objects) {
    /**
     * Built on first use rather than at construction, from the adapter's context and menuItems.
     */
    @JvmField val lazyMenu = KidsModeUtils.createUnsafeLazy {
        KidsModeUtils.getScheduleMenu(this.context, menuItems)
    }
}
