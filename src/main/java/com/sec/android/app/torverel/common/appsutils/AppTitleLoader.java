/*
 * Resolves a package's display title, preferring the installed app's label, then a stub title
 * built from string resources, then the package name itself. A lazily created singleton holds the
 * package manager and a per-instance cache of installed labels. The stub map and its StringGetter
 * are static and survive release. The map is filled in the constructor if a getter was already
 * supplied, or later by loadTitleResources.
 */
package com.sec.android.app.torverel.common.appsutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;


import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.keybox.ApplicationBox;
import com.sec.android.app.torverel.common.utils.CustomUtils;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.utils.KidsLog;

import java.util.HashMap;
import java.util.Map;

public class AppTitleLoader {
    private static final String TAG = AppTitleLoader.class.getSimpleName();

    @SuppressLint({"StaticFieldLeak"})
    private static HashMap<String, String> sTitleResourceMap = new HashMap<>();

    public interface StringGetter {
        String getString(Context context, int i);
    }

    private static volatile AppTitleLoader sInstance = null;
    private static StringGetter sGetter;
    private Context mContext;
    private PackageManager mPackageManager;
    private Map<String, String> mTitleCache = new HashMap<>();

    public static AppTitleLoader getInstance() {
        // Double-checked locking on the volatile field. If the device context is not available
        // yet, no instance is made and the call throws, so a later call can still succeed.
        if (sInstance == null) {
            synchronized (AppTitleLoader.class) {
                if (sInstance == null) {
                    Context context = AndroidDevice.getInstance().getContext();
                    if (context != null) {
                        sInstance = new AppTitleLoader(context);
                    }
                }
            }
        }
        if (sInstance != null) {
            return sInstance;
        }
        throw new IllegalArgumentException("AppTitleLoader not initiated!");
    }

    private AppTitleLoader(Context context) {
        mContext = context;
        mPackageManager = context.getPackageManager();
        if (sGetter != null) {
            initTitleMap();
        }
    }

    private void initTitleMap() {
        sTitleResourceMap.put("com.sec.kidsplat.phone", sGetter.getString(mContext, R.string.appname_my_phone));
        sTitleResourceMap.put("com.sec.kidsplat.kidsbcg", sGetter.getString(mContext, R.string.appname_crocros_advanture));
        sTitleResourceMap.put("com.samsung.android.artstudio", sGetter.getString(mContext, R.string.appname_my_art_studio));
        sTitleResourceMap.put("com.sec.kidsplat.camera", sGetter.getString(mContext, R.string.appname_my_camera));
        sTitleResourceMap.put("com.sec.kidsplat.kidsgallery", sGetter.getString(mContext, R.string.appname_my_gallery));
        sTitleResourceMap.put("com.sec.kidsplat.media.kidsmusic", sGetter.getString(mContext, R.string.appname_lisas_music_band));
        sTitleResourceMap.put("com.sec.kidsplat.drawing", sGetter.getString(mContext, R.string.appname_bobbys_canvas));
        sTitleResourceMap.put("com.sec.kidsplat.kidstalk", sGetter.getString(mContext, R.string.appname_my_magic_voice));
        sTitleResourceMap.put("com.sec.android.app.kids3d", sGetter.getString(mContext, R.string.appname_crocros_friends_village));
        sTitleResourceMap.put("com.sec.kidsplat.kidsbrowser", sGetter.getString(mContext, R.string.appname_kids_browser));
    }

    public void clear() {
        mTitleCache.clear();
    }

    public String getTitle(String packageName) {
        return getTitle(packageName, true);
    }

    /**
     * Only installed labels are cached; stub titles and the package-name fallback are recomputed
     * on each call. Example: an uninstalled package in the stub map gets an empty label, so
     * hasStubTitle is called with false and the stub title is returned.
     */
    public String getTitle(String packageName, boolean loadInstalledTitle) {
        if (mTitleCache.containsKey(packageName)) {
            return mTitleCache.get(packageName);
        }
        String title = loadInstalledTitle ? getInstalledTitle(packageName) : "";
        if (hasStubTitle(packageName, !TextUtils.isEmpty(title))) {
            title = sTitleResourceMap.get(packageName);
        } else if (!TextUtils.isEmpty(title) && !mTitleCache.containsKey(packageName)) {
            mTitleCache.put(packageName, title);
        }
        // An empty or null title falls back to the package name.
        return TextUtils.isEmpty(title) ? packageName : title;
    }

    /**
     * Under the class lock, stores the getter and rewrites the ten stub entries, overwriting
     * earlier values for those keys.
     */
    public void loadTitleResources(StringGetter getter) {
        synchronized (AppTitleLoader.class) {
            sGetter = getter;
            initTitleMap();
        }
    }

    private boolean hasStubTitle(String packageName, boolean isTitleValidationNeeded) {
        boolean isNativePackage = new java.util.ArrayList<>(java.util.Arrays.asList(ApplicationBox.PKG_NATIVE_STUB_APP)).contains(packageName);
        // With a label present, the stub wins only if customization is applied and the package is
        // a native stub app.
        return sTitleResourceMap.containsKey(packageName) && (!isTitleValidationNeeded || (CustomUtils.isCustomApplied() && isNativePackage));
    }

    private String getInstalledTitle(String packageName) {
        try {
            // Packages uninstalled with
            // their data kept still resolve.
            return mPackageManager.getApplicationLabel(mPackageManager.getApplicationInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package yields an empty label, which getTitle treats as having no
            // installed title.
            KidsLog.w(TAG, "Failed to get title from package - " + e.getMessage());
            return "";
        }
    }

    /**
     * The next getInstance builds a fresh instance; this one's fields are cleared, while the
     * static stub map and getter are kept.
     */
    public void release() {
        mTitleCache = null;
        mPackageManager = null;
        mContext = null;
        synchronized (AppTitleLoader.class) {
            sInstance = null;
        }
    }

    public void updateCustomTitleResources(Map<String, String> customResourceMap) {
        // Merges into the shared map: same keys are overwritten and other entries kept, unlike the
        // icon loader's replace.
        customResourceMap.entrySet().forEach(e -> sTitleResourceMap.put(e.getKey(), e.getValue()));
    }
}
