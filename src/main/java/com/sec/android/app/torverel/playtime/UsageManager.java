package com.sec.android.app.torverel.playtime;

import android.content.Context;

import com.sec.android.app.torverel.data.parentalcontrol.AppUsageLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.AppUsageRepository;
import com.sec.android.app.torverel.data.parentalcontrol.TimeUsageLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.TimeUsageRepository;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.playtime.data.UsageTimePreferenceRepository;
import com.sec.android.app.torverel.playtime.data.UsageTimeRepository;
import com.sec.android.app.torverel.playtime.domain.InsertAppUsage;
import com.sec.android.app.torverel.playtime.domain.UpdateUsedTime;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.data.concrete.PreferenceDataSource;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.time.RegionTimeProvider;
import com.sec.garririo.time.SystemDefaultRegion;
import com.sec.garririo.time.TimeProvider;
import com.sec.garririo.utils.KidsLog;

import java.time.Duration;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Objects;

import usagedata.UsagePreferences;

/**
 * Records per-user usage in two forms: total session time from a start mark, and foreground time
 * per app. Both are written to the database through use cases.
 */
public class UsageManager {
    private static final String TAG = UsageManager.class.getSimpleName();
    private static volatile UsageManager sInstance;
    /** The usage times of kids mode, such as the time used by each user's running app. */
    public static final UsagePreferences usagePreferences = new UsagePreferences("usage_time");

    private final AppUsageRepository mAppUsageRepository;
    private final TimeUsageRepository mTimeUsageRepository;
    private final UsageTimeRepository mUsageTimeRepository;
    private final UseCaseHandler mUseCaseHandler = UseCaseHandler.getInstance();
    private final TimeProvider mTimeProvider;

    private UsageManager(Context context) {
        mTimeUsageRepository = new TimeUsageRepository(new TimeUsageLocalSource(ParentalControlDatabase.getInstance(context).getTimeUsageDao()));
        mAppUsageRepository = new AppUsageRepository(new AppUsageLocalSource(ParentalControlDatabase.getInstance(context).getAppUsageDao()));
        // This is the same preference file that PlayTimeManager uses.
        mUsageTimeRepository = new UsageTimePreferenceRepository(new PreferenceDataSource("com.sec.kidsplat.parentalcontrol.service.PLAY_TIMER_PREFERENCES"));
        mTimeProvider = new RegionTimeProvider(new SystemDefaultRegion());
    }

    private int getCurrentUserId() {
        return Objects.requireNonNull(CurrentUserMgr.getInstance()).getCurrentUser().getId();
    }

    /**
     * Same lazy creation as PlayTimeManager. It throws ExceptionInInitializerError while no device
     * context is available.
     */
    public static UsageManager getInstance() {
        UsageManager instance = sInstance;
        if (instance == null) {
            synchronized (UsageManager.class) {
                instance = sInstance;
                Context context = AndroidDevice.getInstance().getContext();
                if (instance == null && context != null) {
                    sInstance = instance = new UsageManager(context);
                }
            }
        }
        if (instance == null) {
            throw new ExceptionInInitializerError("UsageManager is not initiated!");
        }
        return instance;
    }

    private String getRunningAppName(int userId) {
        return mUsageTimeRepository.getRunningAppName(userId);
    }

    private long getStartTime() {
        return mUsageTimeRepository.getStartTime();
    }

    private long getUsedTime(int userId) {
        return mUsageTimeRepository.getAppUsedTime(userId);
    }

    private void removeStartTime() {
        mUsageTimeRepository.resetStartTime();
    }

    private void removeUsedTime(int userId) {
        mUsageTimeRepository.resetAppUsedTime(userId);
    }

    private void setRunningAppName(int userId, String runningAppName) {
        mUsageTimeRepository.setRunningAppName(userId, runningAppName);
    }

    private void setUsedTime(int userId) {
        mUsageTimeRepository.setAppUsedTime(userId, mTimeProvider.getNowInstant().toEpochMilli());
    }

