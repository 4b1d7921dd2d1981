/*
 * Value object that names a media item by display name, relative path and volume, and that is
 * serializable. equals and hashCode both use all three fields, which lets instances serve as keys
 * in hash collections. The setters mutate those same fields.
 */
package com.sec.garririo.utils;

import java.io.Serializable;

public class MediaPath implements Serializable {
    private String mDisplayName;
    private String mRelative;
    private String mVolume;

    public MediaPath() {
    }

    public MediaPath(String displayName, String path, String volume) {
        mDisplayName = displayName;
        mRelative = path;
        mVolume = volume;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // An instance with any null field equals only itself, because the null check is on this
        // side; a null on the other side makes String.equals return false.
        if (obj == null || MediaPath.class != obj.getClass() || mDisplayName == null
                || mRelative == null || mVolume == null) {
            return false;
        }

        MediaPath other = (MediaPath) obj;
        // Example: two instances built from ("a.jpg", "DCIM/", "external") are equal, and changing
        // any one field on either makes them unequal.
        return !(!mDisplayName.equals(other.getDisplayName())
                || !mRelative.equals(other.getRelative())
                || !mVolume.equals(other.getVolume()));

    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getRelative() {
        return mRelative;
    }

    public String getVolume() {
        return mVolume;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the 31-multiplier combination with a null field counted as 0, so equal instances,
        // which never have nulls, always hash alike.
        result = prime * result + ((mDisplayName == null) ? 0 : mDisplayName.hashCode());
        result = prime * result + ((mRelative == null) ? 0 : mRelative.hashCode());
        result = prime * result + ((mVolume == null) ? 0 : mVolume.hashCode());
        return result;
    }

    /**
     * Changing any field after the object is placed in a hash-based set or map changes its hash,
     * so a later lookup may not find it.
     */
    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public void setRelative(String relative) {
        mRelative = relative;
    }

    public void setVolume(String vol) {
        mVolume = vol;
    }
}
