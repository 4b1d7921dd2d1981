/*
 * Use case that writes a list of sandbox entries through SandBoxRepository, logs how many were
 * inserted, and reports success only when that count is above zero.
 */
package com.sec.android.app.torverel.sandbox.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.sandbox.SandBoxRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;
import com.sec.garririo.utils.KidsLog;

import java.util.List;

public class InsertSandBox extends UseCase<InsertSandBox.RequestData, InsertSandBox.ResponseData> {
    private static final String TAG = InsertSandBox.class.getSimpleName();

    private final SandBoxRepository mRepository;

    public InsertSandBox(@NonNull SandBoxRepository sandBoxRepository) {
        Preconditions.checkNotNull(sandBoxRepository, "mRepository cannot be null!");
        mRepository = sandBoxRepository;
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        // The repository result is cast to int before it is logged and checked.
        int count = (int) mRepository.insert(requestData.getSandBoxData());

        KidsLog.i(TAG, "Inserted sandbox count = " + count);

        // Unlike DeleteSandBox, zero is a failure here: an insert that writes nothing calls
        // onError with null.
        if (count > 0) {
            getUseCaseCallback().onSuccess(new ResponseData(count));
        } else {
            getUseCaseCallback().onError(null);
        }
    }

    public static final class ResponseData implements UseCase.ResponseData {
        private final int count;

        public ResponseData(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }

    public static final class RequestData implements UseCase.RequestData {
        private final List<SandBoxInfo> mData;

        public RequestData(List<SandBoxInfo> data) {
            mData = data;
        }

        List<SandBoxInfo> getSandBoxData() {
            return mData;
        }
    }

}
