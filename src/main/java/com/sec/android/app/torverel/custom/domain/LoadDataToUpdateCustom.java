/*
 * Use case that gathers users, all apps and the custom home app list in one pass and groups the
 * apps by each user's kid id. It reads all three repositories first and succeeds only when all
 * three lists are present. ResponseData builds the per-kid grouping, so callers get a SparseArray
 * keyed by kid id together with the unchanged custom home app list.
 */
package com.sec.android.app.torverel.custom.domain;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.custom.CustomHomeAppsRepository;
import com.sec.android.app.torverel.data.parentalcontrol.UserRepository;
import com.sec.android.app.torverel.data.parentalcontrol.apps.AppsRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.domain.dto.custom.CustomHomeAppModel;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class LoadDataToUpdateCustom extends UseCase<UseCase.RequestData, LoadDataToUpdateCustom.ResponseData> {
    private final AppsRepository mAppsRepository;

    private final UserRepository mUserRepository;
    private final CustomHomeAppsRepository mCustomHomeAppsRepository;

    /**
     * Constructor of LoadDataToUpdateCustom.
     *
     * @param userRepository instance of {@link UserRepository}
     * @param appsRepository instance of {@link AppsRepository}
     * @param customHomeAppsRepository instance of {@link CustomHomeAppsRepository}
     */
    public LoadDataToUpdateCustom(@NonNull UserRepository userRepository, @NonNull AppsRepository appsRepository, @NonNull CustomHomeAppsRepository customHomeAppsRepository) {
        Preconditions.checkNotNull(userRepository, "userRepository cannot be null!");
        mUserRepository = userRepository;

        Preconditions.checkNotNull(appsRepository, "appsRepository cannot be null!");
        mAppsRepository = appsRepository;

        Preconditions.checkNotNull(customHomeAppsRepository, "customHomeAppsRepository cannot be null!");
        mCustomHomeAppsRepository = customHomeAppsRepository;
    }

    @Override
    protected void executeUseCase(UseCase.RequestData request) {
        // Collects one kid id per user, in the order the user repository returns them.
        List<Integer> kidIdList = new ArrayList<>();
        List<UserInfo> allUserList = mUserRepository.getAllUsers();
        List<BaseModel> allAppList = mAppsRepository.getAll();
        List<CustomHomeAppModel> customHomeAppList = mCustomHomeAppsRepository.getAppList();

        // If any one of the three lists is null, the whole call fails with a null response; empty
        // lists are still a success.
        if ((allUserList != null) && (allAppList != null) && (customHomeAppList != null)) {
            for (UserInfo userInfo : allUserList) {
                kidIdList.add(userInfo.getKidId());
            }

            getUseCaseCallback().onSuccess(new ResponseData(kidIdList, allAppList, customHomeAppList));
        } else {
            getUseCaseCallback().onError(null);
        }
    }

    public static final class ResponseData implements UseCase.ResponseData {
        /**
         * Keyed by kid id, each value being the apps whose kid id matches that key.
         */
        private final SparseArray<List<AppModel>> mAppsArray = new SparseArray<>();
        private final List<CustomHomeAppModel> mCustomHomeAppList;

        public ResponseData(@NonNull List<Integer> kidIdList, @NonNull List<BaseModel> allAppList, @NonNull List<CustomHomeAppModel> customHomeAppList) {
            // Only the custom list is checked here; kidIdList and allAppList are used at once
            // below, so a null one fails there.
            Preconditions.checkNotNull(customHomeAppList, "customHomeAppsList cannot be null!");
            mCustomHomeAppList = customHomeAppList;

            // For each kid id, the apps with that kid id are cast to AppModel, so every element
            // must be an AppModel. With kids 1 and 2 and apps a (kid 1), b (kid 1) and c (kid 3),
            // the array holds 1 → [a, b] and 2 → an empty list, and c is left out. A repeated kid
            // id puts the same list again.
            kidIdList.forEach(kidId -> mAppsArray.put(kidId, allAppList.stream().filter(appModel -> appModel.getKidId() == kidId).map(appModel -> (AppModel) appModel).collect(Collectors.toList())));
        }

        public SparseArray<List<AppModel>> getAppsArray() {
            return mAppsArray;
        }

        public List<CustomHomeAppModel> getCustomHomeAppsList() {
            return mCustomHomeAppList;
        }
    }
}
