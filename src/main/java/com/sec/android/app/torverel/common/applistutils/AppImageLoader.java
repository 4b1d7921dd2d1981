/*
 * Turns a package name into an icon bitmap for an ImageView through one shared subclass of
 * ImageLoader. load drops empty ids and null views, then passes the request to the base class. The
 * overridden getBitmap resolves a drawable in a set order. When a custom theme is applied it first
 * tries the theme's drawable for a bundled icon id. Otherwise it loads the installed app's own
 * icon and, if that fails or has no size, falls back to getStubAppIcon. Whatever drawable results
 * is rasterised by getBitmapForIcon, and the custom icon map filled by updateCustomIconResources
 * is read only in the stub path.
 */
package com.sec.android.app.torverel.common.applistutils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.custom.CustomResourceManager;
import com.sec.android.app.torverel.common.utils.CustomUtils;
import com.sec.android.app.torverel.common.utils.ImageLoader;
import com.sec.android.app.torverel.common.utils.PackageManagerUtils;
import com.sec.garririo.utils.KidsLog;

import java.util.HashMap;
import java.util.Map;

public class AppImageLoader extends ImageLoader {
    private static final String TAG = AppImageLoader.class.getSimpleName();
    /**
     * Maps a package name to a custom-theme resource name; updateCustomIconResources only adds or
     * overwrites entries and nothing here removes them.
     */
    private Map<String, String> mCustomAppIconResourceMap = new HashMap<>();

    protected AppImageLoader(int size) {
        super(size);
    }

    /**
     * Holder idiom: the JVM initialises this class on the first getInstance call, so the single
     * instance is built lazily and once, with a cache size from the base class's
     * calculateCacheSize(0.2F).
     */
    private static class InstanceHolder {
        private static final AppImageLoader sInstance = new AppImageLoader(
                calculateCacheSize(0.2F));
    }

    public static AppImageLoader getInstance() {
        return InstanceHolder.sInstance;
    }

