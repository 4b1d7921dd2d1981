/*
 * Fetches a kid's most-used apps from AppUsageRepository for a kid id, dayBefore and result limit.
 * Each record becomes a MostUsedAppUsageModel holding whole minutes of use and a minimal AppModel
 * built from the component name. A non-empty list reaches onSuccess in repository order; a null or
 * empty one calls onError with a null argument.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.domain;

import androidx.core.util.Preconditions;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.common.utils.AppUtils;
import com.sec.android.app.torverel.data.parentalcontrol.AppUsageRepository;
import com.sec.android.app.torverel.parentalcontrol.common.data.MostUsedAppUsageModel;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.AppUsageModel;
import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.domain.dto.parentalcontrol.UsageModel;

import java.util.ArrayList;
import java.util.List;

public class GetMostUsedAppUsage extends UseCase<GetMostUsedAppUsage.RequestData, GetMostUsedAppUsage.ResponseData> {
    private final AppUsageRepository mAppUsageRepository;

    public GetMostUsedAppUsage(@NonNull AppUsageRepository appUsageRepository) {
        Preconditions.checkNotNull(appUsageRepository, "appUsageRepository cannot be null!");
        mAppUsageRepository = appUsageRepository;
    }

    @Override
    protected void executeUseCase(GetMostUsedAppUsage.RequestData requestData) {
        List<AppUsageModel> appUsages = mAppUsageRepository.getMostUsedAppUsage(requestData.getKidId(),
                requestData.getDayBefore(), requestData.getLimit());
        if (appUsages != null && appUsages.size() > 0) {
            getUseCaseCallback().onSuccess(new ResponseData(getMostUsedAppUsageModel(appUsages)));
        } else {
            // Callers receive null as the error, so their onError must not depend on its content.
            getUseCaseCallback().onError(null);
        }
    }

    /**
     * Keeps the repository's order and makes one entry per record, so the output length equals the
     * input length.
     */
    private List<UsageModel> getMostUsedAppUsageModel(List<AppUsageModel> appUsages) {
        List<UsageModel> usageModelList = new ArrayList<>();

        for (AppUsageModel appUsage : appUsages) {
            // Only the package name, taken from the component name, and the component name itself
            // are set; the numeric fields are 0.
            AppModel appModel = new AppModel(0, AppUtils.getPackageNameByComponent(appUsage.getComponentName()),
                    appUsage.getComponentName(), 0, 0, 0);
            /* Convert to minute */
            UsageModel usageModel = new MostUsedAppUsageModel((int) appUsage.getUsedTime() / 60000, appModel);
            usageModelList.add(usageModel);
        }

        return usageModelList;
    }

    /**
     * Immutable request; the limit caps how many apps the repository returns.
     */
    public static final class RequestData implements UseCase.RequestData {
        private final int mKidId;
        private final long mDayBefore;
        private final int mLimit;

        public RequestData(int kidId, long dayBefore, int limit) {
            this.mKidId = kidId;
            this.mDayBefore = dayBefore;
            this.mLimit = limit;
        }

        public long getDayBefore() {
            return mDayBefore;
        }

        public int getKidId() {
            return mKidId;
        }

        public int getLimit() {
            return mLimit;
        }
    }

    public static final class ResponseData implements UseCase.ResponseData {
        private List<UsageModel> mUsageList;

        public ResponseData(List<UsageModel> usageList) {
            this.mUsageList = usageList;
        }

        public List<UsageModel> getUsageList() {
            return mUsageList;
        }
    }
}
