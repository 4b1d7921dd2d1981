/*
 * Logs an analytics screen event whenever a compound button's checked state changes, sending 1
 * when checked and 0 when unchecked.
 */
package app.setupwizard.intro

import analytics.AnalyticsHelper
import android.widget.CompoundButton

class CheckChangeLogger : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        AnalyticsHelper.logScreenEvent(
            if (isChecked) 1L else 0L,
            "Page001",
            "event0001"
        )
    }
}
