/*
 * Reads the network country and the mobile-data state through one TelephonyManager shared across
 * calls. Each public method first calls checkTelephonyManager, which creates that manager once
 * from the application context using double-checked locking on the volatile field.
 */
package com.sec.android.app.torverel.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.sec.android.app.torverel.R;
import com.sec.garririo.utils.KidsLog;

import java.util.Locale;
import com.samsung.android.compat.SemSystem;

public class TelephonyUtil {

    private static final String TAG = TelephonyUtil.class.getSimpleName();

    private volatile static TelephonyManager sTelephonyManager = null;

    private static void checkTelephonyManager(Context context) {
        if (sTelephonyManager == null) {
            synchronized(TelephonyUtil.class) {
                if (sTelephonyManager == null) {
                    KidsLog.i(TAG, "checkTelephonyManager");

                    // Uses the application context, so the cached service is not tied to the
                    // caller's context.
                    sTelephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                }
            }
        }
    }

    /**
     * Looks up the network country ISO code in the country_num string array. Each entry is split
     * on a comma, and the first entry whose trimmed second field matches wins; its first field is
     * returned untrimmed. Example: ISO "fr" becomes "FR" and matches an entry "123, FR", giving
     * "123". An empty ISO code or no match returns "000".
     */
    public static String getCountryZipCode(Context context) {

        String countryZipCode = "000";

        checkTelephonyManager(context);
        // Locale.ROOT keeps the upper-casing independent of the device language.
        String networkCountryIso = sTelephonyManager.getNetworkCountryIso().toUpperCase(Locale.ROOT);

        if (!networkCountryIso.isEmpty()) {
            String str[] = context.getResources().getStringArray(R.array.country_num);

            for (int i=0; i<str.length; i++) {
                String[] temp = str[i].split(",");

                if (temp[1].trim().equals(networkCountryIso.trim())) {
                    countryZipCode = temp[0];
                    break;
                }
            }
        }

        return countryZipCode;
    }

    public static boolean isMobileDataOff(Context context) {
        checkTelephonyManager(context);

        // Returns true when data is disabled, the inverse of semGetDataEnabled.
        return !SemSystem.semGetDataEnabled(sTelephonyManager);
    }
}
