/*
 * Loads the current user's weekday and weekend limits into the view on start and sends new limits
 * to PlayTimeManager for the current kid, with a flag that marks weekend values. start needs an
 * attached view, but the set methods do not use the view.
 */
package com.sec.android.app.torverel.parentalcontrol.timelimit.ui;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.playtime.PlayTimeManager;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;

import java.util.Objects;

public class TimeLimitPresenter implements ITimeLimitContract.Presenter {
    private ITimeLimitContract.View mView;

    private void getTimeLimitData() {
        UserInfo currentUser = CurrentUserMgr.getInstance().getCurrentUser();

        int weekdayLimit = currentUser.getWeekdayPlayTime();
        // Weekday is shown first and weekend second, both with animation, since this fills the
        // screen as it opens.
        mView.updateView(weekdayLimit, false, true);

        int weekendLimit = currentUser.getWeekendPlayTime();
        mView.updateView(weekendLimit, true, true);
    }

    private void setTimeLimit(boolean isWeekend, int limit) {
        PlayTimeManager.getInstance().updateCurrentKidDailyPlayTime(isWeekend, limit);
    }

    @Override
    public void attachView(@NonNull ITimeLimitContract.View timeLimitView) {
        // attachView also hands this presenter to the view, so one call links both sides.
        mView = Objects.requireNonNull(timeLimitView, "timeLimitView can not be null");
        mView.setPresenter(this);
    }

    @Override
    public void detachView() {
        // After this, setWeekdayTimeLimit and setWeekendTimeLimit still work, but start would have
        // no view to update.
        mView = null;
    }

    @Override
    public void setWeekdayTimeLimit(int limit) {
        setTimeLimit(false, limit);
    }

    @Override
    public void setWeekendTimeLimit(int limit) {
        setTimeLimit(true, limit);
    }

    @Override
    public void start() {
        getTimeLimitData();
    }
}
