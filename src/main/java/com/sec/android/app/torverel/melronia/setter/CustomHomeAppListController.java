/*
 * Drives the database and content-app side of applying a custom home app list. The constructor
 * builds the repositories once from Room databases obtained through getInstance. Each database
 * step then runs as a use case through UseCaseHandler, and its callback reports a failure to the
 * ErrorController as a CustomException with a step-specific code. updateHomeAppList(list) loads
 * each kid's apps and the stored custom home apps, then rebuilds and resets every kid's app list
 * through resetAppData. The insert and delete methods manage the stored custom home app rows, and
 * the content-app methods forward to ContentAppLoader. Successes are only logged.
 */
package com.sec.android.app.torverel.melronia.setter;

import android.content.Context;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.sec.android.app.torverel.apps.domain.ResetApps;
import com.sec.android.app.torverel.common.appsutils.StubAppLoader;
import com.sec.android.app.torverel.common.custom.utils.CustomParserUtils;
import com.sec.android.app.torverel.common.custom.utils.CustomUpdatedHomeAppData;
import com.sec.android.app.torverel.common.keybox.CustomErrorBox;
import com.sec.android.app.torverel.common.utils.ContentAppLoader;
import com.sec.android.app.torverel.common.utils.CustomException;
import com.sec.android.app.torverel.common.utils.KidsLogCustom;
import com.sec.android.app.torverel.custom.domain.DeleteCustomHomeApps;
import com.sec.android.app.torverel.custom.domain.InsertCustomHomeApps;
import com.sec.android.app.torverel.custom.domain.LoadDataToUpdateCustom;
import com.sec.android.app.torverel.data.custom.CustomHomeAppsRepository;
import com.sec.android.app.torverel.data.custom.CustomHomeAppsRoomLocalSource;
import com.sec.android.app.torverel.data.custom.database.CustomDatabase;
import com.sec.android.app.torverel.data.parentalcontrol.UserRepository;
import com.sec.android.app.torverel.data.parentalcontrol.UserRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.apps.AppsRepository;
import com.sec.android.app.torverel.data.parentalcontrol.apps.source.AppsRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.apps.source.CustomAppsRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.domain.dto.custom.CustomHomeAppModel;

import java.util.List;

public class CustomHomeAppListController {
    private static final String TAG = CustomHomeAppListController.class.getSimpleName();

    /**
     * Sink for failures raised inside use-case callbacks; the setter passes its own setError here
     * so that it can rethrow them after each step.
     */
    interface ErrorController {
        void setError(CustomException e);
    }
    
    private final AppsRepository mAppsRepository;
    private final CustomHomeAppsRepository mCustomHomeAppsRepository;
    private final UserRepository mUserRepository;
    private ErrorController mErrorController;
    
    /**
     * Production constructor: takes the Context from AndroidDevice and builds each repository from
     * the ParentalControlDatabase and CustomDatabase instances returned by getInstance.
     */
    public CustomHomeAppListController(@NonNull ErrorController errorController) {
        Context context = AndroidDevice.getInstance().getContext();

        mAppsRepository = createAppsRepository(context);
        mCustomHomeAppsRepository = createCustomHomeAppsRepository(context);
        mUserRepository = createUserRepository(context);
        mErrorController = errorController;
    }

    /**
     * Takes ready-made repositories for tests, as marked; no setter is attached, so reported
     * errors are only logged and never thrown.
     */
    @VisibleForTesting
    CustomHomeAppListController(AppsRepository appsRepository, CustomHomeAppsRepository customHomeAppsRepository, UserRepository userRepository) {
        mAppsRepository = appsRepository;
        mCustomHomeAppsRepository = customHomeAppsRepository;
        mUserRepository = userRepository;
        mErrorController = e -> KidsLogCustom.i(TAG, "Error reported : " + e);
    }

    /**
     * AppsRepository combines the regular apps DAO from ParentalControlDatabase with the custom
     * apps DAO from CustomDatabase.
     */
    private AppsRepository createAppsRepository(Context context) {
        return new AppsRepository(new AppsRoomLocalSource(ParentalControlDatabase.getInstance(context).getAppsDao()),
            new CustomAppsRoomLocalSource(CustomDatabase.getInstance(context).getCustomAppsDao()));
    }

    private CustomHomeAppsRepository createCustomHomeAppsRepository(Context context) {
        return new CustomHomeAppsRepository(new CustomHomeAppsRoomLocalSource(CustomDatabase.getInstance(context).getCustomHomeAppsDao()));
    }

    private UserRepository createUserRepository(Context context) {
        return new UserRepository(new UserRoomLocalSource(ParentalControlDatabase.getInstance(context).getUserDao()));
    }

    /**
     * Runs ResetApps for kidId with apps and checks the inserted count against the list size. For
     * example, 12 apps sent but 11 inserted reports DATABASE_FAIL_RESET_APPS_INCORRECT_COUNT,
     * while an outright failure reports DATABASE_FAIL_RESET_APPS_ERROR.
     */
    private void resetAppData(int kidId, List<AppModel> apps) {
        // The size is taken before execute so that the callback compares against the count that
        // was sent.
        final int originCount = apps.size();
        UseCaseHandler.getInstance().execute(new ResetApps(mAppsRepository), new ResetApps.RequestData(kidId, apps),
                new UseCase.UseCaseCallback<ResetApps.ResponseData>() {
                    @Override
                    public void onSuccess(ResetApps.ResponseData response) {
                        KidsLogCustom.i(TAG, "resetAppData succeeded : " + response.getInserted() + ", origin count : " + originCount);
                        if (originCount != response.getInserted()) {
                            mErrorController.setError(new CustomException("resetAppData failed.", CustomErrorBox.DATABASE_FAIL_RESET_APPS_INCORRECT_COUNT));
                        }
                    }

                    @Override
                    public void onError(ResetApps.ResponseData errorResponse) {
                        mErrorController.setError(new CustomException("resetAppData failed.", CustomErrorBox.DATABASE_FAIL_RESET_APPS_ERROR));
                    }
                }, false);
    }

