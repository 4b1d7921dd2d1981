/*
 * Loads every sandbox package from the repository and passes the list to the use-case callback. No
 * request data is read.
 */
package com.sec.android.app.torverel.custom.domain;

import java.util.Objects;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.data.custom.CustomSandBoxRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;

import java.util.List;

public class GetCustomSandBox extends UseCase<UseCase.RequestData, GetCustomSandBox.ResponseData> {

    private CustomSandBoxRepository mRepository;

    public GetCustomSandBox(@NonNull CustomSandBoxRepository repository) {
        Objects.requireNonNull(repository, "mRepository cannot be null!");
        mRepository = repository;
    }

    @Override
    protected void executeUseCase(UseCase.RequestData requestData) {
        List<SandBoxInfo> list;
        list = mRepository.getAllSandBoxPackages();
        if (null == list || list.isEmpty()) {
            getUseCaseCallback().onError(null);
        } else {
            ResponseData responseData = new ResponseData(list);
            getUseCaseCallback().onSuccess(responseData);
        }
    }

    /**
     * Wraps the loaded list without copying it. The constructor throws NullPointerException if
     * given null, which executeUseCase never passes because it checks for null first.
     */
    public static final class ResponseData implements UseCase.ResponseData {

        private final List<SandBoxInfo> mPackageList;

        public ResponseData(@NonNull List<SandBoxInfo> packageNames) {
            Objects.requireNonNull(packageNames, "Packages cannot be null!");
            mPackageList = packageNames;
        }

        /**
         * Returns the same list instance that the repository produced.
         */
        public List<SandBoxInfo> getAllPackages() {
            return mPackageList;
        }
    }
}
