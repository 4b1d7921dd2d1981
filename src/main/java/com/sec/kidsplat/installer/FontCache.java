/*
 * Keeps Typeface objects per family name and style in a static table, so repeated lookups return
 * the same instance.
 */
package com.sec.kidsplat.installer;

import android.graphics.Typeface;

import java.util.Hashtable;

public class FontCache {
    private static Hashtable fontCache = new Hashtable();
    private static final String STR_UNKNOWN_TYPEFACE = "Unknown `typeface` attribute value ";

    public static Typeface get(String name, int style) {
        // Key example: "sans-serif" with Typeface.BOLD (1) gives "sans-serif/1".
        String fullName = name + "/" + style;
        Typeface tf = (Typeface)fontCache.get(fullName);
        if(tf == null) {
            try {
                tf = Typeface.create(name, style);
            } catch (IllegalArgumentException e3) {
                throw new IllegalArgumentException(STR_UNKNOWN_TYPEFACE + name);
            }

            fontCache.put(fullName, tf);
        }

        return tf;
    }
}
