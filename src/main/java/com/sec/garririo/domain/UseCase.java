package com.sec.garririo.domain;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * UseCases are the entry points to the domain layer.
 *
 * @param <RqData> the request type.
 * @param <RsData> the response type.
 */
public abstract class UseCase<RqData extends UseCase.RequestData, RsData extends UseCase.ResponseData> {

    private static final Logger LOGGER = Logger.getLogger("KidsLog:" + UseCase.class.getSimpleName());

    /**
     * The request and callback live on the instance, so one UseCase object should not run two
     * requests at once. A second execute overwrites both.
     */
    private RqData mRequestData;

    private UseCaseCallback<RsData> mUseCaseCallback;

    protected abstract void executeUseCase(RqData requestData);

    public RqData getRequestData() {
        return mRequestData;
    }

    public UseCaseCallback<RsData> getUseCaseCallback() {
        return mUseCaseCallback;
    }

    /**
     * Exceptions from executeUseCase are logged and not rethrown. They are reported to the
     * callback as onError(null), like the use cases' own failures.
     */
    void run() {
        try {
            executeUseCase(mRequestData);
        } catch (Exception ex) {
            LOGGER.log(Level.WARNING, ex.getMessage());
            mUseCaseCallback.onError(null);
        }
    }

    public void setRequestData(RqData requestValues) {
        mRequestData = requestValues;
    }

    public void setUseCaseCallback(UseCaseCallback<RsData> UseCaseCallback) {
        mUseCaseCallback = UseCaseCallback;
    }

    /**
     * Data passed to a request.
     */
    public interface RequestData {
    }

    /**
     * Data received from a use case.
     */
    public interface ResponseData {
    }

    /**
     * Callback to notify use case events
     *
     * @param <RsData> the response data.
     */
    public interface UseCaseCallback<RsData> {

        /**
         * onError receives the same response type as onSuccess, so failures are reported as data
         * rather than as exceptions.
         */
        void onSuccess(RsData response);

        void onError(RsData response);
    }
}
