/*
 * Gives the app a single shared AppImageLoader whose cache size comes from
 * ImageLoader.calculateCacheSize(0.1f).
 */
package com.sec.android.app.torverel.parentalcontrol.common.utils;

import com.sec.android.app.torverel.common.applistutils.AppImageLoader;
import com.sec.android.app.torverel.common.utils.ImageLoader;

public class ActivityImageLoader extends AppImageLoader {
    private static class InstanceHolder {
        /**
         * The holder class is initialized only on first access, so the loader is created lazily
         * and exactly once by the JVM's class-initialization rules.
         */
        private static final ActivityImageLoader sInstance = new ActivityImageLoader(ImageLoader.calculateCacheSize(0.1f));
    }

    private ActivityImageLoader(int cacheSize) {
        super(cacheSize);
    }

    public static ActivityImageLoader getInstance() {
        return InstanceHolder.sInstance;
    }
}
