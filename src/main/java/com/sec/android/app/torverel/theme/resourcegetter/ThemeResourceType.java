/*
 * Each constant pairs a directory name with a file extension and a flag for whether a "-land"
 * directory is scanned. FileImageGetter joins them as {mPath}/{type}/{entry}{format}.
 */
package com.sec.android.app.torverel.theme.resourcegetter;

public enum ThemeResourceType {
    /**
     * The only type whose landscape variants are collected.
     */
    DRAWABLE           ("drawable", ".png", true),
    ANIMATION          ("animation", ".json", false),
    VIDEO              ("video", ".mp4", false);

    private String mType;
    private String mFormat;
    private boolean mSupportOrientation;

    ThemeResourceType(String type, String format, boolean supportOrientation) {
        mType = type;
        mFormat = format;
        mSupportOrientation = supportOrientation;
    }

    public String getFormat() {
        return mFormat;
    }

    public String getType() {
        return mType;
    }

    public boolean isSupportOrientation() {
        return mSupportOrientation;
    }
}
