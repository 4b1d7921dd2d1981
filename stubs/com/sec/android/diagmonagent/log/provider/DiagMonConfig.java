package com.sec.android.diagmonagent.log.provider;

import android.content.Context;

/**
 * Stand-in for the vendor's diagnostics agent SDK (not available outside the vendor's devices):
 * the configuration that the old version hands to DiagMonSDK.
 */
public class DiagMonConfig {
    public final Context context;
    public String agree;
    public String serviceId;
    public String trackingId;

    public DiagMonConfig(Context context) {
        this.context = context;
    }

    public DiagMonConfig setAgree(String agree) {
        this.agree = agree;
        return this;
    }

    public DiagMonConfig setServiceId(String serviceId) {
        this.serviceId = serviceId;
        return this;
    }

    public DiagMonConfig setTrackingId(String trackingId) {
        this.trackingId = trackingId;
        return this;
    }
}
