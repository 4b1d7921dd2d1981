/*
 * Static resource lookups. getColor, getDimension, getDimensionPixelSize and getString do not
 * throw when the context is null, when it has no Resources, or when the id is missing; they log
 * the problem and return a fallback value instead. getDrawable and getResourceId have no such
 * guards, and getDrawable resolves its name through getResourceId. isLayoutRtl reads a view's
 * layout direction and checks the API level first.
 */
package com.sec.kidsplat.parentalcontrol.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import com.sec.garririo.utils.KidsLog;

public final class ResourceUtils {
    private static final String TAG = ResourceUtils.class.getSimpleName();

    /**
     * Fallback returned by getDimensionPixelSize when the lookup fails, so callers can tell a
     * failure apart from a real size of 0.
     */
    public static final int INVALID_DIMENSION_VALUE = -10_000;

    private ResourceUtils() {
    }

    public static int getColor(final Context context, final int colorId) {
        // A failed lookup returns 0, which is the same value as a fully transparent color, so
        // callers cannot tell the two apart.
        int color = 0;
        if (context != null) {
            final Resources resources = context.getResources();
            if (resources != null) {
                try {
                    color = resources.getColor(colorId);
                } catch (Resources.NotFoundException e) {
                    KidsLog.e(TAG, "Error getting color from resources. " + "Color Id: " + colorId, e);
                }
            } else {
                KidsLog.e(TAG, "Error getting color from resources. Resources instance is null. " + "Color Id: " + colorId);
            }
        } else {
            KidsLog.e(TAG, "Error getting color from resources. Context instance is null. " + "Color Id: " + colorId);
        }
        return color;
    }

    public static float getDimension(final Context context, final int resourceId) {
        // As with getColor, a failure returns 0F, which is the same value as a real zero
        // dimension.
        float result = 0F;
        if (context != null) {
            final Resources resources = context.getResources();
            if (resources != null) {
                try {
                    result = resources.getDimension(resourceId);
                } catch (Resources.NotFoundException e) {
                    KidsLog.e(TAG, "Error getting dimension from resources. " + "Dimension Id: " + resourceId, e);
                }
            } else {
                KidsLog.e(TAG, "Error getting dimension from resources. Resources instance is null." + " Dimension Id: " + resourceId);
            }
        } else {
            KidsLog.e(TAG, "Error getting dimension from resources. Context instance is null." + " Dimension Id: " + resourceId);
        }
        return result;
    }

    public static int getDimensionPixelSize(final Context context, final int resourceId) {
        // Unlike getDimension, this starts from INVALID_DIMENSION_VALUE, so a failed lookup
        // returns -10000 rather than 0.
        int result = INVALID_DIMENSION_VALUE;
        if (context != null) {
            final Resources resources = context.getResources();
            if (resources != null) {
                try {
                    result = resources.getDimensionPixelSize(resourceId);
                } catch (Resources.NotFoundException e) {
                    KidsLog.e(TAG, "Error getting dimension from resources. " + "Dimension Id: " + resourceId, e);
                }
            } else {
                KidsLog.e(TAG, "Error getting dimension from resources. Resources instance is null." + " Dimension Id: " + resourceId);
            }
        } else {
            KidsLog.e(TAG, "Error getting dimension from resources. Context instance is null." + " Dimension Id: " + resourceId);
        }
        return result;
    }

    /**
     * There is no null check, so a null context throws. An unknown name gets id 0 from
     * getIdentifier, and getDrawable(0) throws Resources.NotFoundException.
     */
    public static Drawable getDrawable(String drawableName, Context context) {
        return context.getResources().getDrawable(getResourceId(drawableName, "drawable", context));
    }

    /**
     * Resolves a resource id at runtime from its name and type within the app's own package;
     * getIdentifier returns 0 when nothing matches.
     */
    public static int getResourceId(String name, String type, Context context) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(final int stringId, final Context context) {
        // Returns null on any failure, so callers must handle a null string.
        String resultString = null;
        if (context != null) {
            final Resources resources = context.getResources();
            if (resources != null) {
                try {
                    resultString = resources.getString(stringId);
                } catch (Resources.NotFoundException e) {
                    KidsLog.e(TAG, "Error getting string from resources. " + "String Id: " + stringId, e);
                }
            } else {
                KidsLog.e(TAG, "Error getting string from resources. Resources instance is null." + " String Id: " + stringId);
            }
        } else {
            KidsLog.e(TAG, "Error getting string from resources. Context instance is null." + " String Id: " + stringId);
        }
        return resultString;
    }

    public static boolean isLayoutRtl(View view) {
        // Below API 17 this always returns false. LAYOUT_DIRECTION_RTL is 1, so an RTL view gives
        // 1 & 1 != 0, which is true, and an LTR view (0) gives false.
        if ((android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                && ((view.getLayoutDirection() & View.LAYOUT_DIRECTION_RTL) != 0)) {
            return true;
        }
        return false;
    }
}
