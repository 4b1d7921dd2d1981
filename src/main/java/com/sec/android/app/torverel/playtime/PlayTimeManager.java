/*
 * Tracks each kid's daily play-time budget in seconds, held in a preference-backed repository
 * keyed by user id. startPlayTimer records today as the start date. When the timer is enabled, it
 * also schedules an exact alarm shortly before the budget runs out and stores an elapsed-realtime
 * mark. stopPlayTimer charges the time since that mark against the current user's budget and
 * cancels the alarm. Separately, saveTimeToFinishTorveRel leaves a date marker, and
 * checkTimeToFinishTorveRel later consumes it and refills every user's budget when the day has
 * changed.
 */
package com.sec.android.app.torverel.playtime;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.sec.android.app.torverel.common.utils.AlarmManagerUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.data.parentalcontrol.UserRepository;
import com.sec.android.app.torverel.data.parentalcontrol.UserRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.playtime.data.PlayTimePreferenceRepository;
import com.sec.android.app.torverel.playtime.data.PlayTimeRepository;
import com.sec.android.app.torverel.playtime.domain.UpdatePlayTime;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.android.app.torverel.profile.domain.GetUsers;
import com.sec.garririo.data.concrete.PreferenceDataSource;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;
import com.sec.garririo.time.RegionTimeProvider;
import com.sec.garririo.time.SystemDefaultRegion;
import com.sec.garririo.time.TimeProvider;
import com.sec.garririo.utils.KidsLog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

public class PlayTimeManager {
    private static final String TAG = PlayTimeManager.class.getSimpleName();
    /**
     * The static instance keeps whatever Context AndroidDevice supplied for the life of the
     * process.
     */
    @SuppressLint({"StaticFieldLeak"})
    private static volatile PlayTimeManager sInstance;

    private final Context mContext;
    private final UseCaseHandler mUseCaseHandler;
    private final UserRepository mUserRepository;
    private final PlayTimeRepository mPlayTimeRepository;
    private final TimeProvider mTimeProvider;

    private PlayTimeManager(Context context) {
        mContext = context;
        mUseCaseHandler = UseCaseHandler.getInstance();
        mUserRepository = new UserRepository(new UserRoomLocalSource(ParentalControlDatabase.getInstance(context).getUserDao()));
        // Uses the same preference file name as UsageManager's repository, so both read and write
        // one shared store.
        mPlayTimeRepository = new PlayTimePreferenceRepository(new PreferenceDataSource("com.sec.kidsplat.parentalcontrol.service.PLAY_TIMER_PREFERENCES"));
        mTimeProvider = new RegionTimeProvider(new SystemDefaultRegion());
    }

    // Use double-check locking
    public static PlayTimeManager getInstance() {
        // If AndroidDevice has no context yet, nothing is created and an error is thrown.
        // sInstance stays null, so a later call can try again.
        PlayTimeManager instance = sInstance;
        if (instance == null) {
            synchronized (PlayTimeManager.class) {
                instance = sInstance;
                Context context = AndroidDevice.getInstance().getContext();
                if (instance == null && context != null) {
                    sInstance = instance = new PlayTimeManager(context);
                }
            }
        }
        if (instance == null) {
            throw new ExceptionInInitializerError("PlayTimeManager is not initiated!");
        }
        return instance;
    }

    private int getRemainingTimeInSeconds() {
        // Always reads the current user's budget, so each method that uses it acts on whoever
        // CurrentUserMgr reports at call time.
        return mPlayTimeRepository.getRemainingTime(CurrentUserMgr.getInstance().getCurrentUser().getId());
    }

    /**
     * A value of 0 means no mark is stored, and updateRemainingTime relies on that.
     */
    private long getStartElapsedTime() {
        return mPlayTimeRepository.getStartElapsedTime();
    }

    private void removeStartElapsedTime() {
        mPlayTimeRepository.resetStartElapsedTime();
    }

    private void setStartElapsedTime() {
        // Uses time since boot, so changes to the wall clock do not change how much time is
        // charged.
        mPlayTimeRepository.setStartElapsedTime(SystemClock.elapsedRealtime());
    }

    public void cancelRemainingTimeAlarm() {
        // Builds the same kind of pending intent that setRemainingTimeAlarm schedules, filled with
        // zeros, so the scheduled alarm can be cancelled.
        AlarmManagerUtils.cancelAlarm(mContext,
                IntentUtils.getPendingIntentForRemainingTimeAlarm(mContext, 0, 0, 0));
    }

