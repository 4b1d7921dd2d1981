/*
 * A single-method callback implementers use to signal that work has completed.
 */
package com.sec.android.app.torverel.common.utils.deviceid;

public interface IDeviceIdConnection {
    void setCompleted();
}
