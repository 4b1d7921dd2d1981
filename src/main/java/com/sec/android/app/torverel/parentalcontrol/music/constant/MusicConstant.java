/*
 * Shared keys and integer codes for the music screens: fragment tags, argument keys, a request
 * code, and the Type values that GetCategoryData and GetUnAllowedMusic switch on.
 */
package com.sec.android.app.torverel.parentalcontrol.music.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MusicConstant {
    public static final String FRAGMENT_TAG_TRACK = "track";
    public static final String FRAGMENT_TAG_ALBUM = "album";
    public static final String FRAGMENT_TAG_ARTIST = "artist";
    public static final String FRAGMENT_TAG_FOLDER = "folder";
    public static final String FRAGMENT_TAG_IN_DEPTH = "in_depth";
    public static final String CATEGORY_FILTER = "category_filter";
    public static final String LIST_TYPE = "list_type";

    public static final int REQ_CODE_SEARCH = 1;

    /**
     * With source retention, nothing of this annotation is kept after compilation; callers use
     * only its int constants, which are inlined as compile-time values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int TRACK = 0;
        int ALBUM = 1;
        int ARTIST = 2;
        int FOLDER = 3;
        int SEARCH = 4;
    }
}
