/*
 * Opens the device's contact-us screen for this app when a recent enough contact-us package is
 * installed. startContactUs checks installation and minimum version, builds a VIEW intent for the
 * contactUs URI carrying package name, app id and name, feedback type, preset body and a
 * locale-specific FAQ URL, and starts it only if some activity resolves it. A null context makes
 * the public methods return false or do nothing.
 */
package com.sec.android.app.torverel.parentalcontrol.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sec.garririo.utils.KidsLog;

import java.util.Locale;

public class ContactUsUtils {
    private static final String TAG = ContactUsUtils.class.getSimpleName();

    private static final Uri CONTACT_US_URI = Uri.parse("voc://view/contactUs");
    private static final String KIDS_MODE_APP_NAME = "Kids Mode";
    private static final String CONTACT_US_APP_ID = "CONTACT_US_APP_ID";
    private static final String FEEDBACK_TYPE = "ask";
    private static final String PRELOAD_BODY = "";

    private static final String FAQ_URL = "http://help.vendor.example/csweb/auth/gosupport.do?serviceCd=storverel";
    private static final String COMMON_COUNTRY = "&_common_country=";
    private static final String COMMON_LANG = "&_common_lang=";
    private static final String TARGET_URL_AND_CHNL_CD = "&targetUrl=/faq/searchFaq.do&chnlCd=ODC";
    private static final long CONTACT_US_MIN_VERSION = 170001000;

    private ContactUsUtils() {

    }

    /**
     * Appends the default locale's country and full locale string as parameters; English in the
     * United States gives _common_country=US and _common_lang=en_US.
     */
    private static String getContactUsFaqUrl() {
        String country = Locale.getDefault().getCountry();
        String language = Locale.getDefault().toString();

        KidsLog.d(TAG, "country : " + country + " language : " + language);

        return FAQ_URL + COMMON_COUNTRY + country + COMMON_LANG + language + TARGET_URL_AND_CHNL_CD;
    }

    @NonNull
    private static Intent getIntent(@NonNull Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, CONTACT_US_URI);
        // NEW_TASK lets the intent be started from a non-activity context such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("packageName", context.getPackageName());
        intent.putExtra("appId", CONTACT_US_APP_ID);
        intent.putExtra("appName", KIDS_MODE_APP_NAME);
        intent.putExtra("feedbackType", FEEDBACK_TYPE);
        intent.putExtra("preloadBody", PRELOAD_BODY);
        intent.putExtra("faqUrl", getContactUsFaqUrl());

        return intent;
    }

    /**
     * Presence is decided solely by whether getPackageInfo throws NameNotFoundException.
     */
    private static boolean isContactUsInstalled(@NonNull Context context) {
        PackageManager packageManager = context.getPackageManager();

        final int SERVICE_ENABLED = 1;

        try {
            packageManager.getPackageInfo("com.samsung.android.voc", SERVICE_ENABLED);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True only when the package exists and its long version code is at least
     * CONTACT_US_MIN_VERSION; a missing package leaves the result false.
     */
    public static boolean isSupport(@Nullable Context context) {
        if (context == null) {
            return false;
        }

        boolean result = false;

        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo("com.samsung.android.voc", 0);
            result = pi.getLongVersionCode() >= CONTACT_US_MIN_VERSION;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return result;
    }

    public static void startContactUs(@Nullable Context context) {
        if (context == null) {
            return;
        }

        if (isContactUsInstalled(context) && isSupport(context)) {
            Intent intent = getIntent(context);

            // Without this check, startActivity would throw ActivityNotFoundException when no
            // activity handles the contactUs URI.
            if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                context.startActivity(intent);
            }
        }
    }
}
