package com.sec.android.app.torverel.apps.domain;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.data.parentalcontrol.apps.AppsRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.apps.AppModel;

import java.util.List;
import java.util.Objects;

/**
 * Inserts apps into a kid's home screen. An empty or missing list inserts nothing and succeeds; a
 * negative result from the repository is an error.
 */
public class InsertApps extends UseCase<InsertApps.RequestData, InsertApps.ResponseData> {

    private final AppsRepository mAppsRepository;
    private final com.sec.android.app.torverel.data.parentalcontrol.AppsRepository mAppsRepositoryS11;

    public InsertApps(@NonNull AppsRepository appsRepository) {
        mAppsRepository = Objects.requireNonNull(appsRepository, "appsRepository cannot be null!");
        mAppsRepositoryS11 = null;
    }

    /** The same insert into the older repository, which joins the regular and custom app stores. */
    public InsertApps(@NonNull com.sec.android.app.torverel.data.parentalcontrol.AppsRepository appsRepository) {
        mAppsRepository = null;
        mAppsRepositoryS11 = Objects.requireNonNull(appsRepository, "appsRepository cannot be null!");
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        List<AppModel> apps = requestData.getAppList();
        int result = (apps == null || apps.isEmpty()) ? 0
                : mAppsRepositoryS11 != null ? mAppsRepositoryS11.insertAppList(apps) : mAppsRepository.insert(apps);
        ResponseData responseData = new ResponseData(result);
        if (result > -1) {
            getUseCaseCallback().onSuccess(responseData);
        } else {
            getUseCaseCallback().onError(responseData);
        }
    }

    public static final class RequestData implements UseCase.RequestData {
        private final List<AppModel> mAppList;

        public RequestData(List<AppModel> appList) {
            mAppList = appList;
        }

        public List<AppModel> getAppList() {
            return mAppList;
        }
    }

    public static final class ResponseData implements UseCase.ResponseData {
        private final int mResult;

        public ResponseData(int result) {
            mResult = result;
        }

        public int getResult() {
            return mResult;
        }
    }
}
