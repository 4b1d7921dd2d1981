/*
 * Presenter for the screen-time settings screen: it reads the current user's limits from
 * CurrentUserMgr and pushes them to the attached view, and it writes changes through use cases run
 * on the UseCaseHandler against the UserRepository. After a successful write it tells the view the
 * screen time changed. It then recomputes today's remaining play time by fetching today's usage
 * and handing the result to PlayTimeManager. attachView must run before any get, set or start
 * call, since each of them dereferences mView. start only loads the on/off state and type.
 */
package com.sec.android.app.torverel.parentalcontrol.screentime.ui;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.core.util.Pair;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.TimeUsageRepository;
import com.sec.android.app.torverel.data.parentalcontrol.UserRepository;
import com.sec.android.app.torverel.parentalcontrol.dashboard.domain.GetTodayUsage;
import com.sec.android.app.torverel.parentalcontrol.screentime.domain.UpdateDailyScreenTime;
import com.sec.android.app.torverel.parentalcontrol.screentime.domain.UpdateEverydayScreenTime;
import com.sec.android.app.torverel.parentalcontrol.screentime.domain.UpdateScreenTimeType;
import com.sec.android.app.torverel.parentalcontrol.screentime.domain.UpdateUseScreenTime;
import com.sec.android.app.torverel.playtime.PlayTimeManager;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;
import com.sec.garririo.utils.KidsLog;

