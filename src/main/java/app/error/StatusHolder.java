/*
 * Holds a task, the AppCore it goes with, and a mutable error code that starts as `NO_ERROR` until
 * a caller replaces it.
 */
package app.error;

import appcore.AppCore;
import app.config.CopyErrorCode;
import melronia.CustomDataTask;

public final class StatusHolder {
    public final CustomDataTask request;
    public final AppCore listener;
    public CopyErrorCode error;

    public StatusHolder(CustomDataTask request, AppCore listener) {
        this.request = request;
        this.listener = listener;
        this.error = CopyErrorCode.NO_ERROR;
    }
}
