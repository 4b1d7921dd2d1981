/*
 * Defines the URIs and named string constants that callers use with this app's provider, plus the
 * URI and keys for a kids path in the contacts provider. Each nested contract's CONTENT_URI is the
 * authority followed by a path that ParentalControlProvider registers in its UriMatcher, so a path
 * here and its matcher entry must change together. The sideloaded media and sticker contracts also
 * hold named fields for their records, and they expose BASE_PATH only within the package so the
 * provider can build its matcher entries from it.
 */
package com.sec.kidsplat.parentalcontrol.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ProviderContract {

    public static final class ContactsConstants {

        /**
         * This is the contacts provider's authority, not this app's, so these URIs are served
         * outside ParentalControlProvider.
         */
        private static final String AUTHORITY = "com.android.contacts";
        private static final String BASE_PATH = "kids";
        private static final String IMPORT_PATH = "import";

        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + BASE_PATH);
        public static final Uri CONTENT_URI_IMPORT = Uri.withAppendedPath(CONTENT_URI, IMPORT_PATH);

        public static final String CONTACT_ID = "contact_id";
        public static final String KID_ID = "kid_id";

        public static final String SCREEN_NAME = "screen_name";

        public static final String PHOTO_ID = "photo_id";

        public static final String KIDS_ID = "kids_id";


        /**
         * _ID is declared here directly because this class does not implement BaseColumns, unlike
         * the other contracts.
         */
        public static final String _ID = "_id";

        public static final String NUMBER_DATA_ID = "number_data_id";
        public static final String FAVORITE = "favorite";
    }

    /**
     * Implementing BaseColumns inherits the _ID and _COUNT names.
     */
    public static final class SideLoadedContract implements BaseColumns {

        /**
         * Package-private so ParentalControlProvider can register this path, along with this path
         * plus "/#" and this path plus "/group".
         */
        static final String BASE_PATH = "media";
        /**
         * The authority is written out here rather than taken from AUTHORITY_URI, so it must be
         * kept equal to that string and to the provider's AUTHORITY.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://com.sec.kidsplat.parentalcontrol.provider.v2/" + BASE_PATH);
        public static final String KID_ID = "kid_id";
        public static final String DATE = "Creation_Date";
        public static final String DATA = "File_Path";
        public static final String ALBUM_DATA = "Album_Path";
        public static final String ORIGINAL_ID = "originalId";
        public static final String IS_SYNC_ALBUM = "isSyncAlbum";
        public static final String THUMBNAIL = "thumbnail";
        public static final String AVAILABLE = "available";
        public static final String ALBUM_DEFAULT_COVER = "album_default_cover";

        public static final Uri CONTENT_URI_GROUPED = Uri.parse("content://com.sec.kidsplat.parentalcontrol.provider.v2/" + BASE_PATH + "/group");
        public static final String TYPE = "Media_Type";

        /**
         * These strings are also the matcher's top-level paths for each media type, so changing
         * one changes the URI those contracts resolve to.
         */
        public static final String MEDIATYPE_AUDIO = "audio";
        public static final String MEDIATYPE_VIDEO = "video";
        public static final String MEDIATYPE_IMAGE = "image";
        public static final String MEDIATYPE_ALBUM = "album";
        public static final String MEDIATYPE_ALL = "all_media";

        public static final class AudioColumnsContract implements BaseColumns {
            public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + MEDIATYPE_AUDIO);
        }

        public static final class VideoColumnsContract implements BaseColumns {
            public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + MEDIATYPE_VIDEO);
        }

        public static final class ImageColumnsContract implements BaseColumns {
            public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + MEDIATYPE_IMAGE);
        }

        public static final class AlbumColumnsContract implements BaseColumns {
            /**
             * Gives the album path, which maps to SIDELOADED_ALBUM_LIST, or to SIDELOADED_ALBUM_ID
             * with a numeric id appended.
             */
            public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + MEDIATYPE_ALBUM);
        }
    }

    public static final class StickerChartContract implements BaseColumns {

        /**
         * The matcher registers only this bare path for stickers, so an appended id does not match
         * STICKERS_URI_TYPE.
         */
        static final String BASE_PATH = "stickers";
        public static final Uri CONTENT_URI = Uri.parse("content://com.sec.kidsplat.parentalcontrol.provider.v2/" + BASE_PATH);
        public static final String KID_ID = "kid_id";
        public static final String BG_ID = "bg_id";
        public static final String PHOTO = "photo";
        public static final String DATE = "date";
        public static final String TITLE = "title";
        public static final String STICKER_ITEMS = "sticker_items";
        public static final String IS_SEEN = "is_seen";
        public static final String REWARDED = "is_rewarded";
        public static final String SIZE = "size";
    }

    /** The provider's authority; each table below is one path under it (ParentalControlProvider's matcher). */
    static final String AUTHORITY_URI = "content://com.sec.kidsplat.parentalcontrol.provider.v2/";

    public static final class UserInfoContract implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "user_info");
    }

    public static final class EventContract implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "events");
    }

    public static final class ApplicationWhiteListContract implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "application");
    }

    public static final class UserInfoLimitsContract implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "user_info_limits");
    }

    public static final class DeviceUsedAllContract implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "devices_used_all");
    }

    public static final class DeviceUsedDaysContract implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "devices_used_days");
    }

    public static final class MostUsedApplicationAllContract implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "application_used_all");
    }

    public static final class MostUsedApplicationDaysContract implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "application_used_days");
    }

    public static final class MostUsedContactsAllContract implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "contacts_used_all");
    }

    public static final class MostUsedContactsDaysContract implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "contacts_used_days");
    }

    public static final class MostUsedVideoAllContract implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "video_used_all");
    }

    public static final class MostUsedVideoDaysContract implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "video_used_days");
    }

    public static final class SetupWizardContract implements BaseColumns {
        /**
         * The path must stay identical to the matcher's "setup_wizzard" entry, or requests on this
         * URI match nothing.
         */
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "setup_wizzard");
    }

    public static final class ContactsWhitelistContract implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "contacts_whitelist");
    }

    public static final class TutorialContract implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "tutorial");
    }

    public static final class CharacterContract implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "character");
    }

    public static final class HouseContract implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "house");
    }

    public static final class UsedTimeLimitContract implements BaseColumns {
        /**
         * Maps to the USED_TIME_LIMIT code in the provider's matcher.
         */
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "used_time_limit");
    }
}
