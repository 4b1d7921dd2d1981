/*
 * Handles clicks on the two repeat-mode choices of the screen time screen: which 0 selects every
 * day and any other value selects day of week. A click on the mode the fragment already has does
 * nothing. Otherwise the click launches a coroutine that applies the new mode, logs event2621 with
 * "1" or "2", and writes the same number under status9302 in the status prefs.
 */
package app.schedule.ui;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.ViewModelKt;

import analytics.AnalyticsHelper;

import app.pin.SuspendActionLambda;

import garririo.domain.model.RepeatMode;

public final class PeriodClickListener implements View.OnClickListener {
    public final int which;

    public final ScreenTimeFragment host;

    public PeriodClickListener(ScreenTimeFragment fragment, int which) {
        this.which = which;
        this.host = fragment;
    }


    @Override  // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.which) {
            case 0: {
                ScreenTimeFragment fragment = this.host;
                RepeatMode everyday = RepeatMode.EVERYDAY;
                // Comparing with the fragment's current repeatMode means a tap on the mode already
                // shown causes no save, no log and no pref write.
                if (fragment.repeatMode != everyday) {
                    ScheduleViewModel viewModel = fragment.getViewModel();

                    //ViewModel#getViewModelScope()
                    kotlinx.coroutines.CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(viewModel);
                    SuspendActionLambda coroutine = new SuspendActionLambda(viewModel, everyday, null, 4);
                    // launch returns at once. The change runs later on the view model's
                    // dispatcher, within viewModelScope, which is cancelled when the view model is
                    // cleared. So the log and pref write below do not wait for the save to finish.
                    kotlinx.coroutines.BuildersKt.launch(viewModelScope, viewModel.scope, kotlinx.coroutines.CoroutineStart.DEFAULT, coroutine);

                    AnalyticsHelper.insertLogWithDefaults(8, "Page247", "event2621", "1");

                    Context context = fragment.getContext();
                    // The stored 1 matches the "1" detail logged above, so the log and the pref
                    // record the same choice.
                    AnalyticsHelper.putStatusPref(context, "status9302", 1);
                }
                return;
            }
            default: {
                ScreenTimeFragment fragment = this.host;
                RepeatMode dayOfWeek = RepeatMode.DAY_OF_WEEK;
                if (fragment.repeatMode != dayOfWeek) {
                    ScheduleViewModel viewModel = fragment.getViewModel();

                    //ViewModel#getViewModelScope()
                    kotlinx.coroutines.CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(viewModel);
                    SuspendActionLambda coroutine = new SuspendActionLambda(viewModel, dayOfWeek, null, 4);
                    kotlinx.coroutines.BuildersKt.launch(viewModelScope, viewModel.scope, kotlinx.coroutines.CoroutineStart.DEFAULT, coroutine);

                    AnalyticsHelper.insertLogWithDefaults(8, "Page247", "event2621", "2");

                    Context context = fragment.getContext();
                    // 2 marks day of week here, matching the "2" logged above.
                    AnalyticsHelper.putStatusPref(context, "status9302", 2);
                }
            }
        }
    }
}
