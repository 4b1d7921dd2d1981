/*
 * Front for MediaStore queries: getMedias forwards to the local source's getItemList and wraps the
 * caller's callback so that a failure is logged before it is passed on.
 */
package com.sec.android.app.torverel.data.parentalcontrol;

import androidx.annotation.NonNull;

import com.sec.garririo.data.BaseRepository;
import com.sec.garririo.domain.BaseDataSource;
import com.sec.garririo.domain.IProviderParameter;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.utils.KidsLog;

import java.util.List;

public class MediaStoreRepository extends BaseRepository {
    private final String TAG = MediaStoreRepository.class.getSimpleName();
    public MediaStoreRepository(@NonNull BaseDataSource localDataSource) {
        super(localDataSource);
    }

    /**
     * The constructor's data source must be a MediaStoreLocalSource, or this cast fails. Loaded
     * lists pass through unchanged, and with an empty params array neither callback method runs.
     */
    public void getMedias(@NonNull BaseDataSource.queryItemCallback callback, @MediaStoreLocalSource.QUERY int option, IProviderParameter[] params) {
        ((MediaStoreLocalSource) mLocalDataSource).getItemList(new BaseDataSource.queryItemCallback() {
            @Override
            public void onLoaded(List<BaseModel> list) {
                callback.onLoaded(list);
            }

            @Override
            public void onItemNotAvailable() {
                KidsLog.d(TAG,"getMedias : not available");
                callback.onItemNotAvailable();
            }
        }, option, params);

    }
}
