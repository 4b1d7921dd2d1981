/*
 * Holds the fixed content URIs and column names for two content providers. Callers build queries
 * from these shared strings instead of repeating literals.
 */
package com.sec.garririo.data.contract;

import android.net.Uri;

public class ProviderContract {

    public static final class KidContactContract {
        private static final String AUTHORITY = "com.sec.android.kidsproviders.parentalcontrol.v4";
        private static final String BASE_PATH = "contacts";

        public static final Uri CONTENT_URI =
                Uri.parse("content://" + AUTHORITY + "/" + BASE_PATH);
        public static final String CONTACT_PROFILE = "profile";
        public static final String CONTACT_PHOTO = "photo";
    }

    public static final class ContactContract {
        private static final String AUTHORITY = "com.android.contacts";
        private static final String BASE_PATH = "kids";
        private static final String IMPORT_PATH = "import";

        public static final Uri CONTENT_URI =
                Uri.parse("content://" + AUTHORITY + "/" + BASE_PATH);
        public static final Uri CONTENT_URI_IMPORT =
                Uri.withAppendedPath(CONTENT_URI, IMPORT_PATH);
        public static final String _ID = "_id";
        public static final String KIDS_ID = "kids_id";
        public static final String CONTACT_ID = "contact_id";
        public static final String SCREEN_NAME = "screen_name";
        public static final String PHOTO_ID = "photo_id";
        public static final String NUMBER_DATA_ID = "number_data_id";
    }
}
