/*
 * Separate singleton with the same icon lookup as AppImageLoader but its own cache, sized with
 * 0.1f, half the base loader's fraction.
 */
package com.sec.android.app.torverel.common.appsutils;

import com.sec.android.app.torverel.common.utils.ImageLoader;

public class ParentalAppImageLoader extends AppImageLoader {

    private static class InstanceHolder {
        private static final ParentalAppImageLoader sInstance = new ParentalAppImageLoader(ImageLoader.calculateCacheSize(0.1f));
    }

    private ParentalAppImageLoader(int cacheSize) {
        super(cacheSize);
    }

    public static ParentalAppImageLoader getInstance() {
        return InstanceHolder.sInstance;
    }
}