    /**
     * For each kid key in allOriginAppArray, builds that kid's new app list from its current apps,
     * the new and old custom app lists and the hidable stub packages, then resets that kid's apps.
     * An empty array does nothing.
     */
    private void updateHomeAppList(List<CustomHomeAppModel> newCustomApps, SparseArray<List<AppModel>> allOriginAppArray, List<CustomHomeAppModel> oldCustomApps) {
        for (int i = 0; i < allOriginAppArray.size(); i++) {
            // keyAt walks the keys in index order, and get(kidId) then fetches that key's list.
            int kidId = allOriginAppArray.keyAt(i);
            List<AppModel> updatedApps = CustomParserUtils.getUpdatedCustomAppliedAppList(
                    new CustomUpdatedHomeAppData.Builder()
                            .setKidId(kidId)
                            .setHomeApps(allOriginAppArray.get(kidId))
                            .setNewCustomApps(newCustomApps)
                            .setStubApps(StubAppLoader.getInstance().getHidablePackageList())
                            .setOldCustomApps(oldCustomApps)
                            .build());

            // One ResetApps use case runs per kid; a mismatch or error for one kid is only
            // reported, so the loop still goes on to the remaining kids.
            resetAppData(kidId, updatedApps);
        }
    }

    /**
     * Runs DeleteCustomHomeApps with null request data; only a failure reaches the error
     * controller, and the deleted count is logged.
     */
    public void deleteCustomHomeAppsDb() {
        UseCaseHandler.getInstance().execute(new DeleteCustomHomeApps(mCustomHomeAppsRepository), null,
            new UseCase.UseCaseCallback<DeleteCustomHomeApps.ResponseData>() {
                @Override
                public void onSuccess(DeleteCustomHomeApps.ResponseData response) {
                    KidsLogCustom.i(TAG, "Old custom home apps deleted : " + response.getCount());
                }

                @Override
                public void onError(DeleteCustomHomeApps.ResponseData errorResponse) {
                    mErrorController.setError(new CustomException("deleteCustomHomeAppsDb failed.", CustomErrorBox.DATABASE_FAIL_DELETE_CUSTOM_HOME_APPS));
                }
            }, false);
    }

    /**
     * Takes no package, so every item flagged as deleted in the content page makes this same
     * ContentAppLoader call.
     */
    void disableContentApp() {
        ContentAppLoader.getInstance().disableContentApp();
    }

    /**
     * Stores customHomeAppList through InsertCustomHomeApps; the inserted count is only logged
     * and, unlike resetAppData, is not checked against the list size.
     */
    public void insertCustomHomeAppsDb(@NonNull List<CustomHomeAppModel> customHomeAppList) {
        UseCaseHandler.getInstance().execute(new InsertCustomHomeApps(mCustomHomeAppsRepository), new InsertCustomHomeApps.RequestData(customHomeAppList),
                new UseCase.UseCaseCallback<InsertCustomHomeApps.ResponseData>() {
                    @Override
                    public void onSuccess(InsertCustomHomeApps.ResponseData response) {
                        KidsLogCustom.i(TAG, "New custom home apps inserted : " + response.getInsertedNum());
                    }

                    @Override
                    public void onError(InsertCustomHomeApps.ResponseData errorResponse) {
                        mErrorController.setError(new CustomException("insertCustomHomeAppsDb failed.", CustomErrorBox.DATABASE_FAIL_INSERT_CUSTOM_HOME_APPS));
                    }
                }, false);
    }

    /**
     * Forwards the package and activity class to ContentAppLoader; the setter calls this only when
     * both strings are non-empty.
     */
    public void updateContentApp(@NonNull String packageName, @NonNull String className) {
        ContentAppLoader.getInstance().updateContentApp(packageName, className);
    }

    /**
     * Update-mode entry: LoadDataToUpdateCustom reads from all three repositories, and on success
     * its per-kid app array and stored custom home apps become the origin and old lists for the
     * private overload, with customHomeAppList as the new list.
     */
    void updateHomeAppList(@NonNull List<CustomHomeAppModel> customHomeAppList) {
        UseCaseHandler.getInstance().execute(new LoadDataToUpdateCustom(mUserRepository, mAppsRepository, mCustomHomeAppsRepository), null,
            new UseCase.UseCaseCallback<LoadDataToUpdateCustom.ResponseData>() {
                @Override
                public void onSuccess(LoadDataToUpdateCustom.ResponseData response) {
                    updateHomeAppList(customHomeAppList, response.getAppsArray(), response.getCustomHomeAppsList());
                }

                @Override
                public void onError(LoadDataToUpdateCustom.ResponseData errorResponse) {
                    // A load failure skips every per-kid reset and reports
                    // DATABASE_FAIL_PREPARE_UPDATE.
                    mErrorController.setError(new CustomException("updateHomeAppList failed.", CustomErrorBox.DATABASE_FAIL_PREPARE_UPDATE));
                }
            }, false);
    }
}
