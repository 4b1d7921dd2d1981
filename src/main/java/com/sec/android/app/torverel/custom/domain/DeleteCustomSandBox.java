/*
 * Deletes sandbox entries by package name through the repository and reports how many were deleted
 * through the use-case callback.
 */
package com.sec.android.app.torverel.custom.domain;

import java.util.Objects;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.data.custom.CustomSandBoxRepository;
import com.sec.garririo.domain.UseCase;

import java.util.List;

/**
 * The repository is fixed at construction and must not be null.
 */
public class DeleteCustomSandBox extends UseCase<DeleteCustomSandBox.RequestData, DeleteCustomSandBox.ResponseData> {

    private CustomSandBoxRepository mRepository;

    public DeleteCustomSandBox(@NonNull CustomSandBoxRepository repository) {
        Objects.requireNonNull(repository, "mRepository cannot be null!");
        mRepository = repository;
    }

    @Override
    protected void executeUseCase(DeleteCustomSandBox.RequestData requestData) {
        // The list is passed to the repository exactly as the caller gave it, so a null or empty
        // list goes through unchanged.
        int deletedPackages = mRepository.deleteSandBoxPackages(requestData.getList());
        // A count of zero still counts as success. Only a negative count from the repository is
        // reported as an error, with a null argument.
        if (deletedPackages >= 0) {
            getUseCaseCallback().onSuccess(new ResponseData(deletedPackages));
        } else {
            getUseCaseCallback().onError(null);
        }
    }

    /**
     * Holds package names to delete; getList is package-private, so only use cases in this package
     * read it.
     */
    public static final class RequestData implements UseCase.RequestData {
        private final List<String> mList;

        public RequestData(List<String> list) {
            mList = list;
        }

        List<String> getList() {
            return mList;
        }
    }

    /**
     * Number of packages the repository reported deleted; always zero or more when delivered
     * through onSuccess.
     */
    public static final class ResponseData implements UseCase.ResponseData {

        final int mCount;

        public ResponseData(int count) {
            mCount = count;
        }

        public int getCount() {
            return mCount;
        }
    }
}
