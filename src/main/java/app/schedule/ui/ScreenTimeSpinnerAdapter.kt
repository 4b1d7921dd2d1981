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
     * The position of the custom entry (the -1 of menuItems), which opens the time picker; built
     * on first use.
     */
    @JvmField val lazyMenu = KidsModeUtils.createUnsafeLazy {
        menuItems.indexOf(-1)
    }
}
