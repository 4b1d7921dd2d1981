package com.sec.android.app.torverel.apps.domain;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.data.parentalcontrol.apps.AppsRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.apps.AppModel;

import java.util.List;
import java.util.Objects;

/**
 * Replaces a kid's home screen apps: deletes the kid's apps, then inserts the given list. The
 * caller compares getInserted with the list size; a negative insert result is an error.
 */
public class ResetApps extends UseCase<ResetApps.RequestData, ResetApps.ResponseData> {

    private final AppsRepository mAppsRepository;

    public ResetApps(@NonNull AppsRepository appsRepository) {
        mAppsRepository = Objects.requireNonNull(appsRepository, "appsRepository cannot be null!");
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        mAppsRepository.deleteBy(requestData.getKidId());
        List<AppModel> apps = requestData.getAppList();
        int inserted = (apps == null || apps.isEmpty()) ? 0 : mAppsRepository.insert(apps);
        ResponseData responseData = new ResponseData(inserted);
        if (inserted > -1) {
            getUseCaseCallback().onSuccess(responseData);
        } else {
            getUseCaseCallback().onError(responseData);
        }
    }

    public static final class RequestData implements UseCase.RequestData {
        private final int mKidId;
        private final List<AppModel> mAppList;

        public RequestData(int kidId, List<AppModel> appList) {
            mKidId = kidId;
            mAppList = appList;
        }

        public int getKidId() {
            return mKidId;
        }

        public List<AppModel> getAppList() {
            return mAppList;
        }
    }

    public static final class ResponseData implements UseCase.ResponseData {
        private final int mInserted;

        public ResponseData(int inserted) {
            mInserted = inserted;
        }

        public int getInserted() {
            return mInserted;
        }
    }
}
