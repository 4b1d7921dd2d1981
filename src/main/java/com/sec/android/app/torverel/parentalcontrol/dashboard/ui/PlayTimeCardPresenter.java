/*
 * Presenter for the play-time card. On start it shows the current user's screen time for today,
 * and it saves a new daily play-time limit through PlayTimeManager.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import androidx.core.util.Preconditions;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.common.utils.DateUtils;
import com.sec.android.app.torverel.playtime.PlayTimeManager;
import com.sec.android.app.torverel.profile.CurrentUserMgr;

public class PlayTimeCardPresenter implements IPlayTimeCardContract.Presenter {

    private final IPlayTimeCardContract.View mView;

    public PlayTimeCardPresenter(@NonNull IPlayTimeCardContract.View view) {
        mView = Preconditions.checkNotNull(view, "PlayTimeCard cannot be null!");
        mView.setPresenter(this);
    }

    private void getTimeLimitData() {
        // The second argument is always true here.
        mView.updateView(CurrentUserMgr.getInstance().getTodayScreenTime(), true);
    }

    @Override
    public void setTimeLimit(int timeLimit) {
        // Whether it is a weekend right now decides which daily limit, weekend or weekday, gets
        // the new value.
        PlayTimeManager.getInstance().updateCurrentKidDailyPlayTime(DateUtils.isWeekendNow(), timeLimit);
    }

    @Override
    public void start() {
        getTimeLimitData();
    }
}
