/*
 * Deletes a kid's stored creations whose file no longer appears in the media store, matching by
 * display name, and notifies CREATION_CONTENT_URI when rows are deleted. run only sets the kid id
 * and starts the removal pass; updateAdded has an empty body. The comparison happens inside a
 * media-store query callback, so deletion takes place when that callback delivers results.
 */
package com.sec.android.app.torverel.parentalcontrol.sideload.domain;

import java.util.Objects;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.common.keybox.UriBox;
import com.sec.android.app.torverel.data.creation.CreationRepository;
import com.sec.android.app.torverel.data.parentalcontrol.MediaStoreRepository;
import com.sec.android.app.torverel.parentalcontrol.common.data.MediaStoreProviderQueryParamMgr;
import com.sec.android.app.torverel.parentalcontrol.sideload.abst.IChecker;
import com.sec.garririo.domain.BaseDataSource;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.CreationModel;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;

import java.util.ArrayList;
import java.util.List;

public class CreationChecker implements IChecker {
    private Context mContext;
    private CreationRepository mCreationRepository;
    private MediaStoreRepository mMediaStoreRepository;
    private int mKidId;

    public CreationChecker(Context context, @NonNull MediaStoreRepository mediaStoreRepository, @NonNull CreationRepository creationRepository) {
        mContext = context;
        Objects.requireNonNull(mediaStoreRepository, "mediaStoreRepository cannot be null!");
        mMediaStoreRepository = mediaStoreRepository;
        Objects.requireNonNull(creationRepository, "creationRepository cannot be null!");
        mCreationRepository = creationRepository;
    }

    public void run(int userId) {
        mKidId = userId;
        updateRemoved();
    }

    @Override
    public void updateAdded() {
    }

    @Override
    public void updateRemoved() {
        List<CreationModel> creations = mCreationRepository.getCreations(mKidId, true);
        executeRemove(creations);
    }

    private void executeRemove(List<CreationModel> creationModels) {
        final List<CreationModel> finalCreations = creationModels;
        // If the query reports no items, onItemNotAvailable does nothing, so no creation is
        // deleted in that case.
        mMediaStoreRepository.getMedias(new BaseDataSource.queryItemCallback() {
            @Override
            public void onLoaded(List<BaseModel> mediaItems) {
                List<Integer> deleteIds = new ArrayList<>();
                List<MediaModel> newMediaModels = new ArrayList<>();
                for (BaseModel model : mediaItems) {
                    // Every item must be a MediaModel, or the cast throws.
                    newMediaModels.add((MediaModel) model);
                }

                // creations whose file no longer exists in the media store are deleted
                for (CreationModel item : finalCreations) {
                    // mathAvailable is true when no media item shares the creation's display name.
                    // Example: creations a.png and b.png against media a.png mark only the id of
                    // b.png.
                    boolean mathAvailable = newMediaModels.stream().noneMatch(data -> data.getMediaPath().getDisplayName().equals(item.getMediaPath().getDisplayName()));
                    if (mathAvailable) {
                        deleteIds.add(item.getId());
                    }
                }

                // Listeners are notified only if rows were actually deleted, not merely found
                // missing.
                if (deleteIds.size() > 0) {
                    int deleteCount = mCreationRepository.deleteCreations(deleteIds);
                    if (deleteCount > 0) {
                        notifyChange();
                    }
                }
            }

            @Override
            public void onItemNotAvailable() {

            }
        }, 7, new MediaStoreProviderQueryParamMgr().makeCreationParameter());
    }

    private void notifyChange() {
        mContext.getContentResolver().notifyChange(UriBox.CREATION_CONTENT_URI, null);
    }
}
