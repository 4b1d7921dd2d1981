/*
 * Builds the usage chart page by inflating a layout that holds a ViewPager and attaching a
 * DashboardGraphAdapter to it. It then picks the start page by text direction and hands the
 * adapter the device usage cursor from the hosting ChartActivity's database controller.
 */
package com.sec.kidsplat.parentalcontrol.controller.fragments;

import android.database.Cursor;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sec.android.app.torverel.R;
import com.sec.kidsplat.parentalcontrol.controller.ChartActivity;
import com.sec.kidsplat.parentalcontrol.controller.adapters.DashboardGraphAdapter;
import com.sec.garririo.utils.KidsLog;

import java.util.Locale;

public class PlaytimeChartFragment extends Fragment {
    private static final String TAG = PlaytimeChartFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.usage_viewpage_fragment, container, false);
        DashboardGraphAdapter adapter = new DashboardGraphAdapter(this.getChildFragmentManager());
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.graph_pager);
        viewPager.setAdapter(adapter);
        // Right-to-left locales open on page 0, others on page 3.
        if(View.LAYOUT_DIRECTION_RTL == TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())){
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(3);
        }

        // getActivity is cast to ChartActivity, so this fragment must be hosted there; with no
        // database controller the adapter gets no time list.
        if (((ChartActivity)getActivity()).getDataBaseController() != null) {
            Cursor result = ((ChartActivity)getActivity()).getDataBaseController().getDeviceUsageTime();
            if (result == null) {
                KidsLog.i(TAG,"Failed get Device Usage Time value");
            } else {
                // The cursor is closed right after setTimeList, so the adapter cannot read it
                // later; a null cursor is only logged.
                adapter.setTimeList(result);
                result.close();
            }
        }
        return rootView;
    }
}
