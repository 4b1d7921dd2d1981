/*
 * Flags a sandbox installer list that names any of three fixed package names, one being this
 * code's own package prefix. Matching uses exact, case-sensitive equals, and the base invoke skips
 * null or empty lists.
 */
package com.sec.android.app.torverel.melronia.manager.sandbox;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.melronia.data.CustomSandBox;

public class CheckInvalidInstallerList extends CheckInvalid {
    public CheckInvalidInstallerList(@NonNull CustomSandBox data) {
        super(data.getInstallerlist());
    }

    @Override
    boolean isInvalid() {

        for(String data : getData()) {
            if ("com.sec.android.app.torverel".equals(data) ||
                "com.sec.android.app.samsungapps".equals(data) ||
                "com.android.vending".equals(data)) {
                return true;
            }
        }
        return false;
    }
}
