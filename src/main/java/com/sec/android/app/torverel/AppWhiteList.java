/*
 * Names the parental-control provider authority, its application table URI, and the title and
 * kid_id columns.
 */
package com.sec.android.app.torverel;

import android.net.Uri;

class AppWhiteList {
    static final String AUTHORITY="com.sec.kidsplat.parentalcontrol.provider.v2";
    static final Uri CONTENT_URI=Uri.parse("content://" + AUTHORITY + "/application");
    static final String TITLE="title";
    static final String KIDS_ID="kid_id";
}
