package com.sec.android.app.torverel.common.keybox;

import android.net.Uri;

/**
 * Content and store URIs that the app reads, observes or notifies.
 */
public class UriBox {

    public static final Uri CREATION_CONTENT_URI
            = Uri.parse("content://com.sec.android.kidsproviders.creations.v4");
    public static final Uri SIDELOAD_CONTENT_URI
            = Uri.parse("content://com.sec.android.kidsproviders.sideloaded.v4/media");
    public static final Uri URI_SEC_BADGE = Uri.parse("content://com.sec.badge/apps");
    public static final Uri URI_SEC_KIDS_STORE_KIDS_TAB
            = Uri.parse("samsungapps://CategoryList/0000002433?hideUpBtn=true");
    /**
     * Resolves to the default browser when used as the data of a VIEW intent.
     */
    public static final Uri HTTP_URI = Uri.parse("http://");
    /**
     * The backup app answers "true" from getType while it restores anything, and for this app's
     * entry while it restores this app.
     */
    public static final Uri SMARTSWITCH_RESTORE_ANY_URI
            = Uri.parse("content://com.sec.android.easyMover.BnRProvider/Restoring");
    public static final Uri KIDS_IN_THE_RESTORE_LIST_URI
            = Uri.parse("content://com.sec.android.easyMover.BnRProvider/Restoring/com.sec.android.app.torverel");
}
