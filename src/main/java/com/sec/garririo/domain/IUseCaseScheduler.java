package com.sec.garririo.domain;

/**
 * Interface to allow use cases to run on a different thread.
 * It allows using a background thread inside UseCase handler.
 */
public interface IUseCaseScheduler {

    /**
     * UseCaseHandler calls notifyResponse and onError only for asynchronous runs. Synchronous runs
     * call the callback directly.
     */
    void execute(Runnable runnable);

    <T extends UseCase.ResponseData> void notifyResponse(final T response,
                                                         final UseCase.UseCaseCallback<T> useCaseCallback);

    <T extends UseCase.ResponseData> void onError(final T response,
                                                  final UseCase.UseCaseCallback<T> useCaseCallback);
}
