/*
 * Stores per-kid time-usage records through TimeUsageDao and converts the entities to
 * TimeUsageModel. Reads return null on any exception and writes return -1, each after logging the
 * message. Every insert first asks the DAO to delete records before the value
 * DateUtils.getPastDate(28) gives, so old records are pruned as new ones arrive.
 */
package com.sec.android.app.torverel.data.parentalcontrol;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sec.android.app.torverel.common.utils.DateUtils;
import com.sec.android.app.torverel.data.parentalcontrol.database.TimeUsage;
import com.sec.android.app.torverel.data.parentalcontrol.database.TimeUsageDao;
import com.sec.garririo.domain.dto.parentalcontrol.TimeUsageModel;
import com.sec.garririo.utils.KidsLog;

import java.util.List;
import java.util.stream.Collectors;

public class TimeUsageLocalSource {

    private static final String TAG = TimeUsageLocalSource.class.getSimpleName();

    private final TimeUsageDao mTimeUsageDao;

    public TimeUsageLocalSource(@NonNull final TimeUsageDao timeUsageDao) {
        mTimeUsageDao = timeUsageDao;
    }

    /**
     * Logs and swallows failures, so a failed prune never stops the insert that calls it.
     */
    private void deleteTimeUsageBefore(long endDate) {
        try {
            mTimeUsageDao.deleteTimeUsageBefore(endDate);
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
    }

    @Nullable
    public List<TimeUsageModel> getDailyUsage(int kidId, long startDate) {
        List<TimeUsageModel> dailyUsageList;
        try {
            // A null list from the DAO makes stream() throw, which also ends as a logged warning
            // and a null return.
            dailyUsageList = mTimeUsageDao.getTimeUsageFrom(kidId, startDate).stream().map(TimeUsage::getEntity).collect(Collectors.toList());
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
            dailyUsageList = null;
        }
        return dailyUsageList;
    }

    @Nullable
    public TimeUsageModel getTimeUsage(int kidId, long startDate) {
        TimeUsageModel timeUsageModel;
        try {
            // A null DAO result makes getEntity throw, which ends as a logged warning and a null
            // return.
            timeUsageModel = mTimeUsageDao.getTimeUsage(kidId, startDate).getEntity();
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
            timeUsageModel = null;
        }
        return timeUsageModel;
    }

    @Nullable
    public List<TimeUsageModel> getTimeUsage(int kidId, long startDate, long endDate) {
        List<TimeUsageModel> dailyUsageList;
        try {
            dailyUsageList = mTimeUsageDao.getTimeUsage(kidId, startDate, endDate).stream().map(TimeUsage::getEntity).collect(Collectors.toList());
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
            dailyUsageList = null;
        }
        return dailyUsageList;
    }

    public long insertTimeUsage(TimeUsageModel data) {
        deleteTimeUsageBefore(DateUtils.getPastDate(28));
        long returnId;
        try {
            TimeUsage timeUsage = new TimeUsage();
            // Only kid id, used time and day go into the new entity; the model's id is not passed.
            timeUsage.initTimeUsage(data.getKidId(), data.getUsedTime(), data.getDay());
            returnId = mTimeUsageDao.insertTimeUsage(timeUsage);
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
            returnId = -1L;
        }
        return returnId;
    }

    public int updateTimeUsage(TimeUsageModel data) {
        int returnId;
        try {
            TimeUsage timeUsage = new TimeUsage();
            // Unlike the insert, the entity gets the model's id as well as its values.
            timeUsage.initTimeUsage(data.getId(), data.getKidId(), data.getUsedTime(), data.getDay());
            returnId = mTimeUsageDao.updateTimeUsage(timeUsage);
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
            returnId = -1;
        }
        return returnId;
    }
}
