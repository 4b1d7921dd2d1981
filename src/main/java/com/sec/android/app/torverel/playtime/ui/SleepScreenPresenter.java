/*
 * Links the sleep screen view and presenter in both directions through attachView. extendTime
 * converts the chosen minutes into seconds of remaining play time, for example 15 minutes becomes
 * 900 seconds, and start does nothing.
 */
package com.sec.android.app.torverel.playtime.ui;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.playtime.PlayTimeManager;

public class SleepScreenPresenter implements ISleepScreenContract.Presenter {
    private ISleepScreenContract.View mView;

    @Override
    public void attachView(@NonNull ISleepScreenContract.View view) {
        Preconditions.checkNotNull(view, "view cannot be null!");
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void extendTime(int selectedMinutes) {
        PlayTimeManager.getInstance().setRemainingTimeInSeconds(selectedMinutes * 60);
    }

    @Override
    public void start() {
    }
}
