/*
 * Loads every stored sandbox package and hands the list to the caller. executeUseCase ignores its
 * request data and asks the repository for the full list. It calls onSuccess with a ResponseData
 * wrapping that list, or onError when there is nothing to return.
 */
package com.sec.android.app.torverel.sandbox.domain;

import java.util.Objects;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.data.parentalcontrol.SandBoxPackageRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;

import java.util.List;

public class GetSandBoxPackages extends UseCase<UseCase.RequestData, GetSandBoxPackages.ResponseData> {

    private SandBoxPackageRepository mRepository;

    public GetSandBoxPackages(@NonNull SandBoxPackageRepository repository) {
        Objects.requireNonNull(repository, "mRepository cannot be null!");
        mRepository = repository;
    }

    /**
     * Get all sand box packages from database.
     */
    @Override
    protected void executeUseCase(UseCase.RequestData requestData) {
        List<SandBoxInfo> all = mRepository.getAllSandBoxPackages();
        // A null result and an empty list are treated alike: both end in onError(null), so this
        // path never builds a ResponseData around an empty list.
        if (all != null && !all.isEmpty()) {
            getUseCaseCallback().onSuccess(new ResponseData(all));
        } else {
            getUseCaseCallback().onError(null);
        }
    }

    public static final class ResponseData implements UseCase.ResponseData {
        private final List<SandBoxInfo> mPackageList;

        /**
         * The list reference is stored as given, so changes made to it later show through
         * getAllPackages.
         */
        public ResponseData(@NonNull List<SandBoxInfo> list) {
            Objects.requireNonNull(list, "Packages cannot be null!");
            mPackageList = list;
        }

        public List<SandBoxInfo> getAllPackages() {
            return mPackageList;
        }
    }
}
