/*
 * Supplies the scheduler's logger as a zero-argument function, creating a logger named by the
 * scheduler tag when invoked. One shared instance serves as the lazy initializer.
 */
package com.sec.garririo.domain;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.logging.Logger;

final class UseCaseThreadPoolSchedulerKt$logger$2 extends Lambda<Logger> implements Function0<Logger> {
    public static final UseCaseThreadPoolSchedulerKt$logger$2 INSTANCE = new UseCaseThreadPoolSchedulerKt$logger$2();

    UseCaseThreadPoolSchedulerKt$logger$2() {
        super(0);
    }

    @Override
    public final Logger invoke() {
        return Logger.getLogger(UseCaseThreadPoolSchedulerKt.TAG);
    }
}
