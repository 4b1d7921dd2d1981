/*
 * Static helpers that read screen size, orientation, density and theme from the context held by
 * AndroidDevice, then use them to size layouts and pick per-device resources. Per-device lookups
 * take a resource's entry name, append suffixes such as "_tablet", "_fold" or "_small", and
 * resolve the new name in the app package. The density helpers read system properties and write
 * the chosen dpi into a context's Resources. The layout setters overwrite fields of
 * ConstraintLayout or margin layout params and reassign them so the view lays out again.
 */
package com.sec.android.app.torverel.common.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import com.samsung.android.compat.SemSystemProperties;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.samsung.android.view.SemWindowManager;
import com.sec.android.app.torverel.R;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.utils.KidsLog;

import java.util.Locale;

public class DisplayUtils {
    private static final String TAG = DisplayUtils.class.getSimpleName();

    /**
     * Tried first; the older key below is read only when this one is undefined.
     */
    private static final String DEFAULT_DENSITY_PROPERTY_KEY = "ro.sf.init.lcd_density";
    private static final String OLD_DEFAULT_DENSITY_PROPERTY_KEY = "ro.sf.lcd_density";
    /**
     * Sentinel default for property reads, so an undefined property can be told apart from any
     * real value.
     */
    private static final String INVALID_DENSITY_DEFINITION = "INVALID_DENSITY_DEF";
    private static final String TABLET_SUFFIX = "_tablet";
    private static final String FOLD_SUFFIX = "_fold";
    private static final String SMALL_SUFFIX = "_small";
    private static final String MEDIUM_SUFFIX = "_medium";
    private static final String LARGE_SUFFIX = "_large";
    private static final String TYPE_INTEGER = "integer";

    /**
     * Codes returned by getDisplayResolution and switched on in getResIdByModel.
     */
    private static final int RESOLUTION_HD = 1;
    private static final int RESOLUTION_FHD = 2;
    private static final int RESOLUTION_WQHD = 3;

    /**
     * Selectors for getCalculatedPixelByScreenSize; any value other than BASE_WIDTH takes the
     * height path.
     */
    public static final int BASE_WIDTH = 1;
    public static final int BASE_HEIGHT = 2;

    private static final int DEFAULT_TEXT_PX_SIZE = 10;
    /**
     * Thresholds in pixels on the shorter screen side, used only for tablets in getResIdByModel.
     */
    private static final int BOUNDARY_TABLET_PX_SIZE_MEDIUM = 1400;
    private static final int BOUNDARY_TABLET_PX_SIZE_SMALL = 1000;

    /**
     * Width bounds in dp, compared against the converted width in getHorizontalMarginValue.
     */
    private static final int BOUNDS_DEX = 1920;
    private static final int BOUNDS_TABLET = 960;
    private static final int BOUNDS_HANDSET = 589;

    private static final int MIN_HEIGHT = 411;

    /**
     * Share of the dp width returned as the margin for each width class.
     */
    private static final double DEVICE_WIDTH_DEX = 0.5;
    private static final double DEVICE_WIDTH_TABLET = 0.25;
    private static final double DEVICE_WIDTH_HANDSET = 0.1;

    /**
     * Multiplying a pixel size by this factor gives dp: at 480 dpi it is 1/3, so 1080 px becomes
     * 360. A null metrics yields 0, which makes every bound in getHorizontalMarginValue fail.
     */
    private static float getDeviceDensity() {
        DisplayMetrics metrics = AndroidDevice.getInstance().getContext().getResources().getDisplayMetrics();

        if (metrics == null) {
            return 0;
        }

        return 160f / metrics.densityDpi;
    }

    /**
     * Reads the current metrics, which follow the present orientation, unlike getRealDeviceHeight.
     */
    public static int getDeviceHeight() {
        DisplayMetrics metrics = AndroidDevice.getInstance().getContext().getResources().getDisplayMetrics();

        return (metrics != null) ? metrics.heightPixels : 0;
    }

    public static int getDeviceShorterScreenSize() {
        return Math.min(getDeviceWidth(), getDeviceHeight());
    }

