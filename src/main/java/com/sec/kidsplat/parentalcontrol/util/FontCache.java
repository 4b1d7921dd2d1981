/*
 * Caches Typeface objects in a static Hashtable, keyed by name and style, so each pair is created
 * once and then reused.
 */
package com.sec.kidsplat.parentalcontrol.util;

import android.graphics.Typeface;

import java.util.Hashtable;

public class FontCache {
    private static Hashtable<String, Typeface> fontCache = new Hashtable<String, Typeface>();
    private static final String STR_UNKNOWN_TYPEFACE = "Unknown `typeface` attribute value ";

    /**
     *
     * @param name Font name
     * @param style Style(BOLD, ITALIC, BOLD_ITALIC, NORMAL)
     * @return Typeface
     */
    public static Typeface get(String name, int style) {
        // The key joins name and style, so "sans-serif" with style 1 gives "sans-serif/1".
        String key = new StringBuilder().append(name).append("/").append(style).toString();
        Typeface tf = fontCache.get(key);
        if (tf == null) {
            try {
                tf = Typeface.create(name, style);
            } catch (IllegalArgumentException e) {
                // A failed creation is not cached, and the rethrown exception names the font but
                // drops the original cause.
                throw new IllegalArgumentException(STR_UNKNOWN_TYPEFACE + name);
            }
            fontCache.put(key, tf);
        }
        return tf;
    }
}
