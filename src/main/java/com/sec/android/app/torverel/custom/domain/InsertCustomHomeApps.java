/*
 * Use case that writes a list of custom home app models through the repository and reports the
 * count it returns. The request wraps the list, the count is logged next to the list size, and any
 * count of zero or more counts as a success.
 */
package com.sec.android.app.torverel.custom.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.common.utils.KidsLogCustom;
import com.sec.android.app.torverel.data.custom.CustomHomeAppsRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.custom.CustomHomeAppModel;

import java.util.List;

public class InsertCustomHomeApps extends UseCase<InsertCustomHomeApps.RequestData, InsertCustomHomeApps.ResponseData> {
    private static final String TAG = InsertCustomHomeApps.class.getSimpleName();

    private final CustomHomeAppsRepository mRepository;

    public InsertCustomHomeApps(@NonNull CustomHomeAppsRepository repository) {
        Preconditions.checkNotNull(repository, "CustomHomeAppsRepository cannot be null!");
        mRepository = repository;
    }

    @Override
    protected void executeUseCase(InsertCustomHomeApps.RequestData request) {
        // The request list must not be null, because its size is read for the log line after the
        // insert.
        List<CustomHomeAppModel> appModelList = request.getAppModelList();
        int count = mRepository.insertAppList(appModelList);
        KidsLogCustom.i(TAG, "InsertCustomHomeApps() : expected = " + appModelList.size() + ", result = " + count);

        // Success does not require every item to be written: expected 5 with result 3 still calls
        // onSuccess with 3. Only a negative count calls onError, with a null response.
        if (count > -1) {
            InsertCustomHomeApps.ResponseData response = new InsertCustomHomeApps.ResponseData(count);
            getUseCaseCallback().onSuccess(response);
        } else {
            getUseCaseCallback().onError(null);
        }
    }

    public static final class RequestData implements UseCase.RequestData {
        private final List<CustomHomeAppModel> mAppModelList;

        /**
         * No null check is made here; a null list fails later, in executeUseCase.
         */
        public RequestData(List<CustomHomeAppModel> appModelList) {
            mAppModelList = appModelList;
        }

        public List<CustomHomeAppModel> getAppModelList() {
            return mAppModelList;
        }
    }

    public static final class ResponseData implements UseCase.ResponseData {
        final int mInsertedNum;

        public ResponseData(int num) {
            mInsertedNum = num;
        }

        public int getInsertedNum() {
            return mInsertedNum;
        }
    }
}
