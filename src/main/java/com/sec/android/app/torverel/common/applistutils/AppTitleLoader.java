/*
 * Resolves the display title for a package name through a lazily created singleton bound to the
 * AndroidDevice context. getTitle first reads the package manager label. The static
 * sTitleResourceMap then overrides that label when a custom theme is applied or the label is
 * empty. The map holds built-in names read at construction plus entries added by
 * updateCustomTitleResources. If no title is found, the package name itself is returned. Only
 * package-manager labels go into mTitleCache; clear empties that cache, and release nulls this
 * instance's fields, so it must be the last call made on a held reference.
 */
package com.sec.android.app.torverel.common.applistutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.custom.CustomResourceManager;
import com.sec.android.app.torverel.common.utils.CustomUtils;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.utils.KidsLog;

import java.util.HashMap;
import java.util.Map;

public class AppTitleLoader {
    private static final String TAG = AppTitleLoader.class.getSimpleName();
    @SuppressLint("StaticFieldLeak")
    private static final HashMap<String, String> sTitleResourceMap = new HashMap<>();

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile AppTitleLoader sInstance = null;

    private Context mContext;
    private PackageManager mPackageManager;
    private Map<String, String> mTitleCache = new HashMap<>();

    private AppTitleLoader(@NonNull Context context) {
        mContext = context;
        mPackageManager = mContext.getPackageManager();
        initTitleMap();
    }

    /**
     * Throws IllegalArgumentException while the device context is still null; nothing is stored in
     * that case, so a later call can still succeed.
     */
    public static AppTitleLoader getInstance() {
        if (sInstance == null) {
            synchronized (AppTitleLoader.class) {
                if (sInstance == null) {
                    if (AndroidDevice.getInstance().getContext() != null) {
                        sInstance = new AppTitleLoader(AndroidDevice.getInstance().getContext());
                    }
                }
            }
        }
        if (sInstance == null) {  // if create instance is failed.
            throw new IllegalArgumentException("AppTitleLoader not initiated!");
        }
        return sInstance;
    }

    /**
     * Titles are read through CustomResourceManager once, at construction, and put replaces any
     * earlier value for these keys.
     */
    private void initTitleMap() {
        sTitleResourceMap.put("com.sec.kidsplat.phone", CustomResourceManager.getInstance()
                .getString(mContext, R.string.appname_my_phone));
        sTitleResourceMap.put("com.sec.kidsplat.kidsbcg", CustomResourceManager.getInstance()
                .getString(mContext, R.string.appname_crocros_advanture));
        sTitleResourceMap.put("com.samsung.android.artstudio", CustomResourceManager.getInstance()
                .getString(mContext, R.string.appname_my_art_studio));
        sTitleResourceMap.put("com.bluepin.kidsworldkrinkidsmode", CustomResourceManager.getInstance()
                .getString(mContext, R.string.kakao_kids));
        sTitleResourceMap.put("com.sec.kidsplat.camera", CustomResourceManager.getInstance()
                .getString(mContext, R.string.appname_my_camera));
        sTitleResourceMap.put("com.sec.kidsplat.kidsgallery", CustomResourceManager.getInstance()
                .getString(mContext, R.string.appname_my_gallery));
        sTitleResourceMap.put("com.sec.kidsplat.media.kidsmusic", CustomResourceManager.getInstance()
                .getString(mContext, R.string.appname_lisas_music_band));
        sTitleResourceMap.put("com.sec.kidsplat.drawing", CustomResourceManager.getInstance()
                .getString(mContext, R.string.appname_bobbys_canvas));
        sTitleResourceMap.put("com.sec.kidsplat.kidstalk", CustomResourceManager.getInstance()
                .getString(mContext, R.string.appname_my_magic_voice));
        sTitleResourceMap.put("com.sec.android.app.kids3d", CustomResourceManager.getInstance()
                .getString(mContext, R.string.appname_crocros_friends_village));
        sTitleResourceMap.put("com.sec.kidsplat.kidsbrowser", CustomResourceManager.getInstance()
                .getString(mContext, R.string.appname_kids_browser));
    }

    public void clear() {
        mTitleCache.clear();
    }

    public String getTitle(String packageName) {
        return getTitle(packageName, true);
    }

    /**
     * A cached label is returned first, even if a custom theme was applied later. With bLabel
     * false the package manager is skipped, so only the map title or the package name can result.
     */
    public String getTitle(String packageName, boolean bLabel) {
        String label = "";

        if (mTitleCache.containsKey(packageName)) {
            return mTitleCache.get(packageName);
        }

        if (bLabel) {
            try {
                // MATCH_UNINSTALLED_PACKAGES also finds packages that were uninstalled but kept
                // their data; a missing package leaves label empty.
                ApplicationInfo appInfo = mPackageManager.getApplicationInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
                label = mPackageManager.getApplicationLabel(appInfo).toString();
            } catch (PackageManager.NameNotFoundException e) {
                KidsLog.w(TAG, "getTitle. " + e.getMessage());
            }
        }

        // Trace: with no theme, an installed camera app keeps its own label, which is cached; if
        // the label is empty, the map title is used instead. With a theme applied, the map title
        // wins for any mapped package even when a label exists.
        if ((CustomUtils.isCustomApplied() && sTitleResourceMap.keySet().contains(packageName)) ||
                (TextUtils.isEmpty(label) && sTitleResourceMap.keySet().contains(packageName))) {
            label = sTitleResourceMap.get(packageName);
        } else {
            // Only non-empty package-manager labels are cached; map titles never are, so later map
            // changes still show.
            if (!TextUtils.isEmpty(label)) {
                if (!mTitleCache.keySet().contains(packageName)) {
                    mTitleCache.put(packageName, label);
                }
            }
        }

        // Last fallback: an unmapped package with no label returns its own package name, uncached.
        if (TextUtils.isEmpty(label)) {
            label = packageName;
        }

        return label;
    }

    /**
     * Nulls this instance's fields, then clears the singleton under the class lock so the next
     * getInstance builds a fresh one.
     */
    public void release() {
        mTitleCache = null;
        mPackageManager = null;
        mContext = null;
        synchronized (AppTitleLoader.class) {
            sInstance = null;
        }
    }

    /**
     * Only keys not yet present are added, so built-in titles and earlier custom entries are never
     * replaced, unlike AppImageLoader's putAll.
     */
    public void updateCustomTitleResources(Map<String, String> resources) {
        resources.entrySet().forEach(titleResource -> {
            if (!sTitleResourceMap.containsKey(titleResource.getKey())) {
                sTitleResourceMap.put(titleResource.getKey(), titleResource.getValue());
            }
        });
    }

}
