/*
 * Reads one string preference, identified by a name and a key, from PreferenceRepository. The
 * value is returned wrapped in ResponseData through the use-case callback, within the same
 * executeUseCase call.
 */
package com.sec.android.app.torverel.common.preference;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.garririo.data.PreferenceRepository;
import com.sec.garririo.domain.UseCase;

public class GetStringPreference extends UseCase<GetStringPreference.RequestData, GetStringPreference.ResponseData> {
    private final PreferenceRepository mRepository;

    public GetStringPreference(@NonNull PreferenceRepository baseRepository) {
        Preconditions.checkNotNull(baseRepository, "baseRepository cannot be null!");

        mRepository = baseRepository;
    }

    /**
     * Name and key are handed to getStringPref unchanged, name first, and neither is null-checked
     * here.
     */
    public static final class RequestData implements UseCase.RequestData {
        private final String mName;
        private final String mKey;

        public RequestData(String name, String key) {
            mName = name;
            mKey = key;
        }

        public String getKey() {
            return mKey;
        }

        public String getName() {
            return mName;
        }
    }

    public static final class ResponseData implements UseCase.ResponseData {
        private final String mResult;

        public ResponseData(String result) {
            mResult = result;
        }

        public String getResult() {
            return mResult;
        }
    }

    @Override
    protected void executeUseCase(RequestData requestValues) {
        // onSuccess runs for any value that comes back, null included. This path never calls
        // onError, so callers must check getResult themselves.
        String result = mRepository.getStringPref(requestValues.getName(), requestValues.getKey());
        ResponseData responseData = new ResponseData(result);
        getUseCaseCallback().onSuccess(responseData);
    }
}
