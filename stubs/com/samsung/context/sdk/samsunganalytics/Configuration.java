// Stand-in for the vendor analytics SDK's configuration. It only holds the settings; the stand-in
// SDK sends nothing.
package com.samsung.context.sdk.samsunganalytics;

public class Configuration {
    private String trackingId;
    private String version;
    private boolean autoDeviceId;
    private UserAgreement userAgreement;

    public Configuration setTrackingId(String trackingId) {
        this.trackingId = trackingId;
        return this;
    }

    public Configuration setVersion(String version) {
        this.version = version;
        return this;
    }

    public Configuration enableAutoDeviceId() {
        this.autoDeviceId = true;
        return this;
    }

    public Configuration enableUseInAppLogging(UserAgreement userAgreement) {
        this.userAgreement = userAgreement;
        return this;
    }
}
