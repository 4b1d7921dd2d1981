package com.sec.garririo.domain;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs {@link UseCase}s using a {@link IUseCaseScheduler}.
 */
public class UseCaseHandler {

    private static final Logger LOGGER = Logger.getLogger("KidsLog:" + UseCaseHandler.class.getSimpleName());

    private IUseCaseScheduler mUseCaseScheduler;

    /**
     * Created on first getInstance() call, using the shared UseCaseThreadPoolScheduler.INSTANCE.
     */
    private static UseCaseHandler INSTANCE;

    public static UseCaseHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UseCaseHandler(UseCaseThreadPoolScheduler.INSTANCE);
        }
        return INSTANCE;
    }


    public UseCaseHandler(IUseCaseScheduler useCaseScheduler) {
        setUseCaseScheduler(useCaseScheduler);
    }

    /**
     * Scheduler or callback exceptions during delivery are logged and not rethrown, so they never
     * reach the use case that reported the result.
     */
    private <RsData extends UseCase.ResponseData> void notifyError(RsData response,
                                                                   UseCase.UseCaseCallback<RsData> useCaseCallback) {
        try {
            mUseCaseScheduler.onError(response, useCaseCallback);
        } catch (Exception ex) {
            LOGGER.log(Level.WARNING, "notifyError " + ex.getMessage());
        }
    }

    private <RsData extends UseCase.ResponseData> void notifyResponse(RsData response,
                                                                      UseCase.UseCaseCallback<RsData> useCaseCallback) {
        try {
            mUseCaseScheduler.notifyResponse(response, useCaseCallback);
        } catch (Exception ex) {
            LOGGER.log(Level.WARNING, "notifyResponse " + ex.getMessage());
        }
    }

    /**
     * Runs the use case in async method and get the result using the {@link UseCase.UseCaseCallback}.
     *
     * @param useCase         the use case to run.
     * @param requestValues   the input request values.
     * @param useCaseCallback the use case event callback.
     * @param <RqData>        the request data.
     * @param <RsData>        the response data.
     */
    public <RqData extends UseCase.RequestData, RsData extends UseCase.ResponseData>
    void execute(final UseCase<RqData, RsData> useCase, final RqData requestValues,
                 final UseCase.UseCaseCallback<RsData> useCaseCallback) {
        // Defaults to running on the scheduler.
        try {
            execute(useCase, requestValues, useCaseCallback, true);
        } catch (RuntimeException ex) {
            throw ex;
        }
    }

    /**
     * Runs the use case and get result using the {@link UseCase.UseCaseCallback}.
     *
     * @param useCase         the use case to run.
     * @param requestValues   the input request values.
     * @param useCaseCallback callback for use case events.
     * @param <RqData>        the request data.
     * @param <RsData>        the response data.
     * @param isAsync         the use case run method.
     */
    public <RqData extends UseCase.RequestData, RsData extends UseCase.ResponseData>
    void execute(final UseCase<RqData, RsData> useCase, final RqData requestValues,
                 final UseCase.UseCaseCallback<RsData> useCaseCallback, final boolean isAsync) {

        // Both are set before the use case runs because run() reads the stored request and the use
        // case reaches its callback through getUseCaseCallback(). Any earlier request or callback
        // on this instance is replaced.
        useCase.setRequestData(requestValues);
        // Results of an asynchronous run go through the scheduler, while a synchronous run calls
        // the caller's callback directly.
        useCase.setUseCaseCallback(new UiCallbackWrapper<>(useCaseCallback, this, isAsync));

        try {
            if (isAsync) {
                // Only errors thrown while submitting reach the catch below, because run()
                // swallows exceptions from the use case body.
                mUseCaseScheduler.execute(useCase::run);
            } else {
                // Runs on the calling thread, which also receives the callback before execute
                // returns.
                useCase.run();
            }
        } catch (Exception ex) {
            // Logged and then rethrown, so submission failures still reach the caller.
            LOGGER.log(Level.WARNING, "exception during execute " + useCase + ex.getMessage());
            throw ex;
        }
    }

    /**
     * Set the scheduler for this handler. See {@link IUseCaseScheduler}
     *
     * @param useCaseScheduler instance
     */
    void setUseCaseScheduler(IUseCaseScheduler useCaseScheduler) {
        mUseCaseScheduler = useCaseScheduler;
    }

    /**
     * Wrapper that passes callbacks through the scheduler when the use case runs asynchronously.
     *
     * @param <RsData> the response data.
     */
    private static final class UiCallbackWrapper<RsData extends UseCase.ResponseData>
            implements UseCase.UseCaseCallback<RsData> {

        private final UseCase.UseCaseCallback<RsData> mCallback;

        private final UseCaseHandler mUseCaseHandler;

        private final boolean mIsASync;

        UiCallbackWrapper(UseCase.UseCaseCallback<RsData> callback,
                          UseCaseHandler useCaseHandler, boolean isAsync) {
            mCallback = callback;
            mUseCaseHandler = useCaseHandler;
            mIsASync = isAsync;
        }

        @Override
        public void onError(final RsData response) {
            // The asynchronous path goes through the handler so that scheduler exceptions are
            // logged instead of propagating into the use case thread.
            if (mIsASync) {
                mUseCaseHandler.notifyError(response, mCallback);
            } else {
                mCallback.onError(response);
            }
        }

        @Override
        public void onSuccess(final RsData response) {
            if (mIsASync) {
                mUseCaseHandler.notifyResponse(response, mCallback);
            } else {
                mCallback.onSuccess(response);
            }

        }
    }
}
