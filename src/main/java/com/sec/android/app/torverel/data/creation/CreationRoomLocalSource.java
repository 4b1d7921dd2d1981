/*
 * Runs creation queries and updates through the Room DAO and turns stored rows into domain models.
 * Every method wraps its DAO call in a try block, logs the exception message and then returns 0
 * for writes or an empty list for reads. Callers therefore cannot tell a failure from a query that
 * matched nothing. The SD-card flag picks between DAO queries over all volumes and queries limited
 * to the external_primary volume.
 */
package com.sec.android.app.torverel.data.creation;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.data.creation.database.Creation;
import com.sec.android.app.torverel.data.creation.database.CreationDao;
import com.sec.garririo.domain.dto.CreationModel;
import com.sec.garririo.utils.KidsLog;
import com.sec.garririo.utils.MediaPath;

import java.util.ArrayList;
import java.util.List;

public class CreationRoomLocalSource {
    private static final String TAG = "CreationRoomLocalSource";

    @NonNull
    private final CreationDao mCreationDao;

    /**
     * Constructor for CreationRoomLocalSource.
     *
     * @param creationDao A reference to the {@link CreationDao} implementation
     */
    public CreationRoomLocalSource(@NonNull CreationDao creationDao) {
        mCreationDao = creationDao;
    }

    /**
     * Maps each row through getEntity into a new list, keeping the DAO's newest-first order.
     */
    private List<CreationModel> createList(List<Creation> creations) {
        List<CreationModel> resultCreations = new ArrayList<>();
        for (Creation creation : creations) {
            resultCreations.add(creation.getEntity());
        }
        return resultCreations;
    }

    /**
     * Deletes rows whose display name, relative path and volume all match and returns the count. A
     * null path also yields 0, because the dereference sits inside the try block.
     */
    int deleteCreation(MediaPath path) {
        try {
            return mCreationDao.deleteCreation(path.getDisplayName(), path.getRelative(), path.getVolume());
        } catch (Exception e) {
            KidsLog.e(TAG, e.getMessage());
            return 0;
        }
    }

    /**
     * Returns the number of rows removed; ids with no row add nothing to the count.
     */
    int deleteCreations(List<Integer> ids) {
        try {
            return mCreationDao.deleteCreations(ids);
        } catch (Exception e) {
            KidsLog.e(TAG, e.getMessage());
            return 0;
        }
    }

    List<CreationModel> getCreations() {
        // Starts as an empty list, so a failed query still returns a non-null value.
        List<CreationModel> creations = new ArrayList<>();
        try {
            creations = createList(mCreationDao.getCreations());
        } catch (Exception e) {
            KidsLog.e(TAG, e.getMessage());
        }
        return creations;
    }

    /**
     * With isSdcardEnable false only external_primary rows are read; the limit caps the count, so
     * a limit of 5 yields at most the five newest rows.
     */
    List<CreationModel> getCreations(int kidId, int limit, boolean isSdcardEnable) {
        List<CreationModel> creations = new ArrayList<>();
        try {
            List<Creation> creationList  = isSdcardEnable ?
                    mCreationDao.getCreations(kidId, limit) :
                    mCreationDao.getCreationsWithoutSDCard(kidId, limit);
            creations = createList(creationList);
        } catch (Exception e) {
            KidsLog.e(TAG, e.getMessage());
        }
        return creations;
    }

    List<CreationModel> getCreations(int kidId, String type) {
        List<CreationModel> creations = new ArrayList<>();
        try {
            creations = createList(mCreationDao.getCreations(kidId, type));
        } catch (Exception e) {
            KidsLog.e(TAG, e.getMessage());
        }
        return creations;
    }

    List<CreationModel> getCreations(int kidId, boolean isSdcardEnable) {
        List<CreationModel> creations = new ArrayList<>();
        try {
            List<Creation> creationList  = isSdcardEnable ?
                    mCreationDao.getCreations(kidId) :
                    mCreationDao.getCreationsWithoutSDCard(kidId);
            creations = createList(creationList);
        } catch (Exception e) {
            KidsLog.e(TAG, e.getMessage());
        }
        return creations;
    }

    /**
     * The debug line is logged before the update runs, so it appears even when the update then
     * fails and 0 is returned.
     */
    int updateCreations(String displayName, String relative, String volumeName, String originalPath) {
        try {
            KidsLog.d(TAG, "update creations ok");
            return mCreationDao.updateCreations(displayName, relative, volumeName, originalPath);
        } catch (Exception e) {
            KidsLog.e(TAG, e.getMessage());
            return 0;
        }
    }
}
