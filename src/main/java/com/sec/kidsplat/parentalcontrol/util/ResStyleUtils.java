/*
 * Looks up entries of the platform's internal R$styleable class by field name through reflection,
 * behind a lazily created singleton. Both lookups scan the public fields and return the first one
 * whose name matches.
 */
package com.sec.kidsplat.parentalcontrol.util;

import java.lang.reflect.Field;

public class ResStyleUtils {
    private static ResStyleUtils mResStyleUtils = null; 
    
    private ResStyleUtils() {
    }

    public static ResStyleUtils getInstance() {
        // Created on the first call; later calls return the same instance.
        if (mResStyleUtils == null) {
            mResStyleUtils = new ResStyleUtils();
        }
        return mResStyleUtils;
    }

    public int[] getResStyleableIntArray(String StyleAbleName) {
        int mResIntStyle[] = null;
        try {
            // Any failure, such as the class being absent or the field having another type, is
            // swallowed and yields null, as does an unknown name.
            Field[] fields = Class.forName("com.android.internal.R$styleable").getFields();
            for (Field f : fields) {
                if (f.getName().equals(StyleAbleName)) {
                    mResIntStyle = (int[])f.get(null);
                    return mResIntStyle;
                }
            }
        } catch (Throwable t) {
        }
        return mResIntStyle;
    }

    public int getResStyleableInt(String StyleAbleName) {
        int mResIntStyle = 0;
        try {
            Field[] fields = Class.forName("com.android.internal.R$styleable").getFields();
            for (Field f : fields) {
                if (f.getName().equals(StyleAbleName)) {
                    // Here a missing name or any failure yields 0, so a result of 0 cannot be told
                    // apart from a real value of 0.
                    mResIntStyle = (int)f.get(null);
                    return mResIntStyle;
                }
            }
        } catch (Throwable t) {
        }
        return mResIntStyle;
    }
    
}