    @Override
    @Nullable
    protected Bitmap getBitmap(ImageToLoad imageToLoad) {
        // The request id must be a package name String; any other id type throws
        // ClassCastException here.
        String pkgName = (String)imageToLoad.mId;
        Context context = imageToLoad.mImageView.getContext();
        // Non-zero only for the eleven package names listed in getResId.
        int resId = getResId(pkgName);
        Drawable drawable = null;

        // The themed drawable is used only when all three hold; otherwise the installed app's icon
        // is tried.
        if (CustomUtils.isCustomApplied()
                && resId != 0
                && CustomResourceManager.getInstance()
                .isDrawableExist(context, resId)) {
            drawable = CustomResourceManager.getInstance().getDrawable(context, resId);
        } else {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(pkgName, 0);
                int iconResourceId = appInfo.icon;
                // Asks for an icon 1.5 times the screen density using integer math, e.g.
                // densityDpi 320 gives 320 * 15 / 10 = 480.
                int dpi = context.getResources().getDisplayMetrics().densityDpi * 15 / 10;
                Resources appRes = context.getPackageManager().getResourcesForApplication(pkgName);
                drawable = appRes.getDrawableForDensity(iconResourceId, dpi, null);
            } catch (OutOfMemoryError error) {
                // Releases part of the cache so later loads have room; drawable stays null, so the
                // finally block substitutes the stub icon.
                freeCachePart();
                KidsLog.w(TAG, "getBitmap OutOfMemoryError. " + error.getMessage());
            } catch (Exception e) {
                KidsLog.w(TAG, "getBitmap Exception. " + e.getMessage());
            } finally {
                // fall back to the stub icon when no usable drawable was loaded
                if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
                    drawable = getStubAppIcon(context, pkgName);
                }
            }
        }

        // A null drawable, or one with zero width or height, gives a null bitmap; the themed
        // branch has no stub fallback, so an unsized themed drawable also ends up null.
        return getBitmapForIcon(drawable);
    }

    /**
     * Fallback order: the bundled icon for a known package, else the custom-theme icon from the
     * map when a theme is applied, else the generic app icon. Null is returned for a package that
     * is not installed and has neither of the first two.
     */
    private Drawable getStubAppIcon(Context context, String pkgName) {
        Resources resources = context.getResources();
        int resId = getResId(pkgName);
        Drawable stubAppIcon = null;

        try {
            if (resId != 0) {
                stubAppIcon = resources.getDrawable(resId, context.getTheme());
            } else {
                if (CustomUtils.isCustomApplied()) {
                    stubAppIcon = getImageFromCustomResources(pkgName);
                }
            }
        } catch (Exception e) {
            KidsLog.w(TAG, pkgName + " icon is null : " + e.getMessage());
        }

        // The generic icon is given only to installed packages, so an unknown, uninstalled package
        // ends with no bitmap.
        if (stubAppIcon == null && PackageManagerUtils.isPackageExist(context, pkgName)) {
            try {
                stubAppIcon = resources.getDrawable(R.drawable.samsungkids, context.getTheme());
            } catch (Exception e) {
                KidsLog.w(TAG, pkgName + " getStubAppIcon : " + e.getMessage());
            }
        }

        return stubAppIcon;
    }

    /**
     * Returns the bundled icon id for eleven known package names and 0 for any other; callers read
     * 0 as no bundled icon.
     */
    private int getResId(String pkgName) {
        switch(pkgName) {
            case "com.sec.kidsplat.camera": {
                return R.drawable.app_icon_camera;
            }
            case "com.sec.kidsplat.kidsgallery": {
                return R.drawable.app_icon_gal;
            }
            case "com.sec.kidsplat.phone": {
                return R.drawable.app_icon_call;
            }
            case "com.sec.kidsplat.media.kidsmusic": {
                return R.drawable.app_icon_music;
            }
            case "com.sec.kidsplat.drawing": {
                return R.drawable.app_icon_draw;
            }
            case "com.sec.kidsplat.kidstalk": {
                return R.drawable.app_icon_voice;
            }
            case "com.sec.android.app.kids3d": {
                return R.drawable.app_icon_play;
            }
            case "com.sec.kidsplat.kidsbcg": {
                return R.drawable.app_icon_adventure;
            }
            case "com.sec.kidsplat.kidsbrowser": {
                return R.drawable.app_icon_browser;
            }
            case "com.samsung.android.artstudio": {
                return R.drawable.app_icon_studio;
            }
            case "com.bluepin.kidsworldkrinkidsmode": {
                return R.drawable.app_icon_kakao;
            }
            default: {
                return 0;
            }
        }
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is drawn at its intrinsic
     * size into a new ARGB_8888 bitmap, e.g. a 96x96 vector becomes a 96x96 bitmap.
     */
    private Bitmap getBitmapForIcon(Drawable icon) {
        if (icon == null || icon.getIntrinsicWidth() == 0 || icon.getIntrinsicHeight() == 0) {
            return null;
        }
        if (icon instanceof BitmapDrawable) {
            return ((BitmapDrawable) icon).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A drawable paints only inside its bounds, which default to empty, so without this call
        // the bitmap would stay blank.
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        return bitmap;
    }

    /**
     * Gives null for a package with no map entry; otherwise CustomResourceManager resolves the
     * mapped resource name.
     */
    public Drawable getImageFromCustomResources(String pkgName) {
        if (mCustomAppIconResourceMap.containsKey(pkgName)) {
            String resourceName = mCustomAppIconResourceMap.get(pkgName);
            return CustomResourceManager.getInstance().getAppIconDrawable(resourceName);
        }
        return null;
    }

    /**
     * Empty ids and null views are ignored without logging, and an IllegalArgumentException from
     * the base load is logged and swallowed.
     */
    public void load(String id, ImageView imageView) {
        if (!TextUtils.isEmpty(id) && imageView != null) {
            try {
                super.load(id, imageView);
            } catch (IllegalArgumentException e) {
                KidsLog.w(TAG, "Error loading app icon: ", e);
            }
        }
    }

    /**
     * Merges into the existing map: a key already present takes the new value, and old keys are
     * kept.
     */
    public void updateCustomIconResources(Map<String, String> resources) {
        mCustomAppIconResourceMap.putAll(resources);
    }

}
