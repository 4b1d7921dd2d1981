/*
 * Turns a package name into an icon bitmap for an ImageView by overriding the getBitmap hook of
 * the caching ImageLoader base class. It tries an optional custom getter for bundled package names
 * first, then the installed app's own icon, then a stub icon. Whichever drawable wins is
 * rasterized into a new ARGB_8888 bitmap. The custom getters and the name map are static, so this
 * loader and its subclass share them.
 */
package com.sec.android.app.torverel.common.appsutils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.BitmapUtils;
import com.sec.android.app.torverel.common.utils.ImageLoader;
import com.sec.android.app.torverel.common.utils.PackageManagerUtils;
import com.sec.garririo.utils.KidsLog;

import java.util.HashMap;
import java.util.Map;

public class AppImageLoader extends ImageLoader {
    /**
     * Maps package names to icon names for the stub getter, and serves as the lock for every read
     * and replacement.
     */
    private static Map<String, String> sCustomAppIconResourceMap = new HashMap<>();
    private static CustomNativeIconGetter sCustomNativeIconGetter;
    private static CustomStubIconGetter sCustomStubIconGetter;

    public interface CustomNativeIconGetter {
        Drawable getAppIconIfExist(Context context, int i);
    }

    public interface CustomStubIconGetter {
        Drawable getAppIconDrawable(String str);
    }

    private static class InstanceHolder {
        /**
         * Holder idiom: the instance is built on the first getInstance call; 0.2f is twice the
         * fraction ParentalAppImageLoader passes.
         */
        private static final AppImageLoader sInstance = new AppImageLoader(calculateCacheSize(0.2f));
    }

    protected AppImageLoader(int cacheSize) {
        super(cacheSize);
    }

