package app.usage.ui

import android.view.View

/** The weekly chart's week buttons: 0 goes to the previous week, any other value to the next. */
class WeeklyDateClickListener(private val fragment: WeeklyUsageFragment, private val direction: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val chart = fragment.chartBaseView
        chart.currentPosition = chart.currentPosition + if (direction == 0) -1 else 1
    }
}
