package com.sec.android.app.torverel.install.domain;

import java.io.Serializable;

/**
 * The type Stub app.
 */
public class StubApp implements Serializable {
    /**
     * The id and name never change after construction.
     */
    private String mAppID;
    private String mAppName;
    private double mAppSize;
    private int mResultCode;

    /**
     * Instantiates a new Stub app.
     *
     * @param appID   the app id
     * @param appName the app name
     */
    public StubApp(String appID, String appName) {
        // Size and result code start at 0 and are set later through the setters.
        mAppID = appID;
        mAppName = appName;
        mAppSize = 0;
        mResultCode = 0;
    }

    /**
     * Gets app id.
     *
     * @return the app id
     */
    public String getAppID() {
        return mAppID;
    }

    /**
     * Gets app name.
     *
     * @return the app name
     */
    public String getAppName() {
        return mAppName;
    }


    /**
     * Gets app size.
     *
     * @return the app size
     */
    public double getAppSize() {
        return mAppSize;
    }

    /**
     * Sets app size.
     *
     * @param appSize the app size
     */
    public void setAppSize(double appSize) {
        mAppSize = appSize;
    }

    /**
     * Gets result code.
     *
     * @return the result code
     */
    public int getResultCode() {
        return mResultCode;
    }

    /**
     * Sets result code.
     *
     * @param resultCode the result code
     */
    public void setResultCode(int resultCode) {
        mResultCode = resultCode;
    }
}
