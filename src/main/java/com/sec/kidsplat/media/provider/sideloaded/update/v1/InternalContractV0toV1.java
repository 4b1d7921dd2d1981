package com.sec.kidsplat.media.provider.sideloaded.update.v1;

import android.net.Uri;

/**
 * The URIs of this app's own side-loaded provider that the version 1 update writes to.
 */
final class InternalContractV0toV1 {
    static final Uri SIDELOADED_CONTENT_VIDEO_EXTRA_URI =
            Uri.parse("content://com.sec.kidsplat.media.provider.sideloaded.v3/video/extra");

    private InternalContractV0toV1() {
    }
}
