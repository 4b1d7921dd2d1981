/*
 * Holds the settings of one backup or restore request, read once from the Intent's extras in the
 * constructor and then only read through getters. CryptoUtils uses the security level and session
 * key to choose and derive its cipher key.
 */
package com.sec.android.app.torverel.smartswitch.utils;

import android.content.Intent;

public class BNRParameter {
    private String mBasePath;
    private String mSource;
    private String mSessionKey;
    private String mSessionTime;
    private int mSecurityLevel;
    private boolean mFromKids;
  
    public BNRParameter(Intent intent) {
        mBasePath = intent.getStringExtra("SAVE_PATH");
        mSource = intent.getStringExtra("SOURCE");
        mSessionKey = intent.getStringExtra("SESSION_KEY");
        mSessionTime = intent.getStringExtra("EXPORT_SESSION_TIME");
        // An absent level reads as 0, which CryptoUtils handles on its SHA-256 path; only 1
        // selects PBKDF2.
        mSecurityLevel = intent.getIntExtra("SECURITY_LEVEL", 0);
        mFromKids = intent.getBooleanExtra("FROM_KIDS", false);
    }

    public String getBasePath() {
        return mBasePath;
    }

    public boolean getFromKids() {
        return mFromKids;
    }

    public int getSecurityLevel() {
        return mSecurityLevel;
    }

    /**
     * Returns the SESSION_KEY extra, which is the password for key derivation, or null when the
     * Intent lacks it.
     */
    public String getSecurityPassword() {
        return mSessionKey;
    }

    public String getSessionTime() {
        return mSessionTime;
    }

    public String getSource() {
        return mSource;
    }

    @Override
    public String toString() {
        // The session key is left out of this text.
        return "mBasePath : " + mBasePath
                + ", mSource : " + mSource
                + ", mSessionTime : " + mSessionTime
                + ", mSecurityLevel : " + mSecurityLevel
                + ", mFromKids : " + mFromKids;
    }
}
