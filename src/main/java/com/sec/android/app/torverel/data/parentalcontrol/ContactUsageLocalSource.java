package com.sec.android.app.torverel.data.parentalcontrol;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.sec.android.app.torverel.common.utils.DateUtils;
import com.sec.android.app.torverel.data.parentalcontrol.database.ContactUsage;
import com.sec.android.app.torverel.data.parentalcontrol.database.ContactUsageDao;
import com.sec.android.app.torverel.data.parentalcontrol.database.MostUsedContactUsage;
import com.sec.garririo.domain.dto.parentalcontrol.ContactUsageModel;
import com.sec.garririo.utils.KidsLog;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Manage the access for {@link ContactUsage} table.
 */
public class ContactUsageLocalSource {
    private static final String TAG = ContactUsageLocalSource.class.getSimpleName();
    private final ContactUsageDao mContactUsageDao;

    /**
     * Default constructor.
     *
     * @param contactUsageDao contact usage dao instance
     */
    public ContactUsageLocalSource(@NonNull ContactUsageDao contactUsageDao) {
        mContactUsageDao = contactUsageDao;
    }

    /**
     * Logged and swallowed, so a failed purge never prevents the insert that follows.
     */
    private void deleteContactUsageBefore(final long timeStamp) {
        try {
            mContactUsageDao.deleteContactUsageBefore(timeStamp);
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
    }

    /**
     * Gets most used contact usage for a specific kid.
     *
     * @param kidId an integer ID number of kid
     * @param lastDay the last day and time of day
     * @param numOfDays the number of days to be included from the last day to the time of day
     * @return a list of most used {@link ContactUsageModel} entity list, or null on failure
     */
    @Nullable @VisibleForTesting
    public List<ContactUsageModel> getMostUsedContactUsage(int kidId, long lastDay, int numOfDays) {
        try {
            // Null on failure. Unlike the app usage source, the failure is logged here.
            return mContactUsageDao.getMostUsedContactUsage(kidId, lastDay, numOfDays).stream()
                    .map(MostUsedContactUsage::getEntity).collect(Collectors.toList());
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Inserts a new contact-usage relationship to the {@link ContactUsage} database table.
     *
     * @param contactUsageModel {@link ContactUsageModel} - contact usage entity object
     * @return row ID of the inserted item
     */
    @VisibleForTesting
    public long insertContactUsage(ContactUsageModel contactUsageModel) {
        // Remove usage records older than 28 days
        deleteContactUsageBefore(DateUtils.getPastDate(28));

        // The purge above runs on every insert, whether or not the insert then succeeds.
        try {
            ContactUsage row = new ContactUsage();
            // No ID is passed, unlike updateContactUsage, which carries the model's ID.
            row.initContactUsage(contactUsageModel.getKidId(), contactUsageModel.getContactId(),
                    contactUsageModel.getCallTime(), contactUsageModel.getDay());
            return mContactUsageDao.insertContactUsage(row);

        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
            // -1 is returned in place of a row ID, so callers must check before using it.
            return -1;
        }
    }

    /**
     * Update contact usage.
     *
     * @param contactUsageModel {@link ContactUsageModel} - contact usage entity object
     * @return the number of rows affected, or -1 on failure
     */
    @VisibleForTesting
    public int updateContactUsage(ContactUsageModel contactUsageModel) {
        try {
            ContactUsage row = new ContactUsage();
            // The model's ID goes into the row, so the update refers to an existing record.
            row.initContactUsage(contactUsageModel.getId(), contactUsageModel.getKidId(), contactUsageModel.getContactId(),
                    contactUsageModel.getCallTime(), contactUsageModel.getDay());
            return mContactUsageDao.updateContactUsage(row);

        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
            // -1 separates a failure from 0 rows updated.
            return -1;
        }
    }
}
