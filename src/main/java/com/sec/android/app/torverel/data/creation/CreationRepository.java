/*
 * Passes each creation read, delete and rename straight to a Room-backed local source and returns
 * its result unchanged. The constructor rejects a null source, so later calls use the field
 * without checks. Errors are absorbed one layer down, where a failed write returns 0 and a failed
 * read returns an empty list, so results from here are never exceptions from the database.
 */
package com.sec.android.app.torverel.data.creation;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.garririo.domain.dto.CreationModel;
import com.sec.garririo.utils.MediaPath;

import java.util.List;

/**
 * Repository module for handling data operations of Creation.
 */
public class CreationRepository   {

    protected final CreationRoomLocalSource mLocalDataSource;

    /**
     * {@link CreationRepository} Constructor.
     * @param localDataSource An implementation of local data source (Room DB).
     */
    public CreationRepository(@NonNull CreationRoomLocalSource localDataSource) {
        // Fails fast at construction, so a missing source shows up here rather than on the first
        // query.
        Preconditions.checkNotNull(localDataSource);
        mLocalDataSource = localDataSource;
    }

    public int deleteCreation(MediaPath path) {
        return mLocalDataSource.deleteCreation(path);
    }

    public int deleteCreations(List<Integer> id) {
        return mLocalDataSource.deleteCreations(id);
    }

    public List<CreationModel> getCreations() {
        return mLocalDataSource.getCreations();
    }

    public List<CreationModel> getCreations(int kidId, int limit, boolean isSdCardEnabled) {
        return mLocalDataSource.getCreations(kidId, limit, isSdCardEnabled);
    }

    public List<CreationModel> getCreations(int kidId, String type) {
        return mLocalDataSource.getCreations(kidId, type);
    }

    public List<CreationModel> getCreations(int kidId, boolean isSdCardEnabled) {
        return mLocalDataSource.getCreations(kidId, isSdCardEnabled);
    }

    /**
     * Rewrites the rows whose display name equals originalPath with the new name, relative path
     * and volume, and returns how many rows changed.
     */
    public int updateCreation(String displayName, String relative, String volumeName, String originalPath) {
        return mLocalDataSource.updateCreations(displayName, relative, volumeName, originalPath);
    }
}
