/*
 * Reads the stored hashed PIN code from PinCodeRepository and returns it in ResponseData;
 * RequestData carries nothing.
 */
package com.sec.android.app.torverel.parentalcontrol.common.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.parentalcontrol.common.data.PinCodeRepository;
import com.sec.garririo.domain.UseCase;

public class GetPinCode extends UseCase<GetPinCode.RequestData, GetPinCode.ResponseData> {
    private final PinCodeRepository mPinCodeRepository;

    public GetPinCode(@NonNull PinCodeRepository repository) {
        Preconditions.checkNotNull(repository, "repository cannot be null!");
        mPinCodeRepository = repository;
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        // There is no failure path here. Whatever getHashedPinCode returns, null included, goes to
        // onSuccess unchanged, so a caller sees a missing PIN only as a null from getPinCode.
        String pinCode = mPinCodeRepository.getHashedPinCode();
        getUseCaseCallback().onSuccess(new ResponseData(pinCode));
    }

    public static final class RequestData implements UseCase.RequestData {
    }

    public static final class ResponseData implements UseCase.ResponseData {
        private final String mPinCode;

        public ResponseData(String pinCode) {
            mPinCode = pinCode;
        }

        public String getPinCode() {
            return mPinCode;
        }
    }
}
