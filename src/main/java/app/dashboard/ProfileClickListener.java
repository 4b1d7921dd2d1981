/*
 * Click handler that opens a profile screen from a dashboard card. classId 0 starts an explicitly
 * named activity and passes manage_profile_from. Any other value logs an analytics event first and
 * then opens the add or edit intent from KidsModeUtils for the view model's selected day.
 */
package app.dashboard;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import analytics.AnalyticsHelper;

import app.kidsmode.util.KidsModeUtils;

public final class ProfileClickListener implements View.OnClickListener {
    public final int classId;
    public final DashboardCardHolder holder;

    public ProfileClickListener(DashboardCardHolder dashboardCardHolder, int classId) {
        this.classId = classId;
        this.holder = dashboardCardHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The value 1 is handed to both targets as the caller marker, as the extra in case 0 and
        // as an argument in the default case.
        int fromDashboard = 1;
        DashboardCardHolder dashboardCardHolder = this.holder;
        switch (this.classId) {
            case 0:
                Context context = dashboardCardHolder.context;
                Intent intent = new Intent();
                intent.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.profile.ui.ManageProfileActivity");
                intent.putExtra("manage_profile_from", fromDashboard);
                context.startActivity(intent);
                break;
            default:
                AnalyticsHelper.insertLogWithDefaults(12, "Page240", "event2009", null);

                // getSelectedDay is read when the click happens, so the intent reflects the
                // selection at that moment.
                dashboardCardHolder.context.startActivity(KidsModeUtils.createAddEditProfileIntent(dashboardCardHolder.viewModel.getSelectedDay(), fromDashboard, true));
                break;
        }
    }
}