    public static AppImageLoader getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * Returns null for a null icon or one without a positive intrinsic size, such as a plain color
     * drawable reporting -1; otherwise it returns a new bitmap, or null if that step fails.
     */
    private Bitmap getBitmapForIcon(Drawable icon) {
        Bitmap result = null;
        if (icon != null && icon.getIntrinsicWidth() > 0 && icon.getIntrinsicHeight() > 0) {
            if (icon instanceof BitmapDrawable) {
                try {
                    // Copying gives a mutable ARGB_8888 bitmap whatever the source config; a
                    // failed copy is logged and yields null.
                    result = ((BitmapDrawable) icon).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                } catch (Exception e) {
                    KidsLog.w(getTag(), "copy Bitmap : " + e.getMessage());
                }
            } else {
                result = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                if (BitmapUtils.isValidBitmap(result)) {
                    try {
                        Canvas canvas = new Canvas(result);
                        // Bounds must be set before draw; here the drawable fills the bitmap, so a
                        // 96x96 vector icon becomes a 96x96 bitmap.
                        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        icon.draw(canvas);
                    } catch (Exception e2) {
                        KidsLog.w(getTag(), " getBitmapForIcon() : " + e2.getMessage());
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected Bitmap getBitmap(ImageLoader.ImageToLoad imageToLoad) {
        Drawable icon;
        String packageName = (String) imageToLoad.mId;
        Context context = imageToLoad.mImageView.getContext();
        int resId;
        // resId is assigned inside the condition, so the custom getter is asked only when one is
        // set and the package has a bundled drawable.
        if (sCustomNativeIconGetter == null || (resId = getNativeAppResId(packageName)) == 0) {
            icon = null;
        } else {
            icon = sCustomNativeIconGetter.getAppIconIfExist(context, resId);
        }
        if (icon == null) {
            try {
                int iconId = context.getPackageManager().getApplicationInfo(packageName, 0).icon;
                // Load the icon at 1.5x the display density for a sharper result
                int density = (context.getResources().getDisplayMetrics().densityDpi * 15) / 10;
                // On a 420 dpi screen this requests 630 dpi resources from the app's own
                // Resources; an unknown package throws NameNotFoundException, which is logged.
                icon = context.getPackageManager().getResourcesForApplication(packageName).getDrawableForDensity(iconId, density, (Resources.Theme) null);
            } catch (OutOfMemoryError e) {
                // Part of the cache is freed and icon stays null, so the stub lookup below still
                // runs.
                freeCachePart();
                KidsLog.w(getTag(), "getBitmap OutOfMemoryError. " + e.getMessage());
            } catch (Exception e2) {
                KidsLog.w(getTag(), "getBitmap Exception. " + e2.getMessage());
            }
            // Also replaces a found icon that has no usable size, because getBitmapForIcon would
            // turn it into null.
            if (icon == null || icon.getIntrinsicWidth() <= 0 || icon.getIntrinsicHeight() <= 0) {
                icon = getStubAppIcon(context, packageName);
            }
        }
        return getBitmapForIcon(icon);
    }

    private String getTag() {
        return getClass().getSimpleName();
    }

    /**
     * Returns the bundled drawable for ten fixed package names and 0 for all others, which callers
     * read as "not bundled".
     */
    private int getNativeAppResId(String packageName) {
        int appId = 0;
        switch (packageName) {
            case "com.sec.kidsplat.kidsgallery":
                return R.drawable.app_icon_gal;
            case "com.sec.kidsplat.camera":
                return R.drawable.app_icon_camera;
            case "com.sec.kidsplat.phone":
                return R.drawable.app_icon_call;
            case "com.sec.kidsplat.media.kidsmusic":
                return R.drawable.app_icon_music;
            case "com.sec.kidsplat.drawing":
                return R.drawable.app_icon_draw;
            case "com.sec.kidsplat.kidstalk":
                return R.drawable.app_icon_voice;
            case "com.sec.android.app.kids3d":
                return R.drawable.app_icon_play;
            case "com.sec.kidsplat.kidsbcg":
                return R.drawable.app_icon_adventure;
            case "com.sec.kidsplat.kidsbrowser":
                return R.drawable.app_icon_browser;
            case "com.samsung.android.artstudio":
                return R.drawable.app_icon_studio;
            default:
                return appId;
        }
    }

    /**
     * Tries the bundled drawable, then the custom name map, then the generic drawable; the generic
     * one is used only for packages present on the device, so an unknown package yields null.
     */
    private Drawable getStubAppIcon(Context context, String packageName) {
        Resources resource = context.getResources();
        int appIconID = getNativeAppResId(packageName);
        Drawable icon = null;
        try {
            if (appIconID != 0) {
                icon = resource.getDrawable(appIconID, context.getTheme());
            } else if (sCustomStubIconGetter != null) {
                icon = getImageFromCustomResources(packageName);
            }
        } catch (Exception e) {
            KidsLog.w(getTag(), packageName + " icon is null : " + e.getMessage());
        }
        if (icon == null && PackageManagerUtils.isPackageExist(context, packageName)) {
            try {
                icon = resource.getDrawable(R.drawable.samsungkids, context.getTheme());
            } catch (Exception e2) {
                KidsLog.w(getTag(), packageName + " getStubAppIcon : " + e2.getMessage());
            }
        }
        return icon;
    }

    private Drawable getImageFromCustomResources(String packageName) {
        String iconName;
        // Only the map access is locked; the getter is called after the lock is released, with the
        // name read under it.
        synchronized (sCustomAppIconResourceMap) {
            if (!sCustomAppIconResourceMap.containsKey(packageName)) {
                return null;
            }
            iconName = sCustomAppIconResourceMap.get(packageName);
        }
        return sCustomStubIconGetter.getAppIconDrawable(iconName);
    }

    /**
     * Both getters are replaced together; passing null for one turns off that lookup.
     */
    public static void setCustomGetter(CustomNativeIconGetter customNativeIconGetter, CustomStubIconGetter customStubIconGetter) {
        synchronized (AppImageLoader.class) {
            sCustomNativeIconGetter = customNativeIconGetter;
            sCustomStubIconGetter = customStubIconGetter;
        }
    }

    /**
     * Replaces rather than merges: entries missing from the new map are dropped.
     */
    public static void updateCustomIconResources(Map<String, String> customResourceMap) {
        synchronized (sCustomAppIconResourceMap) {
            sCustomAppIconResourceMap.clear();
            sCustomAppIconResourceMap.putAll(customResourceMap);
        }
    }

    /**
     * Empty ids and null views are ignored, and an IllegalArgumentException from the base load is
     * logged instead of reaching the caller.
     */
    public void load(String id, ImageView imageView) {
        if (!TextUtils.isEmpty(id) && imageView != null) {
            try {
                super.load(id, imageView);
            } catch (IllegalArgumentException e) {
                KidsLog.w(getTag(), "Error loading app icon: ", e);
            }
        }
    }
}
