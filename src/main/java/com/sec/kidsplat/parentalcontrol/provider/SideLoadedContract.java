package com.sec.kidsplat.parentalcontrol.provider;

import android.net.Uri;

/**
 * The URIs of the side-loaded media provider that its file observers query and notify.
 */
public final class SideLoadedContract {
    public static final String AUTHORITY = "com.sec.kidsplat.media.provider.sideloaded.v3";
    public static final Uri SIDELOADED_CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    public static final Uri SIDELOADED_CONTENT_ALBUM_URI = Uri.parse("content://" + AUTHORITY + "/album");
    public static final Uri SIDELOADED_CONTENT_MEDIA_URI = Uri.parse("content://" + AUTHORITY + "/media");

    private SideLoadedContract() {
    }
}
