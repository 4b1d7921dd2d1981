/*
 * Saves a caller-supplied list of sandbox components through the repository and reports how many
 * were written. The list travels in RequestData, and executeUseCase passes it to
 * insertSandBoxComponents and logs the resulting count. It then calls the use-case callback with a
 * ResponseData holding the count or with an error.
 */
package com.sec.android.app.torverel.sandbox.domain;

import java.util.Objects;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.data.parentalcontrol.SandBoxComponentRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;
import com.sec.garririo.utils.KidsLog;

import java.util.List;

public class InsertSandBoxComponent extends UseCase<InsertSandBoxComponent.RequestData, InsertSandBoxComponent.ResponseData> {

    private static final String TAG = "InsertSandBoxComponent";

    private SandBoxComponentRepository mRepository;

    public InsertSandBoxComponent(@NonNull SandBoxComponentRepository repository) {
        Objects.requireNonNull(repository, "mRepository cannot be null!");
        mRepository = repository;
    }

    @Override
    protected void executeUseCase(InsertSandBoxComponent.RequestData requestData) {
        // The repository result is narrowed to int by the cast before it is checked.
        int count = (int) mRepository.insertSandBoxComponents(requestData.getActivities());
        KidsLog.d(TAG, "Inserted sandbox activity count = " + count);
        // A count of zero or less goes to onError(null); for example, 3 inserted rows give a
        // ResponseData with count 3.
        if (count > 0) {
            getUseCaseCallback().onSuccess(new ResponseData(count));
        } else {
            getUseCaseCallback().onError(null);
        }
    }

    public static final class RequestData implements UseCase.RequestData {
        private final List<SandBoxInfo> mComponentList;

        /**
         * The list is kept as passed, with no null check or copy.
         */
        public RequestData(List<SandBoxInfo> list) {
            mComponentList = list;
        }

        public List<SandBoxInfo> getActivities() {
            return mComponentList;
        }
    }

    public static final class ResponseData implements UseCase.ResponseData {
        private final int count;

        public ResponseData(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }
}
