/*
 * Opens the external contact-us app with an intent carrying this app's package name, identifiers
 * and a language-dependent FAQ address. startContactUs checks, in order, for a non-null context,
 * the installed package, a version of at least CONTACT_US_MIN_VERSION, and an activity able to
 * handle the intent. Any failed check returns silently.
 */
package com.sec.kidsplat.parentalcontrol.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.Locale;

public class ContactUsUtils {

    private final static Uri CONTACT_US_URI = Uri.parse("voc://view/contactUs");
    private static final int CONTACT_US_MIN_VERSION = 170001000;
    private static final String CONTACT_US_PACKAGE_NAME = "com.samsung.android.voc";
    private static final String CONTACT_US_APP_ID = "YOUR_CONTACT_US_APP_ID";

    private static final String KIDS_MODE_APP_NAME = "Kids Mode";
    private static final String FEEDBACK_TYPE = "ask";
    private static final String PRELOAD_BODY = "";

    private static final String FAQ_URL_GLOBAL = "http://faq.example/en/faq.do";
    private static final String FAQ_URL_KOREA = "http://faq.example/kr/faq.do";

    private ContactUsUtils() {
        // Not used
    }

    /**
     * A device language of "ko", in any region, picks the Korean FAQ page; any other language gets
     * the global one.
     */
    private static String getContactUsFaqUrl() {
        String language = Locale.getDefault().getLanguage();
        if ("ko".equals(language)) {
            return FAQ_URL_KOREA;
        }
    
        return FAQ_URL_GLOBAL;
    }

    private static Intent getIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, CONTACT_US_URI);
        // Needed because the caller may pass a non-Activity context, and starting an activity from
        // one requires a new task.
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
     * Only reports whether the package exists; isSupport checks the version separately.
     */
    private static boolean isContactUsInstalled(Context context) {
        PackageManager pkgManager = context.getPackageManager();
        try {
            @SuppressWarnings("unused")
            PackageInfo pInfo = pkgManager.getPackageInfo(CONTACT_US_PACKAGE_NAME, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public static boolean isSupport(Context context) {
        if( context == null)
            return false;

        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo pkgInfo = manager.getPackageInfo(CONTACT_US_PACKAGE_NAME, 0 );
            // A versionCode below the minimum, or a missing package, yields false.
            if (pkgInfo.versionCode >= CONTACT_US_MIN_VERSION) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return false;

    }
    public static void startContactUs(Context context) {
        if (context == null) {
            return;
        }

        if (!isContactUsInstalled(context)) {
            return;
        }

        if (!(ContactUsUtils.isSupport(context))) {
            return;
        }
        
        final Intent i = ContactUsUtils.getIntent(context);

        // Starting only when an activity resolves avoids ActivityNotFoundException when no
        // installed app handles the uri.
        if (i.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(i);
        }
    }
}
