/*
 * Writes one string value under a name and key through PreferenceRepository, then signals
 * completion with an empty ResponseData through the use-case callback.
 */
package com.sec.android.app.torverel.common.preference;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.garririo.data.PreferenceRepository;
import com.sec.garririo.domain.UseCase;

public class PutStringPreference extends UseCase<PutStringPreference.RequestData, PutStringPreference.ResponseData> {
    private final PreferenceRepository mPreferenceRepository;

    public PutStringPreference(@NonNull PreferenceRepository preferenceRepository) {
        Preconditions.checkNotNull(preferenceRepository, "preferenceRepository cannot be null!");

        mPreferenceRepository = preferenceRepository;
    }

    /**
     * Carries the three strings passed to setStringPrefs, in name, key, value order. None of them
     * is null-checked here.
     */
    public static final class RequestData implements UseCase.RequestData {
        private final String mName;
        private final String mKey;
        private final String mValue;

        public RequestData(String name, String key, String value) {
            mName = name;
            mKey = key;
            mValue = value;
        }

        public String getKey() {
            return mKey;
        }

        public String getName() {
            return mName;
        }

        public String getValue() {
            return mValue;
        }
    }

    /**
     * Has no fields, so its arrival through onSuccess is the only signal that the write call
     * returned.
     */
    public static final class ResponseData implements UseCase.ResponseData {

    }

    @Override
    protected void executeUseCase(RequestData requestValues) {
        // onSuccess follows as soon as setStringPrefs returns, so success means only that no
        // exception was thrown. An exception from the repository propagates out of executeUseCase
        // and onSuccess is not reached.
        mPreferenceRepository.setStringPrefs(requestValues.getName(), requestValues.getKey(), requestValues.getValue());
        ResponseData responseData = new ResponseData();

        getUseCaseCallback().onSuccess(responseData);
    }
}
