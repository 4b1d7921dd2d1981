/*
 * Screen for setting a daily screen time goal: a switch turns the feature on or off, and two radio
 * buttons choose between one limit for every day (type 0) and a separate limit per weekday (type
 * 1). The fragment is the view of a presenter, which must be supplied through setPresenter before
 * the view is created. User actions are forwarded to the presenter, and updateView plus the two
 * update methods swap the matching adapter into one shared RecyclerView. Each change is also
 * recorded as analytics events and status values.
 */
package com.sec.android.app.torverel.parentalcontrol.screentime.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SeslSwitchBar;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Transition;
import androidx.transition.TransitionInflater;
import androidx.transition.TransitionManager;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerDecoration;
import com.sec.garririo.utils.KidsLog;

import java.time.DayOfWeek;
import java.util.List;
import java.util.Map;

public class ScreenTimeFragment extends Fragment implements IScreenTimeContract.View,
        ScreenTimeEverydayAdapter.OnEverydayScreenTimeSetListener, ScreenTimeDailyAdapter.OnDailyScreenTimeSetListener {
    private static final String TAG = ScreenTimeFragment.class.getSimpleName();
    /**
     * Per-day status keys used when logging each weekday's limit; built once in the constructor
     * and read-only afterwards.
     */
    private final Map<DayOfWeek, String> mDayOfWeekStatusLogName;
    private SeslSwitchBar mUseScreenTimeSwitchBar;
    private RadioButton mEverydayTypeButton;
    private RadioButton mCustomizeTypeButton;
    private RecyclerView mRecyclerView;
    private IScreenTimeContract.Presenter mPresenter;
    private ScreenTimeEverydayAdapter mEverydayScreenTimeAdapter;
    private ScreenTimeDailyAdapter mDailyScreenTimeAdapter;
    private Transition mFocusBlockTransition;
    private boolean mScreenTimeEnabled;
    /**
     * 0 means one limit for every day, 1 means a limit per weekday.
     */
    private int mScreenTimeType;
    private boolean mIsFromDashboard;
    public ScreenTimeFragment() {
        Map<DayOfWeek, String> builder = new java.util.EnumMap<>(DayOfWeek.class);
        builder.put(DayOfWeek.MONDAY, "9305");
        builder.put(DayOfWeek.TUESDAY, "9306");
        builder.put(DayOfWeek.WEDNESDAY, "9307");
        builder.put(DayOfWeek.THURSDAY, "9308");
        builder.put(DayOfWeek.FRIDAY, "9309");
        builder.put(DayOfWeek.SATURDAY, "9310");
        builder.put(DayOfWeek.SUNDAY, "9304");
        mDayOfWeekStatusLogName = java.util.Collections.unmodifiableMap(builder);
    }

    /**
     * Returns early when already in this mode, so a repeated tap neither re-saves the type nor
     * reloads data; otherwise the type is saved before the daily limits are requested.
     */
    private void changeToCustomizeScreenTimeType() {
        if (mScreenTimeType == 1) {
            return;
        }
        mScreenTimeType = 1;
        mPresenter.setScreenTimeType(mScreenTimeType);
        mPresenter.getDailyTimeLimit();
        SALogUtil.insertSALog("247", "2621", 2L);
        SALogUtil.putStatusPref(getContext(), "9302", 2);
    }

    private void changeToEverydayScreenTimeType() {
        if (mScreenTimeType == 0) {
            return;
        }
        mScreenTimeType = 0;
        mPresenter.setScreenTimeType(mScreenTimeType);
        mPresenter.getEverydayTimeLimit();
        SALogUtil.insertSALog("247", "2621", 1L);
        SALogUtil.putStatusPref(getContext(), "9302", 1);
    }

    /**
     * The field is set before updateEnabledState, which reads it to enable or disable the type
     * buttons and the rows.
     */
    private void changeUseScreenTime(boolean enabled) {
        mScreenTimeEnabled = enabled;
        mPresenter.setUseScreenTime(mScreenTimeEnabled);
        updateEnabledState();
        SALogUtil.insertSALog("247", "2620", (enabled ? 1L : 0L));
        SALogUtil.putStatusPref(getContext(), "9301", (enabled ? 1 : 0));
    }

    private String getCustomizeDaysStatusName(DayOfWeek dayOfWeek) {
        return mDayOfWeekStatusLogName.get(dayOfWeek);
    }

    /**
     * Buckets a limit in minutes for status logging: exact values 0, 15, 30 and 60 get their own
     * buckets, any other value under an hour gets 4, and each further hour up to eight gets the
     * next bucket. For example 45 gives 4, 90 gives 5 and 480 gives 11; anything above 480 is
     * logged and falls back to 0. The exact checks come before the range checks, or 15 and 30
     * would land in bucket 4.
     */
    private int getScreenTimeStatusLoggingValue(int everydayTimeLimit) {
        if (everydayTimeLimit == 0) {
            return 0;
        } else if (everydayTimeLimit == 15) {
            return 1;
        } else if (everydayTimeLimit == 30) {
            return 2;
        } else if (everydayTimeLimit == 60) {
            return 3;
        } else if (everydayTimeLimit < 60) {
            return 4;
        } else if (everydayTimeLimit <= 120) { // 1h ~ 2h
            return 5;
        } else if (everydayTimeLimit <= 180) { // 2h ~ 3h
            return 6;
        } else if (everydayTimeLimit <= 240) { // 3h ~ 4h
            return 7;
        } else if (everydayTimeLimit <= 300) { // 4h ~ 5h
            return 8;
        } else if (everydayTimeLimit <= 360) { // 5h ~ 6h
            return 9;
        } else if (everydayTimeLimit <= 420) { // 6h ~ 7h
            return 10;
        } else if (everydayTimeLimit <= 480) { // 7h ~ 8h
            return 11;
        }
        KidsLog.i(TAG, "Error : get screen time status logging value");
        return 0;
    }

    private void initView(View view) {
        mUseScreenTimeSwitchBar = view.findViewById(R.id.use_screen_time_switch);
        mEverydayTypeButton = view.findViewById(R.id.screen_time_everyday_type);
        mEverydayTypeButton.setOnClickListener(view1 -> changeToEverydayScreenTimeType());
        mCustomizeTypeButton = view.findViewById(R.id.screen_time_customize_type);
        mCustomizeTypeButton.setOnClickListener(view1 -> changeToCustomizeScreenTimeType());
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RoundedCornerDecoration(getContext()));
        // Inflated once here and reused by both update methods.
        mFocusBlockTransition = TransitionInflater.from(getContext()).inflateTransition(
                R.transition.focus_block_transition);
    }

    public static ScreenTimeFragment newInstance() {
        return new ScreenTimeFragment();
    }

    /**
     * Adapters are created lazily, so either may still be null; each existing one gets the flag
     * and a full redraw, since its setter does not redraw.
     */
    private void updateEnabledState() {
        mEverydayTypeButton.setEnabled(mScreenTimeEnabled);
        mCustomizeTypeButton.setEnabled(mScreenTimeEnabled);
        if (mEverydayScreenTimeAdapter != null) {
            mEverydayScreenTimeAdapter.setScreenTimeEnabled(mScreenTimeEnabled);
            mEverydayScreenTimeAdapter.notifyDataSetChanged();
        }
        if (mDailyScreenTimeAdapter != null) {
            mDailyScreenTimeAdapter.setScreenTimeEnabled(mScreenTimeEnabled);
            mDailyScreenTimeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets an OK result carrying a changed flag on the host activity so the screen that started it
     * can react; does nothing once detached.
     */
    @Override
    public void notifyScreenTimeChanged() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("screen_time_changed", true));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_screen_time, container, false);
        initView(view);
        // Kept only to choose the value logged on each resume.
        mIsFromDashboard = getActivity().getIntent().getBooleanExtra("from_dashboard", false);
        // Runs after initView so the views it may update already exist.
        mPresenter.start();
        return view;
    }

    @Override
    public void onDailyScreenTimeSet(DayOfWeek dayOfWeek, int timeLimit) {
        mPresenter.setDailyTimeLimit(dayOfWeek, timeLimit);
        SALogUtil.putStatusPref(getContext(), getCustomizeDaysStatusName(dayOfWeek),
                getScreenTimeStatusLoggingValue(timeLimit));
    }

    @Override
    public void onEverydayScreenTimeSet(int timeLimit) {
        mPresenter.setEverydayTimeLimit(timeLimit);
        SALogUtil.putStatusPref(getContext(), "9303",
                getScreenTimeStatusLoggingValue(timeLimit));
    }

    @Override
    public void onResume() {
        super.onResume();
        SALogUtil.insertSALog("247", (mIsFromDashboard ? 1L : 2L));
    }

    @Override
    public void setPresenter(@NonNull IScreenTimeContract.Presenter presenter) {
        // Fails fast on null, because onCreateView and the click handlers use mPresenter without a
        // check.
        Preconditions.checkNotNull(presenter);
        mPresenter = presenter;
    }

    @Override
    public void updateDailyTimeLimit(List<Pair<DayOfWeek, Integer>> timeLimitItems) {
        // Built on first use and kept, so switching modes back and forth reuses the same adapter.
        if (mDailyScreenTimeAdapter == null) {
            mDailyScreenTimeAdapter = new ScreenTimeDailyAdapter(getContext(), this);
        }
        // Started before setAdapter so the adapter swap is animated.
        TransitionManager.beginDelayedTransition(mRecyclerView, mFocusBlockTransition);
        mRecyclerView.setAdapter(mDailyScreenTimeAdapter);
        mDailyScreenTimeAdapter.setScreenTimeEnabled(mScreenTimeEnabled);
        mDailyScreenTimeAdapter.setTimeLimitList(timeLimitItems);
    }

    @Override
    public void updateEverydayTimeLimit(int everydayTimeLimit) {
        if (mEverydayScreenTimeAdapter == null) {
            mEverydayScreenTimeAdapter = new ScreenTimeEverydayAdapter(getContext(), this);
        }
        TransitionManager.beginDelayedTransition(mRecyclerView, mFocusBlockTransition);
        mRecyclerView.setAdapter(mEverydayScreenTimeAdapter);
        // Set before the limit, because setEverydayTimeLimit is what triggers the redraw that
        // reads the flag.
        mEverydayScreenTimeAdapter.setScreenTimeEnabled(mScreenTimeEnabled);
        mEverydayScreenTimeAdapter.setEverydayTimeLimit(everydayTimeLimit);
    }

    @Override
    public void updateView(boolean screenTimeEnabled, int screenTimeType) {
        // Both fields are stored before updateEnabledState and the mode branch below, which read
        // them.
        mScreenTimeEnabled = screenTimeEnabled;
        mScreenTimeType = screenTimeType;
        mUseScreenTimeSwitchBar.setChecked(mScreenTimeEnabled);
        // Added after setChecked, so on the first call applying the stored state does not run
        // changeUseScreenTime and save it back.
        mUseScreenTimeSwitchBar.addOnSwitchChangeListener(
                (switchBar, check) -> changeUseScreenTime(check));
        updateEnabledState();
        if (mScreenTimeType == 0) {
            mEverydayTypeButton.setChecked(true);
            mPresenter.getEverydayTimeLimit();
        } else {
            mCustomizeTypeButton.setChecked(true);
            mPresenter.getDailyTimeLimit();
        }
    }

}
