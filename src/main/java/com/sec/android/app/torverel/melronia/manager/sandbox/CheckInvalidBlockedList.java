/*
 * Flags a sandbox blocklist that holds exactly the package name equal to this code's own package
 * prefix; the base invoke keeps a null or empty list from reaching this loop.
 */
package com.sec.android.app.torverel.melronia.manager.sandbox;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.melronia.data.CustomSandBox;

public class CheckInvalidBlockedList extends CheckInvalid {
    public CheckInvalidBlockedList(@NonNull CustomSandBox data) {
        super(data.getBlocklist());
    }

    @Override
    public boolean isInvalid() {

        for(String data : getData()) {
            if ("com.sec.android.app.torverel".equals(data)) {
                return true;
            }
        }
        return false;
    }
}
