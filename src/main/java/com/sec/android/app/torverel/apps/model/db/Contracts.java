package com.sec.android.app.torverel.apps.model.db;

import android.net.Uri;

/**
 * The tables of the parental-control provider that the home reads and writes.
 */
public final class Contracts {
    private static final String AUTHORITY = "com.sec.kidsplat.parentalcontrol.provider.v2";

    private Contracts() {
    }

    /** The apps the parent allows. */
    public static final class AppWhiteList {
        public static final Uri URI = Uri.parse("content://" + AUTHORITY + "/application");
    }

    /** How long each app was used on each of the last 30 days. */
    public static final class MostUsedApp30Days {
        public static final Uri URI = Uri.parse("content://" + AUTHORITY + "/application_used_days");
    }
}