    public static int getDeviceWidth() {
        DisplayMetrics metrics = AndroidDevice.getInstance().getContext().getResources().getDisplayMetrics();

        return (metrics != null) ? metrics.widthPixels : 0;
    }

    /**
     * Try to decide resolution of the device
     */
    public static int getDisplayResolution() {
        int deviceHeight;
        int deviceWidth;

        // Both branches put the shorter side in deviceHeight and the longer in deviceWidth. A
        // portrait 1080x2340 screen becomes 1080 and 2340; in landscape the metrics already hold
        // 1080 and 2340.
        if (isLandscape(AndroidDevice.getInstance().getContext())) {
            deviceHeight = getDeviceHeight();
            deviceWidth = getDeviceWidth();
        } else {
            deviceHeight = getDeviceWidth();
            deviceWidth = getDeviceHeight();
        }

        /*
         * if device`s screen height and screen width are both less than FHD, then display resolution is
         * set to HD
         */
        if (deviceHeight < 1080 && deviceWidth < 1920) {
            return RESOLUTION_HD;
        } else if (deviceHeight >= 1440
            && deviceWidth >= 2560) {
            return RESOLUTION_WQHD;
        }

        return RESOLUTION_FHD;
    }

    /**
     * Get float by device for the resource ID
     *
     * @param id
     */
    public static float getFloatByDevice(int id) {
        // A missing "_tablet" or "_fold" variant makes getIdentifier return 0, and the original id
        // is then read. Tablet is checked first, so it wins over the fold case.
        int idByDevice = 0;
        Resources resources = AndroidDevice.getInstance().getContext().getResources();

        if (AndroidDevice.getInstance().isTablet()) {
            idByDevice = resources.getIdentifier(resources.getResourceEntryName(id) + TABLET_SUFFIX,
                "dimen", "com.sec.android.app.torverel");
        } else if (AndroidDevice.getInstance().isLargeDisplayOfFoldable()) {
            idByDevice = resources.getIdentifier(resources.getResourceEntryName(id) + FOLD_SUFFIX,
                "dimen", "com.sec.android.app.torverel");
        }

        return resources.getFloat((idByDevice != 0) ? idByDevice : id);
    }

    /**
     * Get fraction by device for the resource ID
     *
     * @param id
     */
    public static int getFractionByDevice(int id, int base) {
        int idByDevice = 0;
        Resources resources = AndroidDevice.getInstance().getContext().getResources();

        if (AndroidDevice.getInstance().isTablet()) {
            idByDevice = resources
                .getIdentifier(resources.getResourceEntryName(id) + TABLET_SUFFIX, "fraction",
                    "com.sec.android.app.torverel");
        } else if (AndroidDevice.getInstance().isLargeDisplayOfFoldable()) {
            idByDevice = resources
                .getIdentifier(resources.getResourceEntryName(id) + FOLD_SUFFIX, "fraction",
                    "com.sec.android.app.torverel");
        }

        // Fractions with a plain percent scale by base, and those with "%p" scale by 1. The cast
        // truncates: 25% of 1083 gives 270.
        return (int) resources.getFraction((idByDevice != 0) ? idByDevice : id, base, 1);
    }

    /**
     * The pixel sizes are converted to dp before the bounds are compared, and the margin is a
     * share of that dp width. Example: 1800x2000 px at 420 dpi is 685x761 dp, which is at least
     * 589 wide and over 411 tall, so the margin is (int) 68.5 = 68.
     */
    public static int getHorizontalMarginValue() {
        float density = getDeviceDensity();
        int deviceWidth = (int) (getDeviceWidth() * density);
        int deviceHeight = (int) (getDeviceHeight() * density);

        if (deviceWidth >= BOUNDS_DEX) {
            return (int) (DEVICE_WIDTH_DEX * deviceWidth);
        }

        if (deviceWidth >= BOUNDS_TABLET) {
            return (int) (DEVICE_WIDTH_TABLET * deviceWidth);
        }

        if (deviceWidth >= BOUNDS_HANDSET && deviceHeight > MIN_HEIGHT) {
            return (int) (DEVICE_WIDTH_HANDSET * deviceWidth);
        }

        return 0;
    }

