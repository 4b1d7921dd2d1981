// Stand-in for the vendor's emergency-mode manager: reads the vendor's "emergency_mode" system
// setting, which is unset (off) on stock Android.
package com.samsung.android.emergencymode;

import android.content.Context;
import android.provider.Settings;

public final class SemEmergencyManager {
    private SemEmergencyManager() {
    }

    public static boolean isEmergencyMode(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "emergency_mode", 0) == 1;
    }
}
