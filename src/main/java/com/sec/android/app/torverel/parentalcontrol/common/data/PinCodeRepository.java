/*
 * Contract for reading and storing the hashed PIN code as a string.
 */
package com.sec.android.app.torverel.parentalcontrol.common.data;

public interface PinCodeRepository {

    String getHashedPinCode();
    void setHashedPinCode(String hashedPinCode);
}
