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

    public DeleteApps(@NonNull AppsRepository appsRepository) {
        mAppsRepository = appsRepository;
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        int deleted;
        if (requestData.mKidId == null) {
            deleted = 0;
            for (String packageName : requestData.mPackageNames) {
                int count = mAppsRepository.deleteBy(packageName);
                if (count < 0) {
                    deleted = count;
                    break;
                }
                deleted += count;
            }
        } else if (requestData.mPackageNames == null) {
            deleted = mAppsRepository.deleteBy(requestData.mKidId);
        } else {
            deleted = mAppsRepository.deleteBy(requestData.mKidId, requestData.mPackageNames);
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
