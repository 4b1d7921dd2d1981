/*
 * Click handler for a dashboard card that logs an analytics event and then opens one of two
 * screens through the holder's context. classId picks the target. Case 0 starts an activity named
 * explicitly by package and class. Every other value starts the edit intent built by
 * KidsModeUtils.
 */
package app.dashboard;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import analytics.AnalyticsHelper;

import app.kidsmode.util.KidsModeUtils;

public final class MenuClickListener implements View.OnClickListener {
    public final int classId;
    public final DashboardCardHolder holder;

    public MenuClickListener(DashboardCardHolder dashboardCardHolder, int classId) {
        this.classId = classId;
        this.holder = dashboardCardHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DashboardCardHolder dashboardCardHolder = this.holder;
        switch (this.classId) {
            case 0:
                // Logging runs before startActivity, so the event is recorded even if the launch
                // then throws.
                AnalyticsHelper.insertLogWithDefaults(12, "Page240", "event2716", null);
                Context context = dashboardCardHolder.context;
                Intent intent = new Intent();
                intent.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.bedtime.ManageBedTimeActivity");
                // The intent carries no FLAG_ACTIVITY_NEW_TASK, so the holder's context must be
                // one that can start activities directly, such as an Activity.
                context.startActivity(intent);
                break;
            case 1:
                AnalyticsHelper.insertLogWithDefaults(8, "Page240", "event2700", "1");
                dashboardCardHolder.context.startActivity(KidsModeUtils.createEditBedTimeIntent());
                break;
            // Any value other than 0 or 1 behaves exactly like 1, with the same event and the same
            // intent.
            default:
                AnalyticsHelper.insertLogWithDefaults(8, "Page240", "event2700", "1");
                dashboardCardHolder.context.startActivity(KidsModeUtils.createEditBedTimeIntent());
                break;
        }
    }
}
