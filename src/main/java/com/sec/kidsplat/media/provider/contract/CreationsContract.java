package com.sec.kidsplat.media.provider.contract;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The URIs and column names of the creations provider (CreationsProvider, authority
 * "com.sec.kidsplat.media.provider.creations.v3"): one row per photo, video, drawing or talk
 * that a kid made.
 */
public class CreationsContract {
    public static final String AUTHORITY = "com.sec.kidsplat.media.provider.creations.v3";

    public static final Uri CREATIONS_CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    public static final Uri CREATIONS_CONTENT_MEDIA_URI = Uri.parse("content://" + AUTHORITY + "/media");

    public static class CreationsColumnsContract implements BaseColumns {
        public static final String ID = "_id";
        public static final String KID_ID = "kid_id";
        public static final String DATA = "data";
        public static final String THUMBNAIL = "thumbnail";
        public static final String DATE = "date";
        public static final String TYPE = "media_type";
        public static final String EXTRA = "extra";
        public static final String AVAILABLE = "available";
    }
}
