/*
 * Logs an analytics event with fixed page and event codes each time the view gains focus; losing
 * focus logs nothing.
 */
package app.sleeptime;

import android.view.View;

import analytics.AnalyticsHelper;

public final class FocusEventListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            AnalyticsHelper.insertLogWithDefaults(12, "Page260", "event2706", null);
        }
    }
}
