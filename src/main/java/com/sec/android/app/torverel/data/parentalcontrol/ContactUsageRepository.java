package com.sec.android.app.torverel.data.parentalcontrol;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.util.Preconditions;

import com.sec.garririo.domain.dto.parentalcontrol.ContactUsageModel;

import java.util.List;

/**
 * Concrete implementation for all contact usage-related methods. It separates the source of
 * contact usage data whether from a local data source.
 * <p>
 * A repository is a class that abstracts access to data sources and provides the data from them.
 * Here only the local DB is used.
 */
public class ContactUsageRepository {
    private final ContactUsageLocalSource mLocalDataSource;

    /**
     * Default constructor.
     *
     * @param localDataSource contact usage local data source
     */
    public ContactUsageRepository(@NonNull ContactUsageLocalSource localDataSource) {
        Preconditions.checkNotNull(localDataSource);
        mLocalDataSource = localDataSource;
    }

    /**
     * Gets most used contact usage for a specific kid.
     *
     * @param kidId an integer ID number of kid
     * @param lastDay the last day and time of day
     * @param numOfDays the number of days to be included from the last day to the time of day
     * @return a list of most used {@link ContactUsageModel} entities, or null on failure
     */
    @Nullable
    public List<ContactUsageModel> getMostUsedContactUsage(int kidId, long lastDay, int numOfDays) {
        // Arguments are passed through unchanged. Null means the query failed.
        return mLocalDataSource.getMostUsedContactUsage(kidId, lastDay, numOfDays);
    }

    /**
     * Inserts the contact usage into the contact usage database table.
     *
     * @param contactUsageModel {@link ContactUsageModel} - contact usage entity object
     * @return row ID of the inserted item
     */
    public long insert(ContactUsageModel contactUsageModel) {
        // Each insert first purges contact usage older than 28 days. The result is -1 on failure.
        return mLocalDataSource.insertContactUsage(contactUsageModel);
    }

    /**
     * Updates the contact usage into the contact usage database table.
     *
     * @param contactUsageModel {@link ContactUsageModel} - contact usage entity object
     * @return the number of rows affected
     */
    public int update(ContactUsageModel contactUsageModel) {
        // Returns -1 on failure, distinct from 0 rows matched.
        return mLocalDataSource.updateContactUsage(contactUsageModel);
    }
}