    /**
     * Flushes the current app's span from its stored stamp until now. A stamp of 0 means no app is
     * being timed, and then nothing is recorded.
     */
    public void insertAppUsageData(boolean isUserRemoved) {
        int userId = getCurrentUserId();
        long startTime = getUsedTime(userId);

        KidsLog.i(TAG, "insertAppUsageData. startTime is " + startTime);

        if (startTime == 0) {
            return;
        }

        String runningAppName = getRunningAppName(userId);
        // The stamp is cleared before the insert is queued, so a repeated call does not record the
        // same span twice.
        removeUsedTime(userId);

        // When the user is removed, the running app name is left in place.
        if (!isUserRemoved) {
            removeRunningAppName();
        }

        ZonedDateTime start = mTimeProvider.getZonedDateTime(startTime);
        // The date key is local midnight of the day the span started. A span that crosses midnight
        // is recorded entirely under that day, e.g. 23:50 to 00:10 gives 1200 s on the first day.
        long date = start.truncatedTo(ChronoUnit.DAYS).toInstant().toEpochMilli();
        long usedTime = (Duration.between(start, mTimeProvider.getNowZonedDateTime())).getSeconds();

        InsertAppUsage useCase = new InsertAppUsage(mAppUsageRepository);
        InsertAppUsage.RequestData requestData = new InsertAppUsage.RequestData(userId, date, usedTime, runningAppName);

        UseCaseHandler.getInstance().execute(useCase, requestData,
                new UseCase.UseCaseCallback<InsertAppUsage.ResponseData>() {
                    @Override
                    public void onError(InsertAppUsage.ResponseData responseData) {
                        KidsLog.i(TAG, "insertAppUsage failed.");
                    }

                    @Override
                    public void onSuccess(InsertAppUsage.ResponseData responseData) {
                        KidsLog.i(TAG, "insertAppUsage succeeded. runningAppName : " + runningAppName + ", date : " + date + ", usedTime : " + usedTime);
                    }
                });
    }

    public void insertTimeUsageData(boolean isNewPeriod) {
        long startTime = getStartTime();
        removeStartTime();

        // The mark is already removed even when this returns early, so a stale 0 never lingers.
        if (startTime == 0L) {
            KidsLog.i(TAG, "start time is not exist. skip saving used time.");
            return;
        }

        int userId = getCurrentUserId();

        ZonedDateTime start = mTimeProvider.getZonedDateTime(startTime);
        long date = start.truncatedTo(ChronoUnit.DAYS).toInstant().toEpochMilli();
        long usedTime = (Duration.between(start, mTimeProvider.getNowZonedDateTime())).getSeconds();

        mUseCaseHandler.execute(new UpdateUsedTime(mTimeUsageRepository),
                new UpdateUsedTime.RequestData(userId, date, usedTime),
                new UseCase.UseCaseCallback<UpdateUsedTime.ResponseData>() {
                    @Override
                    public void onError(UpdateUsedTime.ResponseData responseData) {
                        KidsLog.i(TAG, "insertTimeUsageData failed.");
                    }

                    @Override
                    public void onSuccess(UpdateUsedTime.ResponseData responseData) {
                        KidsLog.i(TAG, "insertTimeUsageData succeeded.");
                        // A new session mark is started only after the update succeeds. If the
                        // update fails, no session is running afterwards.
                        if (isNewPeriod) {
                            setStartTime();
                        }
                    }
                });
    }

    public void removeRunningAppName() {
        mUsageTimeRepository.resetRunningAppName(getCurrentUserId());
    }

    /**
     * Resumes timing the previously running app with a fresh stamp. A null name or the literal
     * "empty" means there is no app to resume.
     */
    public void setAppData() {
        String runningAppName = getRunningAppName(getCurrentUserId());
        KidsLog.i(TAG, "setAppData runningAppName : " + runningAppName);
        if (runningAppName != null && !"empty".equals(runningAppName)) {
            setAppData(runningAppName);
        }
    }

    /**
     * The new stamp overwrites any unflushed one, so insertAppUsageData must run first to keep the
     * previous app's span.
     */
    public void setAppData(String foregroundAppName) {
        int userId = getCurrentUserId();
        setUsedTime(userId);
        setRunningAppName(userId, foregroundAppName);
        KidsLog.i(TAG, "setAppData with runningAppName.");
    }

    public void setStartTime() {
        mUsageTimeRepository.setStartTime(mTimeProvider.getNowInstant().toEpochMilli());
    }
}
