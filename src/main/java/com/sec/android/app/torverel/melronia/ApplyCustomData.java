/*
 * Runs a set of custom managers one after another, checking each manager's integrity and then
 * applying its data, and reports the outcome through the use-case callback. The first manager that
 * fails either step ends the loop and is reported with its own error code. onSuccess is called,
 * with a null result, only when every manager in the set has passed both steps.
 */
package com.sec.android.app.torverel.melronia;

import com.sec.android.app.torverel.common.keybox.CustomErrorBox;
import com.sec.android.app.torverel.common.utils.KidsLogCustom;
import com.sec.android.app.torverel.melronia.manager.abst.CustomManager;
import com.sec.garririo.domain.UseCase;

import java.util.Set;

public class ApplyCustomData extends UseCase<ApplyCustomData.RequestData, ApplyCustomData.ResponseData> {
    private static final String TAG = "ApplyCustomData";

    /**
     * Package-private, so only code in this package can create the use case.
     */
    ApplyCustomData() {
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        // Managers run in the set's iteration order, so with a set from Collectors.toSet the order
        // among theme, sandbox and home app list is not fixed here.
        for (CustomManager customManager : requestData.getCustomManagerSet()) {
            // The || short-circuits, so applyCustom runs only after checkIntegrity returns true;
            // managers that already succeeded earlier in the loop keep their applied state when a
            // later one fails.
            if (!customManager.checkIntegrity() || !customManager.applyCustom()) {
                KidsLogCustom.w(TAG, "errorOccurred : " + customManager.getClass().getSimpleName()
                        + " errorCode : " + customManager.getErrorCode());
                // The error code is read from the failing manager after the failed step, and the
                // return stops the loop so onSuccess is never called on this path.
                getUseCaseCallback().onError(new ResponseData(customManager.getErrorCode()));
                return;
            }
        }

        // No ResponseData is sent on success, so a callback must not read the result here.
        getUseCaseCallback().onSuccess(null);
    }

    public static final class RequestData implements UseCase.RequestData {

        Set<CustomManager> mCustomManagerSet;

        public RequestData(Set<CustomManager> customManagerSet) {
            mCustomManagerSet = customManagerSet;
        }

        public Set<CustomManager> getCustomManagerSet() {
            return mCustomManagerSet;
        }
    }

    public static class ResponseData implements UseCase.ResponseData {

        CustomErrorBox mResult;

        public ResponseData(CustomErrorBox result) {
            mResult = result;
        }

        /**
         * Unboxes the numeric code from the error box; mResult must not be null.
         */
        public int getCustomResult() {
            return mResult.getCode();
        }

    }
}
