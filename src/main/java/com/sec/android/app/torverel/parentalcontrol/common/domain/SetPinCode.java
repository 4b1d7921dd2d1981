/*
 * Passes the request's PIN string to PinCodeRepository.setHashedPinCode and then reports success.
 * RequestData carries the string, and ResponseData is empty.
 */
package com.sec.android.app.torverel.parentalcontrol.common.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.parentalcontrol.common.data.PinCodeRepository;
import com.sec.garririo.domain.UseCase;

public class SetPinCode extends UseCase<SetPinCode.RequestData, SetPinCode.ResponseData> {
    private final PinCodeRepository mPinCodeRepository;

    public SetPinCode(@NonNull PinCodeRepository repository) {
        Preconditions.checkNotNull(repository, "repository cannot be null!");
        mPinCodeRepository = repository;
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        // The string is forwarded as given, with no hashing or null check in this class.
        mPinCodeRepository.setHashedPinCode(requestData.getPinCode());
        // onSuccess receives null rather than a ResponseData instance, so callbacks must not
        // dereference the response, and this use case has no error path.
        getUseCaseCallback().onSuccess(null);
    }

    public static final class RequestData implements UseCase.RequestData {
        private final String mPinCode;

        public RequestData(String pinCode) {
            mPinCode = pinCode;
        }

        public String getPinCode() {
            return mPinCode;
        }
    }

    public static final class ResponseData implements UseCase.ResponseData {
    }
}
