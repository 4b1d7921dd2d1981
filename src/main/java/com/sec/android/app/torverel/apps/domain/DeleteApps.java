package com.sec.android.app.torverel.apps.domain;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.data.parentalcontrol.apps.AppsRepository;
import com.sec.garririo.domain.UseCase;

import java.util.List;

/**
 * Removes allowed apps: all of one kid, the given packages of one kid, or the given packages of
 * every kid. A negative count from the repository goes to onError.
 */
public class DeleteApps extends UseCase<DeleteApps.RequestData, DeleteApps.ResponseData> {

    private final AppsRepository mAppsRepository;
    private final com.sec.android.app.torverel.data.parentalcontrol.AppsRepository mAppsRepositoryS11;

    public DeleteApps(@NonNull AppsRepository appsRepository) {
        mAppsRepository = appsRepository;
        mAppsRepositoryS11 = null;
    }

    /** The same removals in the older repository, which joins the regular and custom app stores. */
    public DeleteApps(@NonNull com.sec.android.app.torverel.data.parentalcontrol.AppsRepository appsRepository) {
        mAppsRepository = null;
        mAppsRepositoryS11 = appsRepository;
    }

    private int deleteBy(String packageName) {
        return mAppsRepositoryS11 != null
                ? mAppsRepositoryS11.deleteAppsByPackage(packageName) : mAppsRepository.deleteBy(packageName);
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        int deleted;
        if (requestData.mKidId == null) {
            deleted = 0;
            for (String packageName : requestData.mPackageNames) {
                int count = deleteBy(packageName);
                if (count < 0) {
                    deleted = count;
                    break;
                }
                deleted += count;
            }
        } else if (requestData.mPackageNames == null) {
            deleted = mAppsRepositoryS11 != null
                    ? mAppsRepositoryS11.deleteAppsByKidId(requestData.mKidId)
                    : mAppsRepository.deleteBy(requestData.mKidId);
        } else {
            deleted = mAppsRepositoryS11 != null
                    ? mAppsRepositoryS11.deleteAppsByPackageList(requestData.mKidId, requestData.mPackageNames)
                    : mAppsRepository.deleteBy(requestData.mKidId, requestData.mPackageNames);
        }
        ResponseData responseData = new ResponseData(deleted);
        if (deleted < 0) {
            getUseCaseCallback().onError(responseData);
        } else {
            getUseCaseCallback().onSuccess(responseData);
        }
    }

    public static final class RequestData implements UseCase.RequestData {
        private final Integer mKidId;
        private final List<String> mPackageNames;

        public RequestData(int kidId) {
            this(kidId, null);
        }

        public RequestData(List<String> packageNames) {
            this(null, packageNames);
        }

        public RequestData(Integer kidId, List<String> packageNames) {
            mKidId = kidId;
            mPackageNames = packageNames;
        }
    }

    public static final class ResponseData implements UseCase.ResponseData {
        private final int mDeleted;

        public ResponseData(int deleted) {
            mDeleted = deleted;
        }

        public int getDeleted() {
            return mDeleted;
        }
    }
}
