/*
 * Holds the constants used to address the version 1 creations provider: its authority, path
 * segments, query and delete parameter names and values, broadcast action names, and the column
 * names kept in two nested classes. Each content URI is built by joining the scheme, the authority
 * and, where present, a slash and a path segment. The only work done is parsing these URIs once,
 * when the class is loaded.
 */
package com.sec.kidsplat.media.provider.update.v2;

import android.net.Uri;
import android.provider.BaseColumns;

public class CreationsContractV1toV2 {
    public static final String AUTHORITY = "com.sec.kidsplat.media.provider.creations";
    private static final String SLASH = "/";
    public static final String URI_PROTOCOL = "content://";

    public static final String MEDIA_PATH = "media";
    public static final String PHOTO_PATH = "photo";
    public static final String VIDEO_PATH = "video";

    public static final String QUERY_PARAM_CREATE_THUMB_IFNOTEXIST = "CREATE_THUMB_IFNOTEXIST";
    public static final String QUERY_PARAM_CREATE_THUMB_VALUE_CREATE = "1";

    /**
     * Name of a query parameter added to a delete URI; UpdateTask sets it to the keep value "1"
     * when it clears the old provider.
     */
    public static final String DELETE_PARAM_KEEP_UCC = "KEEP_UCC";
    public static final String DELETE_PARAM_KEEP_UCC_VALUE_KEEP = "1";
    public static final String DELETE_PARAM_KEEP_UCC_VALUE_REMOVE = "0";

    public static final String ACTION_MEDIA_DELETED = "com.sec.kidsplat.mediaprovider.creations.intent.action.MEDIA_DELETED";
    public static final String ACTION_MEDIA_DELETED_PARAM_FILEPATH = "FILE_PATH";
    public static final String ACTION_MEDIA_DELETED_PERMISSION = "com.samsung.torverel.MEDIA_PROVIDER_PERMISSION";

    public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static final String KID_ID = "kid_id";

    public static final String APPLICATION_NAME = "application_name";
    public static final String CAMERA_APP = "camera_app";
    public static final String DRAWING_APP = "drawing_app";
    public static final String KIDSTALK_APP = "kidstalk_app";

    /**
     * Root URI made of the scheme and authority only, with no path segment.
     */
    public static final Uri CREATIONS_CONTENT_URI = Uri.parse(URI_PROTOCOL + AUTHORITY);

    public static final Uri CREATIONS_CONTENT_MEDIA_URI = Uri.parse(URI_PROTOCOL + AUTHORITY + SLASH + MEDIA_PATH);
    public static final Uri CREATIONS_CONTENT_PHOTO_URI = Uri.parse(URI_PROTOCOL + AUTHORITY);
    public static final Uri CREATIONS_CONTENT_VIDEO_URI = Uri.parse(URI_PROTOCOL + AUTHORITY);

    public static final String URI_TYPE_MEDIA_PHOTO = "photo";
    public static final String URI_TYPE_MEDIA_VIDEO = "video";


    private static final String STORAGE_QUERY = "storage";

    public static final String MEDIATYPE_PHOTO = "photo";
    public static final String MEDIATYPE_VIDEO = "video";
    public static final String MEDIATYPE_DRAWING = "drawing";
    public static final String MEDIATYPE_TALK = "talk";

    public static final String TALK_PATH = "talk";
    public static final String DRAWING_PATH = "drawing";
    public static final String URI_TYPE_MEDIA_TALK = "talk";
    public static final String URI_TYPE_MEDIA_DRAWING = "drawing";

    public static final Uri CREATIONS_CONTENT_TALK_URI =   Uri.parse(URI_PROTOCOL + AUTHORITY +
            SLASH + TALK_PATH);
    public static final Uri CREATIONS_CONTENT_DRAWING_URI =   Uri.parse(URI_PROTOCOL + AUTHORITY +
            SLASH + DRAWING_PATH);

    public static final String URI_TYPE_STORAGE_PATH = "storage_path";
    /**
     * The path segment comes from STORAGE_QUERY, so it is "storage", not the "storage_path" value
     * of URI_TYPE_STORAGE_PATH.
     */
    public static final Uri CREATIONS_STORAGE_PATH_URI = Uri.parse(URI_PROTOCOL + AUTHORITY +
            SLASH + STORAGE_QUERY);

    /**
     * UpdateTask uses these names in its query projection and again as the keys for rows it
     * inserts into the new "creations" table. DATA and FILEPATH both name the "data" column, and
     * ID repeats the BaseColumns "_id" name.
     */
    public static class CreationsColumnsContract implements BaseColumns {
        public static final String TYPE = "media_type";
        public static final String DATA = "data";
        public static final String THUMBNAIL = "thumbnail";
        public static final String DATE = "date";
        public static final String EXTRA = "extra";
        public static final String AVAILABLE = "available";

        public static final String ID = "_id";

        public static final String FILEPATH = "data";

        public static final String KID_ID = "kid_id";

    }

    /**
     * Its only column name is the same "storage_path" string as URI_TYPE_STORAGE_PATH.
     */
    public static class CreationsAppColumnsContract implements BaseColumns {
        public static final String STORAGE_PATH = "storage_path";
    }
}
