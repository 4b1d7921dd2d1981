/*
 * Rewrites stored per-kid app lists and the custom home-app table through repositories, running
 * each change as a use case on the shared UseCaseHandler with callbacks. The default constructor
 * builds both repositories from the device context and the parental-control and custom databases;
 * the test constructor takes them directly. Updating the home list is a chain: a GetApps read,
 * grouping of saved apps by kid id, and a rearranged list per kid. Then comes a delete for that
 * kid, whose success callback inserts the new list. Failures at each step are only logged, so no
 * caller learns of them.
 */
package com.sec.android.app.torverel.melronia.setter;

import android.content.Context;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.sec.android.app.torverel.apps.domain.DeleteApps;
import com.sec.android.app.torverel.apps.domain.GetApps;
import com.sec.android.app.torverel.apps.domain.InsertApps;
import com.sec.android.app.torverel.common.custom.melronia.utils.CustomParserUtils;
import com.sec.android.app.torverel.common.custom.melronia.utils.KidsLogCustom;
import com.sec.android.app.torverel.common.utils.ContentAppLoader;
import com.sec.android.app.torverel.custom.domain.InsertCustomHomeApps;
import com.sec.android.app.torverel.data.custom.CustomAppsRoomLocalSource;
import com.sec.android.app.torverel.data.custom.CustomHomeAppsRepository;
import com.sec.android.app.torverel.data.custom.CustomHomeAppsRoomLocalSource;
import com.sec.android.app.torverel.data.custom.database.CustomDatabase;
import com.sec.android.app.torverel.data.parentalcontrol.AppsRepository;
import com.sec.android.app.torverel.data.parentalcontrol.AppsRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.domain.dto.apps.CustomAppModel;
import com.sec.garririo.domain.dto.custom.CustomHomeAppModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class CustomHomeAppListPresenter {
    private static final String TAG = CustomHomeAppListPresenter.class.getSimpleName();

    /**
     * Pairs the parental-control apps source with the custom apps source, and every apps use case
     * in this class runs against it.
     */
    private final AppsRepository mAppsRepository;
    private final CustomHomeAppsRepository mCustomHomeAppsRepository;

    public CustomHomeAppListPresenter() {
        Context context = AndroidDevice.getInstance().getContext();

        mAppsRepository = createAppsRepository(context);
        mCustomHomeAppsRepository = createCustomHomeAppsRepository(context);
    }

    @VisibleForTesting
    CustomHomeAppListPresenter(AppsRepository appsRepository, CustomHomeAppsRepository customHomeAppsRepository) {
        mAppsRepository = appsRepository;
        mCustomHomeAppsRepository = customHomeAppsRepository;
    }

    /**
     * Pairs a source on the parental-control database's apps DAO with one on the custom database's
     * apps DAO in a single AppsRepository.
     */
    private AppsRepository createAppsRepository(Context context) {
        AppsRoomLocalSource appsLocalSource = new AppsRoomLocalSource(
                ParentalControlDatabase.getInstance(context).getAppsDao());

        CustomAppsRoomLocalSource customAppsLocalSource = new CustomAppsRoomLocalSource(
                CustomDatabase.getInstance(context).getCustomAppsDao());

        return new AppsRepository(appsLocalSource, customAppsLocalSource);
    }

    private CustomHomeAppsRepository createCustomHomeAppsRepository(Context context) {
        return new CustomHomeAppsRepository(
                new CustomHomeAppsRoomLocalSource(CustomDatabase.getInstance(context).getCustomHomeAppsDao()));
    }

    private void insertApps(List<AppModel> appList) {
        InsertApps.RequestData requestData = new InsertApps.RequestData(appList);

        UseCaseHandler.getInstance().execute(new InsertApps(mAppsRepository), requestData,
                new UseCase.UseCaseCallback<InsertApps.ResponseData>() {
                    @Override
                    public void onSuccess(InsertApps.ResponseData response) {
                        // nothing to do.
                    }

                    @Override
                    public void onError(InsertApps.ResponseData response) {
                        KidsLogCustom.e(TAG, "insertApps failed.");
                    }
                }, false);
    }

    private void resetAppDatas(int kidId, List<AppModel> appList) {
        DeleteApps.RequestData requestData = new DeleteApps.RequestData(kidId);
        // The insert is started from onSuccess, so it runs only after this kid's old rows are
        // deleted. If the delete fails, the new list is dropped and only an error is logged.
        UseCaseHandler.getInstance().execute(new DeleteApps(mAppsRepository), requestData,
                new UseCase.UseCaseCallback<DeleteApps.ResponseData>() {
                    @Override
                    public void onSuccess(DeleteApps.ResponseData response) {
                        insertApps(appList);
                    }

                    @Override
                    public void onError(DeleteApps.ResponseData response) {
                        KidsLogCustom.e(TAG, "resetAppDatas failed.");
                    }
                }, false);
    }

    private void updateHomeAppList(List<AppModel> customAppList, List<String> customPackageList,
            List<BaseModel> savedAppList) {
        // Null or empty saved data means there are no kids to rebuild, so no delete or insert use
        // case is started.
        if (savedAppList == null || savedAppList.isEmpty()) {
            KidsLogCustom.w(TAG, "No datas in Apps DB");
            return;
        }
        // Collects distinct kid ids first so that each kid's rows are filtered once; for example,
        // saved apps with kid ids 1, 1, 2 give the set {1, 2}.
        Set<Integer> kidIdList = new HashSet<Integer>();
        savedAppList.forEach((model) -> {
            kidIdList.add(model.getKidId());
        });

        SparseArray<List<BaseModel>> appListByKid = new SparseArray<List<BaseModel>>();
        kidIdList.forEach((kidId) -> {
            // Each entry holds only that kid's saved apps, in their saved order; with ids 1, 1, 2,
            // kid 1 gets two models and kid 2 gets one.
            appListByKid.put(kidId, savedAppList.stream()
                    .filter((model) -> model.getKidId() == kidId)
                    .collect(Collectors.toList()));
        });

        // SparseArray keeps its keys sorted, so kids are processed in ascending id order, each
        // starting its own delete-then-insert chain; with {1, 2}, two resetAppDatas calls run.
        for (int index = 0; index < appListByKid.size(); index++) {
            Integer kidId = appListByKid.keyAt(index);
            List<BaseModel> builtInList = appListByKid.get(kidId.intValue());
            // The built-in list passed here is only this kid's saved rows, while the custom list
            // and package list are the same for every kid.
            List<AppModel> newAppList =
                    CustomParserUtils.getRearrangedAppList(kidId, builtInList, customAppList, customPackageList);
            // delete this kid's apps, then insert the rearranged list
            resetAppDatas(kidId, newAppList);
        }
    }

    public void migrateHomeAppList(@NonNull List<CustomAppModel> customAppList) {
        // Copying into a List<AppModel> compiles because CustomAppModel is a subtype of AppModel.
        // The models are inserted as they are, with no delete first, unlike resetAppDatas.
        List<AppModel> insertAppList = new ArrayList<>(customAppList);
        insertApps(insertAppList);
    }

    public void updateContentApp(@NonNull String packageName, @NonNull String className) {
        ContentAppLoader.getInstance().updateContentApp(packageName, className);
    }

    public void updateCustomHomeAppDb(@NonNull List<CustomHomeAppModel> customAppList) {
        InsertCustomHomeApps.RequestData requestData = new InsertCustomHomeApps.RequestData(customAppList);

        // This only inserts the given models: success needs no follow-up, and failure is just
        // logged.
        UseCaseHandler.getInstance().execute(new InsertCustomHomeApps(mCustomHomeAppsRepository), requestData,
                new UseCase.UseCaseCallback<InsertCustomHomeApps.ResponseData>() {
                    @Override
                    public void onSuccess(InsertCustomHomeApps.ResponseData response) {
                        // nothing to do.
                    }

                    @Override
                    public void onError(InsertCustomHomeApps.ResponseData response) {
                        KidsLogCustom.e(TAG, "updateCustomHomeAppDb failed.");
                    }
                }, false);
    }

    void disableContentApp() {
        ContentAppLoader.getInstance().disableContentApp();
    }

    void updateHomeAppList(@NonNull List<AppModel> customAppList, @NonNull List<String> customPackageList) {
        GetApps getApps = new GetApps(mAppsRepository);
        GetApps.RequestData requestData = new GetApps.RequestData();

        UseCaseHandler.getInstance().execute(getApps, requestData,
                new UseCase.UseCaseCallback<GetApps.ResponseData>() {
                    @Override
                    public void onSuccess(GetApps.ResponseData response) {
                        // The response list is copied into a new ArrayList before grouping, and
                        // then the private overload does the per-kid work.
                        updateHomeAppList(customAppList, customPackageList, new ArrayList<>(response.getAppList()));
                    }

                    @Override
                    public void onError(GetApps.ResponseData response) {
                        KidsLogCustom.e(TAG, "Failed to updateHomeAppList.");
                    }
                }, false);
    }
}
