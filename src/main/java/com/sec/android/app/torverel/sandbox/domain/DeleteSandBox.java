/*
 * Use case that deletes sandbox rows through SandBoxRepository, picking the repository call from
 * the DELETE_BY mode carried in RequestData. A non-negative count is reported through onSuccess
 * with that count, and a negative one through onError with null. The three RequestData
 * constructors fit the modes: the plain one for NATIVE_ALL and CUSTOM_ALL, the list one for
 * CUSTOM_LIST and the int one for CUSTOM_EXCEPT_TYPE.
 */
package com.sec.android.app.torverel.sandbox.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.sandbox.SandBoxRepository;
import com.sec.garririo.domain.UseCase;

import java.util.List;

public class DeleteSandBox extends UseCase<DeleteSandBox.RequestData, DeleteSandBox.ResponseData> {
    private final SandBoxRepository mRepository;

    public DeleteSandBox(@NonNull SandBoxRepository sandBoxRepository) {
        Preconditions.checkNotNull(sandBoxRepository, "mRepository cannot be null!");
        mRepository = sandBoxRepository;
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        int count;

        // A null mode makes the enum switch throw NullPointerException before any deletion runs.
        switch (requestData.getDeleteBy()) {
            case NATIVE_ALL:
                count = mRepository.deleteNative();
                break;
            case CUSTOM_ALL:
                count = mRepository.deleteCustom();
                break;
            case CUSTOM_LIST:
                // getList is null unless the list constructor was used, so CUSTOM_LIST built with
                // another constructor passes null to the repository.
                count = mRepository.deleteCustom(requestData.getList());
                break;
            case CUSTOM_EXCEPT_TYPE:
                // With any constructor other than the int one, exceptType is 0.
                count = mRepository.deleteCustomExceptType(requestData.getExceptType());
                break;
            default:
                throw new IllegalArgumentException("DeleteSandBox IllegalArgumentException + "
                        + requestData.getDeleteBy());
        }

        // Zero counts as success, so deleting from an empty table still calls onSuccess with 0.
        if (count >= 0) {
            getUseCaseCallback().onSuccess(new ResponseData(count));
        } else {
            getUseCaseCallback().onError(null);
        }
    }

    public enum DELETE_BY {
        NATIVE_ALL,
        CUSTOM_ALL,
        CUSTOM_LIST,
        CUSTOM_EXCEPT_TYPE
    }

    public static final class RequestData implements UseCase.RequestData {
        private final DELETE_BY mDeleteBy;
        private final List<String> mList;
        /**
         * Read only for CUSTOM_EXCEPT_TYPE; the other constructors set it to 0.
         */
        private final int mExceptType;

        public RequestData(DELETE_BY deleteBy) {
            mDeleteBy = deleteBy;
            mList = null;
            mExceptType = 0;
        }

        public RequestData(DELETE_BY deleteBy, int exceptType) {
            mDeleteBy = deleteBy;
            mList = null;
            mExceptType = exceptType;
        }

        public RequestData(DELETE_BY deleteBy, @NonNull List<String> list) {
            mDeleteBy = deleteBy;
            mList = list;
            mExceptType = 0;
        }

        DELETE_BY getDeleteBy() {
            return mDeleteBy;
        }

        int getExceptType() {
            return mExceptType;
        }

        List<String> getList() {
            return mList;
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
