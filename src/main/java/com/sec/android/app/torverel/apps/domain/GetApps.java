package com.sec.android.app.torverel.apps.domain;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.data.parentalcontrol.apps.AppsRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.apps.AppModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the allowed apps: of every kid, of one kid, of one kid and package, or of one package.
 * An empty result goes to onError.
 */
public class GetApps extends UseCase<GetApps.RequestData, GetApps.ResponseData> {

    private final AppsRepository mAppsRepository;
    private final com.sec.android.app.torverel.data.parentalcontrol.AppsRepository mAppsRepositoryS11;

    public GetApps(@NonNull AppsRepository appsRepository) {
        mAppsRepository = appsRepository;
        mAppsRepositoryS11 = null;
    }

    /** The same reads from the older repository, which joins the regular and custom app stores. */
    public GetApps(@NonNull com.sec.android.app.torverel.data.parentalcontrol.AppsRepository appsRepository) {
        mAppsRepository = null;
        mAppsRepositoryS11 = appsRepository;
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        List<BaseModel> rows;
        if (mAppsRepositoryS11 != null) {
            if (requestData.mKidId == null) {
                rows = requestData.mPackageName == null
                        ? mAppsRepositoryS11.getAppList() : mAppsRepositoryS11.getAppListByPackage(requestData.mPackageName);
            } else {
                rows = requestData.mPackageName == null
                        ? mAppsRepositoryS11.getAppListByKidId(requestData.mKidId)
                        : mAppsRepositoryS11.getAppListByKidIdAndPackage(requestData.mKidId, requestData.mPackageName);
            }
        } else if (requestData.mKidId == null) {
            rows = requestData.mPackageName == null
                    ? mAppsRepository.getAll() : mAppsRepository.getBy(requestData.mPackageName);
        } else {
            rows = requestData.mPackageName == null
                    ? mAppsRepository.getBy(requestData.mKidId)
                    : mAppsRepository.getBy(requestData.mKidId, requestData.mPackageName);
        }
        List<AppModel> apps = new ArrayList<>();
        if (rows != null) {
            for (BaseModel row : rows) {
                apps.add((AppModel) row);
            }
        }
        ResponseData responseData = new ResponseData(apps);
        if (apps.isEmpty()) {
            getUseCaseCallback().onError(responseData);
        } else {
            getUseCaseCallback().onSuccess(responseData);
        }
    }

    public static final class RequestData implements UseCase.RequestData {
        private final Integer mKidId;
        private final String mPackageName;

        public RequestData() {
            this(null, null);
        }

        public RequestData(int kidId) {
            this(kidId, null);
        }

        public RequestData(String packageName) {
            this(null, packageName);
        }

        public RequestData(Integer kidId, String packageName) {
            mKidId = kidId;
            mPackageName = packageName;
        }
    }

    public static final class ResponseData implements UseCase.ResponseData {
        private final List<AppModel> mAppList;

        public ResponseData(List<AppModel> appList) {
            mAppList = appList;
        }

        public List<AppModel> getAppList() {
            return mAppList;
        }
    }
}
