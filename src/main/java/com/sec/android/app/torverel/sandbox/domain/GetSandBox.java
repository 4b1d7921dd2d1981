/*
 * Use case that reads sandbox entries from SandBoxRepository: all of them, only native ones or
 * only custom ones, depending on the GET_BY option. The chosen list goes to onSuccess wrapped in
 * ResponseData. An empty list is reported through onError with null instead, so a caller never
 * receives an empty success.
 */
package com.sec.android.app.torverel.sandbox.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.sandbox.SandBoxRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;

import java.util.List;

public class GetSandBox extends UseCase<GetSandBox.RequestData, GetSandBox.ResponseData> {
    private final SandBoxRepository mRepository;

    public GetSandBox(@NonNull SandBoxRepository sandBoxRepository) {
        Preconditions.checkNotNull(sandBoxRepository, "mRepository cannot be null!");
        mRepository = sandBoxRepository;
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        List<SandBoxInfo> sandBoxInfoList;

        // A null option makes the enum switch throw NullPointerException.
        switch (requestData.getOption()) {
            case ALL:
                sandBoxInfoList = mRepository.getSandBox();
                break;
            case NATIVE:
                sandBoxInfoList = mRepository.getNativeSandBox();
                break;
            case CUSTOM:
                sandBoxInfoList = mRepository.getCustomSandBox();
                break;
            default:
                throw new IllegalArgumentException("GetSandBox IllegalArgumentException + "
                        + requestData.getOption());
        }

        // isEmpty is called directly on the repository result, so this step expects a non-null
        // list.
        if (sandBoxInfoList.isEmpty()) {
            getUseCaseCallback().onError(null);
        } else {
            getUseCaseCallback().onSuccess(new ResponseData(sandBoxInfoList));
        }
    }

    public enum GET_BY {
        ALL,
        NATIVE,
        CUSTOM
    }

    public static final class RequestData implements UseCase.RequestData {
        private final GET_BY mGetBy;

        public RequestData(GET_BY getBy) {
            mGetBy = getBy;
        }

        GET_BY getOption() {
            return mGetBy;
        }
    }

    public static final class ResponseData implements UseCase.ResponseData {
        private final List<SandBoxInfo> mSandBoxList;

        public ResponseData(@NonNull List<SandBoxInfo> sandBoxData) {
            // Rejects null, but the list is kept as given and returned as-is by getAllSandBoxData.
            Preconditions.checkNotNull(sandBoxData, "Sandbox data cannot be null!");
            mSandBoxList = sandBoxData;
        }

        public List<SandBoxInfo> getAllSandBoxData() {
            return mSandBoxList;
        }
    }
}
