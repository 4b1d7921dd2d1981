package com.sec.kidsplat.parentalcontrol.controller;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.controller.fragments.AppUsageChartFragment;
import com.sec.kidsplat.parentalcontrol.controller.fragments.CallUsageChartFragment;
import com.sec.kidsplat.parentalcontrol.controller.fragments.PlaytimeChartFragment;
import com.sec.kidsplat.parentalcontrol.util.DashboardDatabaseControl;

/**
 * The dashboard's usage charts (started from DashboardActivity): play time, most used apps and
 * most called contacts of the last days. The chart fragments read their data through
 * getDataBaseController().
 */
public class ChartActivity extends FragmentActivity {

    private DashboardDatabaseControl mDataBaseController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataBaseController = new DashboardDatabaseControl(getApplicationContext());
        setContentView(R.layout.legacy_chart_activity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.legacy_chart_playtime, new PlaytimeChartFragment())
                    .add(R.id.legacy_chart_apps, new AppUsageChartFragment())
                    .add(R.id.legacy_chart_calls, new CallUsageChartFragment())
                    .commit();
        }
    }

    public DashboardDatabaseControl getDataBaseController() {
        return mDataBaseController;
    }
}