    public void checkTimeToFinishTorveRel() {
        String finishDateString = mPlayTimeRepository.getTorveRelFinishTime();
        KidsLog.i(TAG, "checkTimeToFinishTorveRel. time : " + finishDateString);

        // An empty marker means nothing is pending. The marker is cleared before the comparison,
        // so it is acted on only once.
        if (!TextUtils.isEmpty(finishDateString)) {
            mPlayTimeRepository.resetTorveRelFinishTime();

            LocalDate nowDate = mTimeProvider.getNowLocalDateTime().toLocalDate();
            LocalDate finishDate;
            try {
                finishDate = LocalDate.parse(finishDateString);
            } catch (DateTimeParseException exception) {
                // An unreadable marker is treated as today, which means no reset happens.
                finishDate = nowDate;
            }

            // Worked example: a marker from yesterday is before today's date, so every budget is
            // refilled. A marker from today does nothing.
            if (nowDate.isAfter(finishDate)) {
                KidsLog.i(TAG, "Date is changed.");
                PlayTimeManager.getInstance().resetAllKidsRemainingTime();
            }
        }
    }

    /**
     * Whole warning minutes left, capped at 3. A value counts only when it is strictly greater
     * than the threshold: 200 gives 3, 150 gives 2, 61 gives 1, and 60 or less gives 0.
     */
    int getRemainTime(int remainingTime) {
        int remainMinutes = 0;
        if (remainingTime > 180) {
            remainMinutes = 3;
        } else if (remainingTime > 120) {
            remainMinutes = 2;
        } else if (remainingTime > 60) {
            remainMinutes = 1;
        }
        return remainMinutes;
    }

    public LocalDate getStartDate() {
        try {
            // Any exception here, including from a missing stored value, falls back to today's
            // date.
            return LocalDate.parse(
                    mPlayTimeRepository.getStartDate(CurrentUserMgr.getInstance().getCurrentUser().getId())
            );
        } catch (Exception exception) {
            return mTimeProvider.getNowLocalDateTime().toLocalDate();
        }
    }

    public boolean hasNoRemainingTime() {
        // The && only reads the budget when the timer is enabled. A budget of 0 or below counts as
        // used up, and negative values can occur after updateRemainingTime.
        return isPlayTimerEnabled() && getRemainingTimeInSeconds() <= 0;
    }

    public boolean isPlayTimerEnabled() {
        // Both conditions must hold: the user's flag equals 1, and today's screen-time limit is
        // above 0 minutes.
        return CurrentUserMgr.getInstance().getCurrentUser()
                .getUseScreenTime() == 1 && CurrentUserMgr.getInstance().getTodayScreenTime() > 0;
    }

    public boolean isWaitingUserAction() {
        return mPlayTimeRepository.isWaitingUser();
    }

    public void resetAllKidsRemainingTime() {
        KidsLog.i(TAG, "resetAllKidsRemainingTime");
        // On success, each user's budget is set to that user's screen time for today, in minutes,
        // times 60. For example, 90 minutes becomes 5400 seconds. On error, nothing is changed.
        mUseCaseHandler.execute(new GetUsers(mUserRepository), null,
                new UseCase.UseCaseCallback<GetUsers.ResponseData>() {
                    @Override
                    public void onError(GetUsers.ResponseData responseData) {
                    }

                    @Override
                    public void onSuccess(GetUsers.ResponseData responseData) {
                        for (UserInfo user : responseData.getUsers()) {
                            setRemainingTimeInSeconds(user.getId(), CurrentUserMgr.getInstance().getTodayScreenTime(user) * 60);
                        }
                    }
                }, false);
    }

    /**
     * Stores today's date only if no marker exists, so the earliest unchecked date is the one
     * checkTimeToFinishTorveRel compares against.
     */
    public void saveTimeToFinishTorveRel() {
        String finishTime = mPlayTimeRepository.getTorveRelFinishTime();

        if (TextUtils.isEmpty(finishTime)) {
            // ISO_LOCAL_DATE produces the same text format that LocalDate.parse reads back in
            // checkTimeToFinishTorveRel.
            finishTime = mTimeProvider.getNowLocalDateTime().format(DateTimeFormatter.ISO_LOCAL_DATE);
            KidsLog.i(TAG, "saveTimeToFinishTorveRel. date : " + finishTime);
            mPlayTimeRepository.setTorveRelFinishTime(finishTime);
        }
    }

