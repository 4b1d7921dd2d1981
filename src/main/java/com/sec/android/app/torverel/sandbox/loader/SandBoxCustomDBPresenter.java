/*
 * Runs the custom sandbox get, insert and delete use cases against one CustomSandBoxRepository
 * through the shared UseCaseHandler. Each method builds a fresh use case and an anonymous
 * callback, and failures are only logged, so callers never see an error. Loads return a list that
 * onSuccess fills. Insert and delete return nothing and only log the count from the response.
 */
package com.sec.android.app.torverel.sandbox.loader;

import java.util.Objects;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.common.custom.melronia.utils.KidsLogCustom;
import com.sec.android.app.torverel.custom.domain.DeleteCustomSandBox;
import com.sec.android.app.torverel.custom.domain.GetCustomSandBox;
import com.sec.android.app.torverel.custom.domain.InsertCustomSandBox;
import com.sec.android.app.torverel.data.custom.CustomSandBoxRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;

import java.util.ArrayList;
import java.util.List;

public class SandBoxCustomDBPresenter implements ISandBoxCustomDBPresenter {
    private static final String TAG = "SandBoxCustomDBPresenter";
    private final CustomSandBoxRepository mCustomSandBoxRepository;

    public SandBoxCustomDBPresenter(@NonNull CustomSandBoxRepository localSource) {
        Objects.requireNonNull(localSource, "package repository cannot be null");
        this.mCustomSandBoxRepository = localSource;
    }

    @Override
    public List<SandBoxInfo> loadCustomSandBoxDatas() {
        // The list is filled only from onSuccess, so it holds rows only if that callback has run
        // before execute returns. onError adds nothing, so a failed load returns an empty list,
        // not null.
        List<SandBoxInfo> list = new ArrayList<>();
        UseCaseHandler.getInstance().execute(new GetCustomSandBox(this.mCustomSandBoxRepository), null, new UseCase.UseCaseCallback<GetCustomSandBox.ResponseData>() {
            @Override
            public void onError(GetCustomSandBox.ResponseData response) {
                KidsLogCustom.e(SandBoxCustomDBPresenter.TAG, "loadCustomSandBox : fail to get GetCustomSandBox");
            }

            @Override
            public void onSuccess(GetCustomSandBox.ResponseData response) {
                list.addAll(response.getAllPackages());
            }
        }, false);
        return list;
    }

    @Override
    public void insertCustomSandBoxDatas(List<SandBoxInfo> list) {
        // The caller's list goes straight into the request. The outcome shows only in the log,
        // with the inserted count on success.
        UseCaseHandler.getInstance().execute(new InsertCustomSandBox(this.mCustomSandBoxRepository), new InsertCustomSandBox.RequestData(list), new UseCase.UseCaseCallback<InsertCustomSandBox.ResponseData>() {
            @Override
            public void onError(InsertCustomSandBox.ResponseData responseData) {
                KidsLogCustom.e(SandBoxCustomDBPresenter.TAG, "insertCustomSandBox : fail to insert allowed packages");
            }

            @Override
            public void onSuccess(InsertCustomSandBox.ResponseData responseData) {
                KidsLogCustom.d(SandBoxCustomDBPresenter.TAG, "insertCustomSandBox Inserted packages count : " + responseData.getCount());
            }
        }, false);
    }

    @Override
    public void deleteCustomSandBoxDatas(List<String> list) {
        // Entries to remove are given as strings, not SandBoxInfo objects. The deleted count is
        // logged on success, and nothing is returned either way.
        UseCaseHandler.getInstance().execute(new DeleteCustomSandBox(this.mCustomSandBoxRepository), new DeleteCustomSandBox.RequestData(list), new UseCase.UseCaseCallback<DeleteCustomSandBox.ResponseData>() {
            @Override
            public void onError(DeleteCustomSandBox.ResponseData responseData) {
                KidsLogCustom.e(SandBoxCustomDBPresenter.TAG, "DeleteCustomSandBox : fail to delete allowed packages");
            }

            @Override
            public void onSuccess(DeleteCustomSandBox.ResponseData responseData) {
                KidsLogCustom.d(SandBoxCustomDBPresenter.TAG, "DeleteCustomSandBox Deleted count : " + responseData.getCount());
            }
        }, false);
    }
}
