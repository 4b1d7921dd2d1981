/*
 * Runs the play-timer limit screen, which has two tabs built from the same fragment class: one for
 * weekdays and one for weekends. Each tab's DAY_TYPE argument tells its fragment which day type it
 * edits. Each fragment shows a two-row list. Picking row 0 turns the timer off and picking row 1
 * turns it on, and either choice goes to PlayTimeManager and to today's row in the used-time-limit
 * provider. The configure callback opens ExtendPlaytimerDialog for the same day type.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.kidsplat.parentalcontrol.controller.adapters.PlaytimerListAdapter;
import com.sec.kidsplat.parentalcontrol.controller.manager.PlayTimeManager;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.UsedTimeLimitContract;
import com.sec.kidsplat.parentalcontrol.provider.ProviderUtils;
import com.sec.kidsplat.parentalcontrol.ui.ExtendPlaytimerDialog;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;

import java.util.ArrayList;
import java.util.List;
import com.sec.kidsplat.parentalcontrol.R;

public class PlayTimerLimitActivity extends ActivityForKids {
    /**
     * Each value here is both a tab tag and a DAY_TYPE argument value, so onTabChanged can switch
     * on the tag and the fragment can compare its argument with WEEKDAY.
     */
    private static final String WEEKDAY = "weekday";
    private static final String WEEKENDS = "weekends";
    private static final String DAY_TYPE = "day_type";

    private FragmentTabHost mTabHost;


    /**
     * Requires mTabHost.setup() to have run first, which onCreate ensures before calling this.
     */
    private void initTabs() {
        Bundle bundle = new Bundle();
        bundle.putString(DAY_TYPE, WEEKDAY);
        mTabHost.addTab(mTabHost.newTabSpec(WEEKDAY).setIndicator(getResources().getString(R.string.weekday)), PlayTimerFragment.class,bundle);
        Bundle bundle2 = new Bundle();
        bundle2.putString(DAY_TYPE, WEEKENDS);
        mTabHost.addTab(mTabHost.newTabSpec(WEEKENDS).setIndicator(getResources().getString(R.string.weekend)), PlayTimerFragment.class,bundle2);

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                switch (s) {
                    case WEEKDAY:
                        // Each tab tag has its own analytics event, and the switch ignores any
                        // other tag.
                        SALogUtil.insertSALog("209","2031");
                        break;
                    case WEEKENDS:
                        SALogUtil.insertSALog("209","2032");
                        break;
                }
            }
        });

        // Reads each tab's default title view and appends its position to the accessibility label.
        // For example, with 2 tabs the first is read as its title plus the string formatted with
        // (1, 2).
        int totalTabs = mTabHost.getTabWidget().getChildCount();
        for (int i = 0; i < totalTabs; i++) {
            CharSequence tabName_CS = ((TextView)mTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title)).getText();
            mTabHost.getTabWidget().getChildAt(i).setContentDescription(
                    tabName_CS + ", " +
                            getResources().getString(R.string.talkback_tabs_indicator_by_TabNumber, (i+1), totalTabs));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playtime_limit);
        removeDividerOnActionBar();
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup() must come before any addTab call, because it binds the fragment manager and the
        // container that the tab fragments are placed in.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);


        initTabs();
    }


    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                SALogUtil.insertSALog("209","A");
                break;
            default:
                break;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SALogUtil.insertSALog("209");
    }

    public static class PlayTimerFragment extends Fragment {
        /**
         * Set in onCreateView from the DAY_TYPE argument, and read by both listener callbacks when
         * they pick which day type to change.
         */
        boolean mIsWeekend;
        private ListView mListView;
        private PlaytimerListAdapter mAdapter;

        PlaytimerLimitAdapterListener playtimerLimitAdapterListener = new PlaytimerLimitAdapterListener() {
            @Override
            public void btnConfigSelected() {
                Intent intent = new Intent(getContext(), ExtendPlaytimerDialog.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("IS_WEEKEND_EXTRA", mIsWeekend);
                startActivity(intent);
            }

            @Override
            public void selectedIndex(int selectedIndex) {

                // Index 0 disables the timer for this tab's day type and stores a time_limit of 0.
                // Any other index enables it and stores the manager's current play time.
                int kidsId = CurrentUser.getInstance().getCurrentUser().getId();
                String[] selectionArgs = new String[]{String.valueOf(kidsId),
                        String.valueOf(ProviderUtils.normalizeDate(System.currentTimeMillis()))};
                ContentValues contentValues = new ContentValues();
                if (selectedIndex == 0) {
                    PlayTimeManager.getInstance().setEnablePlayTimer(kidsId, false, mIsWeekend);
                    contentValues.put("time_limit", 0);
                } else {
                    PlayTimeManager.getInstance().setEnablePlayTimer(kidsId, true, mIsWeekend);
                    // Resets today's running timer only when the tab edited is today's day type.
                    // For example, enabling the weekend timer on a weekend resets it, while doing
                    // so on a weekday does not.
                    if (mIsWeekend == PlayTimeManager.isWeekendNow()) {
                        PlayTimeManager.getInstance().resetCurrentKidDailyPlayTimer();
                    }

                    contentValues.put("time_limit", PlayTimeManager.getInstance().getCurrentPlayTime(kidsId, mIsWeekend));
                }

                // no row for today yet: create it
                if (getContext().getContentResolver().update(UsedTimeLimitContract.CONTENT_URI,
                        contentValues, "kid_id = ? AND date = ?", selectionArgs) == 0) {

                    // On insert, the key columns are added to the values that already hold
                    // time_limit, and used_time starts at 0. The date is normalized the same way
                    // as the update's selection, so later updates can match this row.
                    contentValues.put("kid_id", kidsId);
                    contentValues.put("used_time", 0);
                    contentValues.put("date", ProviderUtils.normalizeDate(System.currentTimeMillis()));
                    getContext().getContentResolver().insert(UsedTimeLimitContract.CONTENT_URI, contentValues);
                }

            }
        };

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_playtimer, container, false);

            String day_type = getArguments().getString(DAY_TYPE);

            // Any argument other than "weekday", including a missing one, makes this a weekend
            // tab.
            mIsWeekend = !WEEKDAY.equals(day_type);

            List<PlaytimerListAdapter.MenuItem> list = new ArrayList<>();
            list.add(new PlaytimerListAdapter.MenuItem(0, mIsWeekend));
            list.add(new PlaytimerListAdapter.MenuItem(1, mIsWeekend));
            mAdapter = new PlaytimerListAdapter(list, getContext(), playtimerLimitAdapterListener);
            // The pre-selected row follows the stored state: 0 when the timer is disabled for this
            // day type, otherwise 1.
            mAdapter.setSelectedIndex(PlayTimeManager.getInstance().isPlayTimerDisabled(mIsWeekend) ? 0 : 1);

            mListView = (ListView) view.findViewById(R.id.playtimer_list);
            mListView.setAdapter(mAdapter);

            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            // Rebinds the list rows on every resume, including after returning from the dialog
            // that btnConfigSelected starts.
            mAdapter.notifyDataSetChanged();
        }

        /**
         * Passed to PlaytimerListAdapter so that taps on rows and on the configure button reach
         * the fragment.
         */
        public interface PlaytimerLimitAdapterListener {
            void btnConfigSelected();

            void selectedIndex(int index);

        }
    }
}
