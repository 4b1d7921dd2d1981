package com.sec.kidsplat.media.provider.sideloaded.update.v1;

import android.net.Uri;

/**
 * The URIs of the old (version 0) side-loaded media provider, which the version 1 update reads
 * from.
 */
final class SideLoadedContractV0toV1 {
    static final String AUTHORITY = "com.sec.kidsplat.media.provider.sideloaded";
    static final Uri SIDELOADED_CONTENT_ALBUM_URI = Uri.parse("content://" + AUTHORITY + "/album");
    static final Uri SIDELOADED_CONTENT_MEDIA_URI = Uri.parse("content://" + AUTHORITY + "/media");

    private SideLoadedContractV0toV1() {
    }
}
