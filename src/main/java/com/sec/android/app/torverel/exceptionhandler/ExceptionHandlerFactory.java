/*
 * Maps a HandlerType constant to a new ExceptionHandler instance, one of a diagnostics logger, the
 * uninitializer or the not-provisioned handler. Each call creates a fresh object. Any other value
 * makes it throw IllegalArgumentException.
 */
package com.sec.android.app.torverel.exceptionhandler;

import androidx.annotation.IntDef;

import com.sec.android.app.torverel.exceptionhandler.abst.ExceptionHandler;
import com.sec.android.app.torverel.exceptionhandler.diagmon.DiagMonLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ExceptionHandlerFactory {

    private ExceptionHandlerFactory() {
    }

    public static ExceptionHandler createExceptionHandler(@HandlerType int type) {
        switch (type) {
            case HandlerType.DIAGMON:
                return new DiagMonLog();
            case HandlerType.UN_INIT:
                return new SafeUninitializer();
            case HandlerType.NOT_PROVISIONED:
                return new NotProvisioningExceptionHandler();
            default:
                throw new IllegalArgumentException("- Invalid type execption : " + type);
        }
    }

    /**
     * The source-only IntDef lets lint flag call sites that pass ints outside these three values.
     */
    @IntDef({HandlerType.DIAGMON, HandlerType.UN_INIT, HandlerType.NOT_PROVISIONED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface HandlerType {
        int DIAGMON = 1;
        int UN_INIT = 2;
        int NOT_PROVISIONED = 3;
    }
}