import java.time.DayOfWeek;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ScreenTimePresenter implements IScreenTimeContract.Presenter {
    private static final String TAG = "ScreenTimePresenter";
    private final UserRepository mUserRepository;
    private final UseCaseHandler mUseCaseHandler;
    /**
     * Null before attachView and after detachView; not final because the view can be swapped by a
     * later attachView.
     */
    private IScreenTimeContract.View mView;
    private final TimeUsageRepository mTimeUsageRepository;

    public ScreenTimePresenter(@NonNull UseCaseHandler useCaseHandler, @NonNull UserRepository userRepository,
                               @NonNull TimeUsageRepository timeUsageRepository) {
        Preconditions.checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        mUseCaseHandler = useCaseHandler;
        Preconditions.checkNotNull(userRepository, "userRepository can not be null");
        mUserRepository = userRepository;
        Preconditions.checkNotNull(timeUsageRepository, "timeUsageRepository can not be null");
        mTimeUsageRepository = timeUsageRepository;
    }

    @Override
    public void attachView(IScreenTimeContract.View screenTimeView) {
        Preconditions.checkNotNull(screenTimeView, "screenTimeView can not be null");
        mView = screenTimeView;
        mView.setPresenter(this);
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void getDailyTimeLimit() {
        // Builds seven pairs in display order, starting at the default locale's first day of the
        // week. DayOfWeek.plus wraps around, so with a Sunday start the list runs Sunday through
        // Saturday, and with a Monday start it ends on Sunday.
        UserInfo userInfo = CurrentUserMgr.getInstance().getCurrentUser();
        List<Pair<DayOfWeek, Integer>> daily = new ArrayList<>(7);
        DayOfWeek dayOfWeek = WeekFields.of(Locale.getDefault()).getFirstDayOfWeek();
        for(int i = 0; i < 7; i++){
            daily.add(Pair.create(dayOfWeek, userInfo.getDayOfWeekTimeLimit(dayOfWeek)));
            dayOfWeek = dayOfWeek.plus(1);
        }
        mView.updateDailyTimeLimit(daily);
    }

    @Override
    public void getEverydayTimeLimit() {
        UserInfo userInfo = CurrentUserMgr.getInstance().getCurrentUser();
        mView.updateEverydayTimeLimit(userInfo.getEverydayTimeLimit());
    }

    @Override
    public void getScreenTime() {
        UserInfo userInfo = CurrentUserMgr.getInstance().getCurrentUser();
        // The use-screen-time flag is stored as an int, and only the value 1 counts as enabled.
        // Any other value, including 0, is shown as off.
        mView.updateView(userInfo.getUseScreenTime() == 1? true:false, userInfo.getScreenTimeType());
    }

    @Override
    public void setDailyTimeLimit(DayOfWeek dayOfWeek, int minute) {
        // A new use case instance is created for each call. On error the change is only logged and
        // the view is not refreshed, so what it shows may differ from the stored value.
        mUseCaseHandler.execute(new UpdateDailyScreenTime(mUserRepository), new UpdateDailyScreenTime.RequestData(dayOfWeek, minute),
                new UseCase.UseCaseCallback<UpdateDailyScreenTime.ResponseData>() {
                    @Override
                    public void onError(UpdateDailyScreenTime.ResponseData data) {
                        KidsLog.i(TAG,"set daily screen time update error");
                    }

                    @Override
                    public void onSuccess(UpdateDailyScreenTime.ResponseData data) {
                        updateTodayRemainTime();
                    }
                });
    }

    @Override
    public void setEverydayTimeLimit(int minute) {
        mUseCaseHandler.execute(new UpdateEverydayScreenTime(mUserRepository), new UpdateEverydayScreenTime.RequestData(minute),
                new UseCase.UseCaseCallback<UpdateEverydayScreenTime.ResponseData>() {
                    @Override
                    public void onError(UpdateEverydayScreenTime.ResponseData data) {
                        KidsLog.i(TAG,"set everyday screen time update error");
                    }

                    @Override
                    public void onSuccess(UpdateEverydayScreenTime.ResponseData data) {
                        updateTodayRemainTime();
                    }
                });
    }

    @Override
    public void setScreenTimeType(int type) {
        mUseCaseHandler.execute(new UpdateScreenTimeType(mUserRepository), new UpdateScreenTimeType.RequestData(type),
                new UseCase.UseCaseCallback<UpdateScreenTimeType.ResponseData>() {
                    @Override
                    public void onError(UpdateScreenTimeType.ResponseData data) {
                        KidsLog.i(TAG,"set screen time type error");
                    }
                    @Override
                    public void onSuccess(UpdateScreenTimeType.ResponseData data) {
                        updateTodayRemainTime();
                    }
                });
    }

    @Override
    public void setUseScreenTime(boolean useScreenTime) {
        mUseCaseHandler.execute(new UpdateUseScreenTime(mUserRepository), new UpdateUseScreenTime.RequestData(useScreenTime),
                new UseCase.UseCaseCallback<UpdateUseScreenTime.ResponseData>() {
                    @Override
                    public void onError(UpdateUseScreenTime.ResponseData data) {
                        KidsLog.i(TAG,"set use screen time error");
                    }

                    @Override
                    public void onSuccess(UpdateUseScreenTime.ResponseData data) {
                        // Enabling recomputes today's remaining time, which also notifies the
                        // view. Disabling only notifies the view and leaves PlayTimeManager's
                        // remaining time unchanged.
                        if(useScreenTime)
                            updateTodayRemainTime();
                        else
                            mView.notifyScreenTimeChanged();
                    }
                });
    }

    @Override
    public void start() {
        getScreenTime();
    }

    @VisibleForTesting
    void updateTodayRemainTime() {
        mView.notifyScreenTimeChanged();
        final int screenTime = CurrentUserMgr.getInstance().getTodayScreenTime();
        // No screen time limit for today
        if(screenTime == 0)
            return;
        // Only reached when today has a limit, so the usage query runs only when its result is
        // used.
        int userId = CurrentUserMgr.getInstance().getCurrentUser().getId();

        mUseCaseHandler.execute(new GetTodayUsage(mTimeUsageRepository), new GetTodayUsage.RequestData(userId),
                new UseCase.UseCaseCallback<GetTodayUsage.ResponseData>() {
                    @Override
                    public void onError(GetTodayUsage.ResponseData data) {
                        // If usage can't be read, the full limit is granted, as if nothing had
                        // been used today.
                        PlayTimeManager.getInstance().setRemainingTimeInSeconds(screenTime * 60);
                    }

                    @Override
                    public void onSuccess(GetTodayUsage.ResponseData data) {
                        int todayUseTime = (int) data.getTodayUsageTime();
                        // Usage is subtracted from the limit in seconds. With a 60-minute limit
                        // and 4000 used, 3600 - 4000 gives -400, which the clamp below turns into
                        // 0.
                        int remainTime = screenTime * 60 - todayUseTime;

                        PlayTimeManager.getInstance().setRemainingTimeInSeconds(Math.max(remainTime, 0));
                    }
                });
    }
}