    public static int getRealDeviceHeight() {
        DisplayMetrics metrics = getRealDisplayMetrics();

        return (metrics != null) ? metrics.heightPixels : 0;
    }

    public static int getRealDeviceWidth() {
        DisplayMetrics metrics = getRealDisplayMetrics();

        return (metrics != null) ? metrics.widthPixels : 0;
    }

    /**
     * Real metrics cover the full display, not just the app's window. A null Display gives null,
     * which both callers turn into 0.
     */
    private static DisplayMetrics getRealDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = AndroidDevice.getInstance().getContext().getDisplay();

        if (display == null) {
            return null;
        }

        display.getRealMetrics(metrics);
        return metrics;
    }

    /**
     * Fills the point with the initial display size reported by SemWindowManager, whatever the
     * current orientation.
     */
    public static Point getRealDisplayPoint() {
        Point point = new Point();
        SemWindowManager wm = SemWindowManager.getInstance();
        wm.getInitialDisplaySize(point);

        return point;
    }

    /**
     * Suffix results: a tablet whose shorter side is 800 px gets "_tablet_small", 1200 gets
     * "_tablet_medium", and 1600 gets plain "_tablet". A fold's large screen gets "_fold",
     * otherwise "_fold_small". Other devices get "_small" for HD, "_large" for WQHD and nothing
     * for FHD. getIdentifier returns 0 when no integer has the built name, so each variant a
     * caller needs must exist.
     */
    private static int getResIdByModel(Resources resources, int id) {
        StringBuilder resName = new StringBuilder(resources.getResourceEntryName(id));

        if (AndroidDevice.getInstance().isTablet()) {
            resName.append(TABLET_SUFFIX);
            // The shorter side is in current-window pixels, so it is the same in both
            // orientations.
            int deviceShorterScreenSize = getDeviceShorterScreenSize();

            if (deviceShorterScreenSize < BOUNDARY_TABLET_PX_SIZE_SMALL) {
                resName.append(SMALL_SUFFIX);
            } else if (deviceShorterScreenSize < BOUNDARY_TABLET_PX_SIZE_MEDIUM) {
                resName.append(MEDIUM_SUFFIX);
            }
            // For large size of tablet, we don't have to append suffix
        } else if (AndroidDevice.getInstance().isFoldDevice()) {
            resName.append(FOLD_SUFFIX);

            if (!AndroidDevice.getInstance().isLargeDisplayOfFoldable()) {
                resName.append(SMALL_SUFFIX);
            }
        } else {
            int displayResolution = getDisplayResolution();
            switch (displayResolution) {
                case RESOLUTION_HD:
                    resName.append(SMALL_SUFFIX);
                    break;
                case RESOLUTION_WQHD:
                    resName.append(LARGE_SUFFIX);
                    break;
                case RESOLUTION_FHD:
                default:
                    break;
            }
        }

        return resources
            .getIdentifier(resName.toString(), TYPE_INTEGER, "com.sec.android.app.torverel");
    }

    /**
     * Only these two ids go through the per-model lookup. Any other id returns 10 without touching
     * resources.
     */
    public static int getTextPixelSize(Context context, int id) {
        int size;
        switch (id) {
            case R.integer.small_birthday_name:
            case R.integer.app_title:
                Resources resources = context.getResources();
                int resIdByModel = getResIdByModel(resources, id);
                size = resources.getInteger(resIdByModel);
                break;
            default:
                size = DEFAULT_TEXT_PX_SIZE;
        }
        return size;
    }

    /**
     * A null context counts as portrait, which makes getDisplayResolution swap width and height.
     */
    public static boolean isLandscape(Context context) {
        if (context == null) {
            return false;
        }

        Configuration configuration = context.getResources().getConfiguration();

        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
            == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * True only in landscape on a phone or on a foldable's front display.
     */
    public static boolean needToDisplayPhoneLandscape(Context context) {
        return isLandscape(context) && (AndroidDevice.getInstance().isPhoneDevice()
            || AndroidDevice.getInstance().isFrontDisplayOfFoldable());
    }

    /**
     * The theme attribute resolves to a dimension resource, and getDimensionPixelOffset truncates
     * it to whole pixels.
     */
    private static int getActionBarHeight(Context context) {
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
        return context.getResources()
            .getDimensionPixelOffset(tv.resourceId);
    }

    /**
     * The base is the width for BASE_WIDTH, otherwise the height, minus the action bar only in
     * portrait. Example: a 2200 px portrait height and a 168 px bar give base 2032, so a 10%
     * fraction returns 203.
     */
    public static int getCalculatedPixelByScreenSize(int id, int baseSize) {
        Context context = AndroidDevice.getInstance().getContext();

        return getFractionByDevice(id,
            (baseSize == BASE_WIDTH) ? DisplayUtils.getDeviceWidth()
                : DisplayUtils.isLandscape(context) ? DisplayUtils.getDeviceHeight()
                    : DisplayUtils.getDeviceHeight() - getActionBarHeight(context));
    }

    public static int getBadgeWidth(Context context, int count) {
        return context.getResources().getDimensionPixelSize(getBadgeWidthResId(count));
    }

    /**
     * Counts up to 9, including zero and negatives, use badge_size. Counts 10 to 99 use the
     * two-digit width, and 100 or more the three-digit width.
     */
    private static int getBadgeWidthResId(int count) {
        if (count > 99) {
            return R.dimen.apps_badge_icon_width_three_number;
        } else if (count > 9) {
            return R.dimen.apps_badge_icon_width_two_number;
        } else {
            return R.dimen.badge_size;
        }
    }

    /**
     * Falls back to DENSITY_DEVICE_STABLE only when neither property key is defined. A defined but
     * non-numeric value is handled by parseDensity.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static int getDensityFromSystemProperties() {
        String density = SemSystemProperties
            .get(DEFAULT_DENSITY_PROPERTY_KEY, INVALID_DENSITY_DEFINITION);

        int densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;

        if (INVALID_DENSITY_DEFINITION.equals(density)) {
            density = SemSystemProperties
                .get(OLD_DEFAULT_DENSITY_PROPERTY_KEY, INVALID_DENSITY_DEFINITION);

            if (INVALID_DENSITY_DEFINITION.equals(density)) {
                KidsLog.i(TAG, "Default density property and Old density property not found. "
                    + "Using DisplayMetrics.DENSITY_DEVICE_STABLE.");

                return densityDpi;
            }
        }

        return parseDensity(density);
    }

    /**
     * A value that is not a decimal integer is logged and replaced by DENSITY_DEVICE_STABLE, so
     * the method never throws on bad input.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static int parseDensity(String density) {
        int densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;

        try {
            densityDpi = Integer.valueOf(density);
        } catch (NumberFormatException e) {
            KidsLog.w(TAG, "An error happened when trying to parse the density. "
                + e.getMessage());
        }

        return densityDpi;
    }

    @SuppressLint("ObsoleteSdkInt")
    public static void setDefaultDensity(Context context) {

        // Only N and later run this, matching the helpers' TargetApi, since DENSITY_DEVICE_STABLE
        // is read there.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            int densityDevice = getDensityFromSystemProperties();

            updateDensity(context, densityDevice);
        }
    }

    /**
     * Writes the dpi into this Resources' own metrics and configuration, then applies both
     * together. A null context does nothing.
     */
    public static void updateDensity(Context context, int dpi) {
        if (context == null) {
            return;
        }

        Resources res = context.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        Configuration config = res.getConfiguration();

        metrics.densityDpi = dpi;
        config.densityDpi = dpi;
        res.updateConfiguration(config, metrics);
    }

    /**
     * Throws ClassCastException unless the view's params are ConstraintLayout params. Reassigning
     * them requests a new layout.
     */
    public static void setConstraintBottomMargin(View view, int bottomMargin) {
        ConstraintLayout.LayoutParams endPelLayoutParams =
            (ConstraintLayout.LayoutParams) view.getLayoutParams();
        endPelLayoutParams.bottomMargin = bottomMargin;
        view.setLayoutParams(endPelLayoutParams);
    }

    /**
     * goneBottomMargin applies only while the view's bottom target is GONE, unlike the normal
     * bottomMargin.
     */
    public static void setConstraintGoneBottomMargin(View view, int goneBottomMargin) {
        ConstraintLayout.LayoutParams endPelLayoutParams =
            (ConstraintLayout.LayoutParams) view.getLayoutParams();
        endPelLayoutParams.goneBottomMargin = goneBottomMargin;
        view.setLayoutParams(endPelLayoutParams);
    }

    public static void setConstraintTopMargin(View view, int topMargin) {
        ConstraintLayout.LayoutParams endPelLayoutParams =
            (ConstraintLayout.LayoutParams) view.getLayoutParams();
        endPelLayoutParams.topMargin = topMargin;
        view.setLayoutParams(endPelLayoutParams);
    }

    public static void setConstraintPercentHeight(Context context, View view,
        int percentHeightId) {
        // Resources.getFloat(int) was added in Q, so older releases keep the layout's own values.
        // A null context does the same.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }

        ConstraintLayout.LayoutParams endPelLayoutParams =
            (ConstraintLayout.LayoutParams) view.getLayoutParams();
        // The float is the share of the parent's height, from 0 to 1, that a match-constraint
        // height takes.
        float percentHeight = context.getResources().getFloat(percentHeightId);
        endPelLayoutParams.matchConstraintPercentHeight =
            percentHeight;
        view.setLayoutParams(endPelLayoutParams);
    }

    public static void setConstraintPercentWidth(Context context, View view, int percentWidthId) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }

        ConstraintLayout.LayoutParams endPelLayoutParams =
            (ConstraintLayout.LayoutParams) view.getLayoutParams();
        // Same rule as the height setter, applied to the match-constraint width share.
        float percentWidth = context.getResources().getFloat(percentWidthId);
        endPelLayoutParams.matchConstraintPercentWidth =
            percentWidth;
        view.setLayoutParams(endPelLayoutParams);
    }

    public static void setGuidelinePercent(Context context, Guideline guideLine, int guideId) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }

        ConstraintLayout.LayoutParams guideLayoutParams =
            (ConstraintLayout.LayoutParams) guideLine.getLayoutParams();

        // guidePercent places the guideline at this share, from 0 to 1, of the parent's size.
        guideLayoutParams.guidePercent = context.getResources().getFloat(guideId);
        guideLine.setLayoutParams(guideLayoutParams);
    }

    /**
     * The margin is computed even when view is null. The params must be MarginLayoutParams.
     */
    public static void setHorizontalMargin(View view) {
        int margin = getHorizontalMarginValue();

        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            ((ViewGroup.MarginLayoutParams) lp).setMargins(margin, 0, margin, 0);
            view.setLayoutParams(lp);
        }
    }

    /**
     * The dim color is drawn over the given drawable itself, which is returned. Outside dark mode
     * the drawable is returned unchanged.
     */
    public static Drawable getDarkModeBackgroundIfNeeded(Drawable drawable) {
        if (DisplayUtils.isDarkMode()) {
            drawable.setColorFilter(
                AndroidDevice.getInstance().getContext().getColor(R.color.background_dim_color),
                PorterDuff.Mode.SRC_OVER);
        }
        return drawable;
    }

    /**
     * Reads an app boolean resource rather than the configuration's uiMode.
     */
    public static boolean isDarkMode() {
        return AndroidDevice.getInstance().getContext().getResources()
            .getBoolean(R.bool.dark_mode);
    }

    /**
     * Disabled buttons are drawn at 40% opacity.
     */
    public static float getButtonAlphaValue(boolean enabled) {
        return enabled ? 1.0f : 0.4f;
    }

}
