/*
 * Caches device-wide display values in static fields and applies cached typefaces to text views.
 * Icon density and the theme-icon flag are filled lazily: their getters call initialize on first
 * use. If the context passed there is null, the fields keep their defaults and the next call tries
 * again. Screen width and height are filled only by an explicit initWidthAndHeight call with an
 * Activity, and until then both getters return 0. setFont maps the ROBOTO_* codes to family and
 * style pairs and fetches each Typeface through FontCache.
 */
package com.sec.android.app.torverel.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.sec.android.app.torverel.R;
import com.sec.kidsplat.installer.FontCache;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.SettingsUtils;

public final class SystemUtil {

    private static int sDeviceWidth;
    public static int sDeviceHeight;
    private static String TAG = SystemUtil.class.getSimpleName();
    /**
     * Set to true only when initialize gets a non-null context; the lazy getters check it.
     */
    private static boolean sIsInitialized = false;
    /**
     * Stays 0 until initIconDpi has run.
     */
    private static int sIconDpi = 0;
    private static boolean sDisablePkgThemeIcon;

    /**
     * Font codes accepted by setFont; ROBOTO_BLACK is declared here, but setFont rejects it.
     */
    public static final int ROBOTO_THIN = 0;
    public static final int ROBOTO_LIGHT = 1;
    public static final int ROBOTO_REGULAR = 2;
    public static final int ROBOTO_MEDIUM = 3;
    public static final int ROBOTO_BOLD = 4;
    public static final int ROBOTO_BLACK = 5;
    public static final int ROBOTO_LIGHT_DEFAULT = 6;

    private static final String STR_UNKNOWN_TYPEFACE = "Unknown `typeface` attribute value ";

    public static int getDeviceHeight() {
        return sDeviceHeight;
    }

    public static int getDeviceWidth() {
        return sDeviceWidth;
    }

    public static boolean getDisablePkgThemeIcon(Context context) {

        if (!sIsInitialized) {
            initialize(context);
        }

        return sDisablePkgThemeIcon;
    }

    public static int getIconDpi(Context context) {

        if (!sIsInitialized) {
            initialize(context);
        }

        return sIconDpi;
    }

    /**
     * Picks the icon density that matches this app's icon size. The display density is scaled by
     * the ratio of the app's default icon size to the system icon size. The result is rounded up
     * to the next standard bucket and capped at DENSITY_XXHIGH. With no resources it uses
     * DENSITY_XXHIGH directly.
     */
    private static void initIconDpi(Context context){
        Resources res = context.getResources();
        Resources sysRes = Resources.getSystem();

        if (res == null) {
            sIconDpi = DisplayMetrics.DENSITY_XXHIGH;
        } else {

            int currentSize =
                res.getDimensionPixelSize(R.dimen.default_app_icon_size);
            int systemSize =
                sysRes.getDimensionPixelSize(android.R.dimen.app_icon_size);

            DisplayMetrics metrics = res.getDisplayMetrics();

            // Equal sizes need no scaling, so the display density is used as it is.
            if (currentSize == systemSize) {
                sIconDpi = metrics.densityDpi;
            } else {
                // decide on `sIconDpi`
                int temp =
                    (int) ((float) currentSize / (float) systemSize * metrics.densityDpi);

                if (temp <= DisplayMetrics.DENSITY_LOW) {
                    sIconDpi = DisplayMetrics.DENSITY_LOW;
                } else if (temp <= DisplayMetrics.DENSITY_MEDIUM) {
                    sIconDpi = DisplayMetrics.DENSITY_MEDIUM;
                } else if (temp <= DisplayMetrics.DENSITY_HIGH) {
                    sIconDpi = DisplayMetrics.DENSITY_HIGH;
                } else if (temp <= DisplayMetrics.DENSITY_XHIGH) {
                    sIconDpi = DisplayMetrics.DENSITY_XHIGH;
                } else {
                    sIconDpi = DisplayMetrics.DENSITY_XXHIGH;
                }
            }
        }

    }

    /**
     * The context must be an Activity, since it is cast to reach the window manager. Tablets get
     * the longer side as width, as in landscape; other devices get the shorter side as width, as
     * in portrait. Example: a 1920 x 1080 display gives width 1920 and height 1080 on a tablet,
     * and width 1080 and height 1920 otherwise, whatever the current rotation.
     */
    public static void initWidthAndHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if(SettingsUtils.isTablet(context)){
            sDeviceWidth = metrics.widthPixels > metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
            sDeviceHeight = metrics.widthPixels > metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;
        }else{
            sDeviceWidth = metrics.widthPixels > metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;
            sDeviceHeight = metrics.heightPixels > metrics.widthPixels ? metrics.heightPixels : metrics.widthPixels;
        }
        KidsLog.d(TAG, "sDeviceWidth : " + sDeviceWidth +", sDeviceHeight : " + sDeviceHeight);
    }

    /**
     * Does nothing on a null context and leaves sIsInitialized false, so the next getter call
     * tries again.
     */
    public static void initialize(Context context) {
        if (context != null) {
            initIconDpi(context);

            // The theme-icon flag is always set to true here.
            boolean disableThemeIcon = true;

            sDisablePkgThemeIcon = disableThemeIcon;

            sIsInitialized = true;
        }
    }

    /**
     * A null text view is ignored. Codes with no case, ROBOTO_BLACK included, throw
     * IllegalArgumentException naming the code, and no typeface is set.
     */
    public static void setFont(TextView textview, int typeface) {
        if (textview != null) {
            Typeface font = null;

            switch(typeface) {
                case ROBOTO_THIN:
                    font = FontCache.get("sans-serif-thin", Typeface.NORMAL);
                    break;
                case ROBOTO_LIGHT:
                    font = FontCache.get("sec-roboto-light", Typeface.NORMAL);
                    break;
                case ROBOTO_REGULAR:
                    font = FontCache.get("sans-serif", Typeface.NORMAL);
                    break;
                case ROBOTO_MEDIUM:
                    // ROBOTO_MEDIUM uses the bold style of the same family as ROBOTO_LIGHT.
                    font = FontCache.get("sec-roboto-light", Typeface.BOLD);
                    break;
                case ROBOTO_BOLD:
                    font = FontCache.get("sans-serif", Typeface.BOLD);
                    break;
                case ROBOTO_LIGHT_DEFAULT:
                    font = FontCache.get("roboto-light", Typeface.NORMAL);
                    break;
                case ROBOTO_BLACK:
                default:
                    throw new IllegalArgumentException(STR_UNKNOWN_TYPEFACE + typeface);
            }

            textview.setTypeface(font);
        }
    }
}
