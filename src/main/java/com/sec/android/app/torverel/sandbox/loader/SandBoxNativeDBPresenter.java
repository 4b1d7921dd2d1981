/*
 * Presenter for the native sandbox store, holding one repository for packages and one for
 * components and running get, insert and delete use cases on each through the shared
 * UseCaseHandler. The package and component methods mirror each other, and each builds a new use
 * case per call with an anonymous callback for its result. Results reach the caller only from
 * loads, through a list that onSuccess fills. Insert and delete outcomes, whether a failure or a
 * count, are only logged under TAG.
 */
package com.sec.android.app.torverel.sandbox.loader;

import java.util.Objects;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.data.parentalcontrol.SandBoxComponentRepository;
import com.sec.android.app.torverel.data.parentalcontrol.SandBoxPackageRepository;
import com.sec.android.app.torverel.sandbox.domain.DeleteSandBoxComponents;
import com.sec.android.app.torverel.sandbox.domain.DeleteSandBoxPackages;
import com.sec.android.app.torverel.sandbox.domain.GetSandBoxComponents;
import com.sec.android.app.torverel.sandbox.domain.GetSandBoxPackages;
import com.sec.android.app.torverel.sandbox.domain.InsertSandBoxComponent;
import com.sec.android.app.torverel.sandbox.domain.InsertSandBoxPackage;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.List;

public class SandBoxNativeDBPresenter implements ISandBoxNativeDBPresenter {
    private static final String TAG = "SandBoxNativeDBPresenter";
    private final SandBoxComponentRepository mSandBoxComponentRepository;
    private final SandBoxPackageRepository mSandBoxPackageRepository;

    /**
     * Both repositories must be non-null. The package check runs first, so if both are null the
     * exception message names packageRepository.
     */
    public SandBoxNativeDBPresenter(@NonNull SandBoxPackageRepository packageRepository, @NonNull SandBoxComponentRepository componentRepository) {
        Objects.requireNonNull(packageRepository, "packageRepository cannot be null");
        this.mSandBoxPackageRepository = packageRepository;
        Objects.requireNonNull(componentRepository, "componentRepository cannot be null");
        this.mSandBoxComponentRepository = componentRepository;
    }

    @Override
    public List<SandBoxInfo> loadSandBoxPackages() {
        // Stays empty unless onSuccess runs before execute returns. A failed get only logs, so the
        // result is an empty list, never null.
        List<SandBoxInfo> list = new ArrayList<>();
        UseCaseHandler.getInstance().execute(new GetSandBoxPackages(this.mSandBoxPackageRepository), null, new UseCase.UseCaseCallback<GetSandBoxPackages.ResponseData>() {
            @Override
            public void onError(GetSandBoxPackages.ResponseData response) {
                KidsLog.e(SandBoxNativeDBPresenter.TAG, "loadSandBoxPackages : fail to get GetSandBoxPackages");
            }

            @Override
            public void onSuccess(GetSandBoxPackages.ResponseData response) {
                list.addAll(response.getAllPackages());
            }
        }, false);
        return list;
    }

    @Override
    public void insertSandBoxPackages(List<SandBoxInfo> list) {
        // The list is passed as given, with no null or empty check here;
        // NativeDBSourceController.insert filters it before calling in.
        UseCaseHandler.getInstance().execute(new InsertSandBoxPackage(this.mSandBoxPackageRepository), new InsertSandBoxPackage.RequestData(list), new UseCase.UseCaseCallback<InsertSandBoxPackage.ResponseData>() {
            @Override
            public void onError(InsertSandBoxPackage.ResponseData responseData) {
                KidsLog.e(SandBoxNativeDBPresenter.TAG, "insertNativeSandBoxPackages : fail to insert allowed packages");
            }

            @Override
            public void onSuccess(InsertSandBoxPackage.ResponseData responseData) {
                KidsLog.d(SandBoxNativeDBPresenter.TAG, "insertNativeSandBoxPackages Inserted packages count : " + responseData.getCount());
            }
        }, false);
    }

    @Override
    public void deleteSandBoxPackages() {
        // Unlike the inserts, no request data is passed. The deleted count from the response is
        // only logged.
        UseCaseHandler.getInstance().execute(new DeleteSandBoxPackages(this.mSandBoxPackageRepository), null, new UseCase.UseCaseCallback<DeleteSandBoxPackages.ResponseData>() {
            @Override
            public void onError(DeleteSandBoxPackages.ResponseData responseData) {
                KidsLog.e(SandBoxNativeDBPresenter.TAG, "deleteNativeSandBoxPackages : fail to delete packages");
            }

            @Override
            public void onSuccess(DeleteSandBoxPackages.ResponseData responseData) {
                KidsLog.d(SandBoxNativeDBPresenter.TAG, "deleteNativeSandBoxPackages deleted packages count : " + responseData.getCount());
            }
        }, false);
    }

    @Override
    public List<SandBoxInfo> loadSandBoxComponents() {
        // Components are read from the response's getAllActivities list, not a package list. As
        // with packages, a failed get leaves this list empty.
        List<SandBoxInfo> list = new ArrayList<>();
        UseCaseHandler.getInstance().execute(new GetSandBoxComponents(this.mSandBoxComponentRepository), null, new UseCase.UseCaseCallback<GetSandBoxComponents.ResponseData>() {
            @Override
            public void onError(GetSandBoxComponents.ResponseData response) {
                KidsLog.e(SandBoxNativeDBPresenter.TAG, "loadSandBoxComponents : fail to get GetSandBoxComponents");
            }

            @Override
            public void onSuccess(GetSandBoxComponents.ResponseData response) {
                list.addAll(response.getAllActivities());
            }
        }, false);
        return list;
    }

    @Override
    public void insertSandBoxComponents(List<SandBoxInfo> list) {
        // Entries reaching here are the ones NativeDBSourceController.insert picked with mask 0xc.
        // The call mirrors insertSandBoxPackages but uses the component repository.
        UseCaseHandler.getInstance().execute(new InsertSandBoxComponent(this.mSandBoxComponentRepository), new InsertSandBoxComponent.RequestData(list), new UseCase.UseCaseCallback<InsertSandBoxComponent.ResponseData>() {
            @Override
            public void onError(InsertSandBoxComponent.ResponseData responseData) {
                KidsLog.e(SandBoxNativeDBPresenter.TAG, "insertNativeSandBoxComponents : fail to insert allowed packages");
            }

            @Override
            public void onSuccess(InsertSandBoxComponent.ResponseData responseData) {
                KidsLog.d(SandBoxNativeDBPresenter.TAG, "insertNativeSandBoxComponents Inserted packages count : " + responseData.getCount());
            }
        }, false);
    }

    @Override
    public void deleteSandBoxComponents() {
        // Called after deleteSandBoxPackages by deleteAll. The two deletes are independent use
        // cases, so one can fail while the other succeeds, and only the log shows which.
        UseCaseHandler.getInstance().execute(new DeleteSandBoxComponents(this.mSandBoxComponentRepository), null, new UseCase.UseCaseCallback<DeleteSandBoxComponents.ResponseData>() {
            @Override
            public void onError(DeleteSandBoxComponents.ResponseData responseData) {
                KidsLog.e(SandBoxNativeDBPresenter.TAG, "deleteNativeSandBoxComponents : fail to delete components");
            }

            @Override
            public void onSuccess(DeleteSandBoxComponents.ResponseData responseData) {
                KidsLog.d(SandBoxNativeDBPresenter.TAG, "deleteNativeSandBoxComponents deleted components count : " + responseData.getCount());
            }
        }, false);
    }
}
