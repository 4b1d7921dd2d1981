package com.sec.kidsplat.media.provider.sideloaded.contract.internal;

import android.net.Uri;

/**
 * URIs that only this app uses with the sideloaded media provider (SideLoadedProvider, authority
 * "com.sec.kidsplat.media.provider.sideloaded.v3"): the provider's root, whose observers are told
 * after a scan, and the internal URI through which the reset service deletes a kid's media.
 */
public class InternalContract {
    public static final String AUTHORITY = "com.sec.kidsplat.media.provider.sideloaded.v3";

    public static final Uri SIDELOADED_CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    public static final Uri SIDELOADED_CONTENT_VIDEO_EXTRA_URI = Uri.withAppendedPath(SIDELOADED_CONTENT_URI, "video/extra");
}