    /** Saves the current kid's weekend or weekday play time, in minutes, in the background. */
    public void updateCurrentKidDailyPlayTime(boolean isWeekend, int timeLimit) {
        mUseCaseHandler.execute(new UpdatePlayTime(mUserRepository), new UpdatePlayTime.RequestData(isWeekend, timeLimit),
                new UseCase.UseCaseCallback<UpdatePlayTime.ResponseData>() {
                    @Override
                    public void onError(UpdatePlayTime.ResponseData responseData) {
                        // The failure is only logged. The stored limit is left as it was, and the
                        // caller is not told.
                        KidsLog.e(TAG, "updateCurrentKidDailyPlayTime failed");
                    }

                    @Override
                    public void onSuccess(UpdatePlayTime.ResponseData responseData) {
                    }
                });
    }

    public void setIsWaitingUserAction(boolean waiting) {
        mPlayTimeRepository.setIsWaitingUser(waiting);
    }

    public void setRemainingTimeAlarm() {
        int remainingTimeInSeconds = getRemainingTimeInSeconds();
        int validRemainingTime = getRemainTime(remainingTimeInSeconds);

        long targetTime = mTimeProvider.getNowInstant().toEpochMilli();
        // Worked example: 200 s left gives 3 warning minutes, so the interval is 200000 - 180000 +
        // 500 = 20500 ms, and the alarm fires about 3 minutes before the budget ends. With 45 s
        // left, the interval is 45500 ms.
        long interval = remainingTimeInSeconds * 1000L - (validRemainingTime * 60L * 1000L) + 500L;

        KidsLog.i(TAG, "setRemainingTimeAlarm, Play Time Limit : " + CurrentUserMgr.getInstance().getTodayScreenTime() + " min, Interval : " + interval + " milli second");
        AlarmManagerUtils.setExactAndAllowWhileIdle(mContext, targetTime + interval,
                IntentUtils.getPendingIntentForRemainingTimeAlarm(mContext, validRemainingTime, targetTime, interval));
        // The mark is stored after the alarm is set. updateRemainingTime later charges time from
        // this mark.
        setStartElapsedTime();
    }

    public void setRemainingTimeInSeconds(int seconds) {
        this.setRemainingTimeInSeconds(CurrentUserMgr.getInstance().getCurrentUser().getId(), seconds);
    }

    void setRemainingTimeInSeconds(int userId, int seconds) {
        KidsLog.i(TAG, "setRemainingTimeInSeconds: " + seconds);
        // No lower bound is applied, so values below zero are stored as they are.
        mPlayTimeRepository.setRemainingTime(userId, seconds);
    }

    public void setStartDate() {
        // LocalDate.toString gives ISO text, which getStartDate parses back.
        String startDate = mTimeProvider.getNowLocalDateTime().toLocalDate().toString();
        mPlayTimeRepository.setStartDate(CurrentUserMgr.getInstance().getCurrentUser().getId(), startDate);
    }

    public void startPlayTimer() {
        // The start date is always recorded. The alarm and the elapsed mark are set only when the
        // timer is enabled.
        setStartDate();
        if (isPlayTimerEnabled()) {
            setRemainingTimeAlarm();
        }
    }

    public void stopPlayTimer() {
        if (isPlayTimerEnabled()) {
            // The time is charged before the alarm is cancelled. When the timer is disabled,
            // neither step runs.
            updateRemainingTime();
            cancelRemainingTimeAlarm();
        }
    }

    public void updateRemainingTime() {
        long startTime = getStartElapsedTime();
        // This also covers a second stop: the first stop removed the mark, so the second one
        // charges nothing.
        if (startTime == 0) {
            KidsLog.i(TAG, "startElapsedTime does not exist");

        } else {
            // The mark is removed before the time is charged, so a repeated call cannot charge the
            // same span twice.
            removeStartElapsedTime();
            // Integer division drops partial seconds, so 2999 ms counts as 2 s.
            // A reboot restarts the clock, so a mark from an earlier boot charges nothing.
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            int usageTime = (int) (Math.max(elapsed, 0L) / 1000);
            // Worked example: 300 s left and 125400 ms elapsed gives a usage of 125, so 175 is
            // stored.
            int remainingTime = getRemainingTimeInSeconds() - usageTime;
            setRemainingTimeInSeconds(remainingTime);
            KidsLog.i(TAG, "Elapsed time : " + usageTime + " updateRemainingTime : " + remainingTime);
        }
    }
}
