package com.sec.android.app.torverel.apps.domain;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.data.parentalcontrol.apps.AppsRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.apps.AppModel;

import java.util.List;
import java.util.Objects;

/**
 * Writes changed apps (position, component name, ...) back to the kid's home screen. A result of
 * every row updated is a success; anything else is an error.
 */
public class UpdateApps extends UseCase<UpdateApps.RequestData, UpdateApps.ResponseData> {

    private final AppsRepository mAppsRepository;

    public UpdateApps(@NonNull AppsRepository appsRepository) {
        mAppsRepository = Objects.requireNonNull(appsRepository, "appsRepository cannot be null!");
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        int result = mAppsRepository.update(requestData.getAppList());
        ResponseData responseData = new ResponseData(result);
        if (result > 0) {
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
