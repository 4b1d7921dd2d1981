/*
 * Runs use-case tasks on a bounded thread pool and logs the active thread count after each
 * submission.
 */
package com.sec.garririo.domain;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

final class DomainExecutor extends ThreadPoolExecutor {

    public DomainExecutor() {
        // With four core threads and up to six in all, extra threads start only when the four-slot
        // queue is full, and idle extra threads end after 30 seconds. Past that, new tasks are
        // rejected.
        super(
                UseCaseThreadPoolSchedulerKt.POOL_SIZE, // core thread count
                UseCaseThreadPoolSchedulerKt.MAX_POOL_SIZE, // max thread count
                UseCaseThreadPoolSchedulerKt.TIMEOUT, TimeUnit.SECONDS,
                new ArrayBlockingQueue<>(UseCaseThreadPoolSchedulerKt.QUEUE_SIZE));
    }

    @Override
    public void execute(Runnable command) {
        super.execute(command);

        UseCaseThreadPoolSchedulerKt.getLogger()
                .log(Level.INFO, UseCaseThreadPoolSchedulerKt.TAG + ": thread cnt " + getActiveCount());
    }
}
