/*
 * Implements PinCodeRepository on top of the injected DataSource, using the single key pincode.
 * The string is passed through unchanged, with no hashing or checking in this class.
 */
package com.sec.android.app.torverel.parentalcontrol.common.data;

import com.sec.garririo.data.DataSource;

public class PinCodePreferenceRepository implements PinCodeRepository {

    public static final String KEY_PIN_CODE = "pincode";

    private final DataSource mDataSource;

    public PinCodePreferenceRepository(DataSource dataSource) {
        mDataSource = dataSource;
    }

    @Override
    public String getHashedPinCode() {
        return mDataSource.getString(KEY_PIN_CODE);
    }

    @Override
    public void setHashedPinCode(String hashedPinCode) {
        mDataSource.setString(KEY_PIN_CODE, hashedPinCode);
    }
}
