/*
 * Clears every stored sandbox component through the repository and reports how many rows were
 * removed. executeUseCase ignores its request data and logs the count. It then calls the use-case
 * callback with either a ResponseData holding that count or an error.
 */
package com.sec.android.app.torverel.sandbox.domain;

import java.util.Objects;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.data.parentalcontrol.SandBoxComponentRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.utils.KidsLog;

public class DeleteSandBoxComponents extends UseCase<UseCase.RequestData, DeleteSandBoxComponents.ResponseData> {

    private static final String TAG = "DeleteSandBoxComponents";

    private SandBoxComponentRepository mRepository;

    public DeleteSandBoxComponents(@NonNull SandBoxComponentRepository repository) {
        Objects.requireNonNull(repository, "mRepository cannot be null!");
        mRepository = repository;
    }

    /**
     * Deletes all sand box components from database.
     */
    @Override
    protected void executeUseCase(UseCase.RequestData requestData) {
        // The debug log is written before the branch, so the count is logged on failure too.
        int count = mRepository.deleteAllSandBoxComponents();
        KidsLog.d(TAG, "Deleted SandBox component list : " + count);
        // An empty table deletes nothing, so a count of 0 is reported as an error with a null
        // payload rather than as success.
        if (count > 0) {
            getUseCaseCallback().onSuccess(new ResponseData(count));
        } else {
            getUseCaseCallback().onError(null);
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
