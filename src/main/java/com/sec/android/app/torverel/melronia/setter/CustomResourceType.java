package com.sec.android.app.torverel.melronia.setter;

import com.sec.android.app.torverel.theme.resourcegetter.ThemeResourceType;

import java.util.Arrays;

/**
 * Class for custom resource type
 */
public enum CustomResourceType {
    /**
     * Each constant copies its type, format and orientation support from its ThemeResourceType.
     * Only the directory is set here. ANIMATION and VIDEO both use "assets", so
     * CustomResourceUtils opens them by file name through the AssetManager, not by resource id.
     */
    DRAWABLE(ThemeResourceType.DRAWABLE, "drawable"),
    ANIMATION(ThemeResourceType.ANIMATION, "assets"),
    VIDEO(ThemeResourceType.VIDEO, "assets");

    private String mType;
    private String mResourcePath;
    private String mFormat;
    private boolean mSupportOrientation;

    CustomResourceType(ThemeResourceType resourceType, String resourcePath) {
        mType = resourceType.getType();
        mResourcePath = resourcePath;
        mFormat = resourceType.getFormat();
        mSupportOrientation = resourceType.isSupportOrientation();
    }

    /**
     * Get CustomResource type from param.
     *
     * @param dataType Custom resource data type
     * @return CustomResourceType
     */
    static CustomResourceType getCustomFileResourceType(final String dataType) {
        // Matches on the type string, not on the enum name. It returns null when nothing matches,
        // and callers must handle that. dataType must not be null, since equals is called on it.
        return Arrays.stream(CustomResourceType.values())
                .filter(value -> dataType.equals(value.getType()))
                .findFirst()
                .orElse(null);
    }

    /**
     * Get format of custom resource type
     *
     * @return String format
     */
    public String getFormat() {
        return mFormat;
    }

    /**
     * Get resource path of custom resource type
     *
     * @return String resource path
     */
    public String getResourcePath() {
        return mResourcePath;
    }

    /**
     * Get custom resource type
     *
     * @return String type
     */
    public String getType() {
        return mType;
    }

    /**
     * Check if custom resource type support orientation or not
     *
     * @return boolean
     */
    public boolean isSupportOrientation() {
        return mSupportOrientation;
    }
}
