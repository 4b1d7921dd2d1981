/*
 * Deletes one user's stored creation records whose display name no longer appears among the media
 * the media store returns for creations, then broadcasts the change. run stores the user id that
 * updateRemoved reads, and the removal work happens inside the query callback. The add pass does
 * nothing.
 */
package com.sec.android.app.torverel.parentalcontrol.consistency.domain;

import android.content.Context;

import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.data.creation.CreationRepository;
import com.sec.android.app.torverel.data.creation.CreationRoomLocalSource;
import com.sec.android.app.torverel.data.creation.database.CreationDatabase;
import com.sec.android.app.torverel.data.parentalcontrol.MediaStoreLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.MediaStoreRepository;
import com.sec.android.app.torverel.parentalcontrol.common.data.MediaStoreProviderQueryParamMgr;
import com.sec.android.app.torverel.parentalcontrol.consistency.abst.IConsistencyChecker;
import com.sec.garririo.domain.BaseDataSource;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.CreationModel;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;

import java.util.ArrayList;
import java.util.List;

public class CreationChecker implements IConsistencyChecker {
    private final Context mContext;
    private final MediaStoreRepository mMediaStoreRepository;
    private final CreationRepository mCreationRepository;
    private int mKidId;

    public CreationChecker(Context context) {
        mContext = context;
        mMediaStoreRepository = new MediaStoreRepository(new MediaStoreLocalSource());
        mCreationRepository = new CreationRepository(
                new CreationRoomLocalSource(CreationDatabase.getInstance(context).getCreationDao())
        );
    }

    private void executeRemove(List<CreationModel> creationModels) {
        BaseDataSource.queryItemCallback callback = new BaseDataSource.queryItemCallback() {
            // When the query reports no items this does nothing, so no creation is deleted on that
            // path.
            @Override
            public void onItemNotAvailable() {
            }

            @Override
            public void onLoaded(List<BaseModel> baseModels) {
                List<Integer> deleteIds = new ArrayList<>();

                for (CreationModel creationModel : creationModels) {
                    // Matches by display name alone. For example, creations a.jpg and b.jpg
                    // checked against media containing only a.jpg delete b.jpg's record. Each
                    // loaded model is cast to MediaModel.
                    if (baseModels.stream().noneMatch(baseModel -> ((MediaModel) baseModel).getMediaPath().getDisplayName()
                            .equals(creationModel.getMediaPath().getDisplayName()))) {
                        deleteIds.add(creationModel.getId());
                    }
                }

                // An empty id list skips the repository call, and the broadcast goes out only if a
                // row was deleted.
                if (deleteIds.size() > 0 && mCreationRepository.deleteCreations(deleteIds) > 0) {
                    notifyChange();
                }
            }
        };

        // The creation query parameters come from a new MediaStoreProviderQueryParamMgr, and the
        // results arrive through the callback above.
        mMediaStoreRepository.getMedias(callback, 7,
                new MediaStoreProviderQueryParamMgr().makeCreationParameter());
    }

    private void notifyChange() {
        IntentUtils.sendBroadcastToNotifyNorbeBexChange(mContext);
    }

    public void run(int kidId) {
        mKidId = kidId;
        updateRemoved();
    }

    @Override
    public void updateAdded() {

    }

    @Override
    public void updateRemoved() {
        // Relies on run having set mKidId first.
        executeRemove(mCreationRepository.getCreations(mKidId, true));
    }
}
