/*
 * Inserts a list of sandbox packages through the repository and reports how many rows were
 * inserted through the use-case callback.
 */
package com.sec.android.app.torverel.custom.domain;

import java.util.Objects;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.data.custom.CustomSandBoxRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;

import java.util.List;

public class InsertCustomSandBox extends UseCase<InsertCustomSandBox.RequestData, InsertCustomSandBox.ResponseData> {

    private CustomSandBoxRepository mRepository;

    public InsertCustomSandBox(@NonNull CustomSandBoxRepository repository) {
        Objects.requireNonNull(repository, "mRepository cannot be null!");
        mRepository = repository;
    }

    @Override
    protected void executeUseCase(InsertCustomSandBox.RequestData requestData) {
        int insertedRows;
        insertedRows = (int) mRepository.insertSandBoxPackages(requestData.getPackages());
        // Unlike delete, zero is treated as failure here. Only a positive row count reaches
        // onSuccess, so inserting an empty list, or a list that adds nothing, ends in
        // onError(null).
        if (insertedRows > 0) {
            getUseCaseCallback().onSuccess(new ResponseData(insertedRows));
        } else {
            getUseCaseCallback().onError(null);
        }
    }

    /**
     * Holds the packages to insert. The list is stored as given, without a null check or a copy.
     */
    public static final class RequestData implements UseCase.RequestData {
        private final List<SandBoxInfo> mPackageList;

        public RequestData(List<SandBoxInfo> list) {
            mPackageList = list;
        }

        public List<SandBoxInfo> getPackages() {
            return mPackageList;
        }
    }

    /**
     * Inserted row count; always greater than zero when delivered through onSuccess.
     */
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
