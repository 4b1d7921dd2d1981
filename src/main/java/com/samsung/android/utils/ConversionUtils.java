/*
 * Converts between booleans and ints, where any nonzero int counts as true.
 */
package com.samsung.android.utils;

public class ConversionUtils {

    public static int convertBoolToInt(boolean flag) {
        return flag ? 1 : 0;
    }

    public static boolean convertIntToBool(int value) {
        return (value == 0) ? false : true;
    }
}
