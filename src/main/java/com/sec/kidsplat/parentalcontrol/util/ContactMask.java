/*
 * Maps a mask type to its mask drawable id, returning 0 for any type outside the seven-entry
 * table, NONE included. SELECT_PROFILE and CHOOSE_PROFILE map to the same drawable.
 */
package com.sec.kidsplat.parentalcontrol.util;

public class ContactMask {
    private static final int[] sContactMaskArray = new int[] {
        2130837605,
        2130837670,
        2130837746,
        2130837623,
        2130837689,
        2130837676,
        2130837746
    };

    public static int getMaskResourceId(int contactMask) {
        if (contactMask < 0 || contactMask >= sContactMaskArray.length) {
            return 0;
        }
        return sContactMaskArray[contactMask];
    }
}
