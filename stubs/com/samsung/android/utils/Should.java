// Stand-in for the vendor's argument-check utility: each check throws IllegalArgumentException
// with the given message when it fails.
package com.samsung.android.utils;

public final class Should {
    private Should() {
    }

    public static void beNotNull(Object value, String message) {
        beTrue(value != null, message);
    }

    public static void beTrue(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void beFalse(boolean condition, String message) {
        beTrue(!condition, message);
    }

    public static void beLarger(long value, long bound, String message) {
        beTrue(value > bound, message);
    }

    public static void beNotLarger(long value, long bound, String message) {
        beTrue(value <= bound, message);
    }

    public static void beEqual(long value, long expected, String message) {
        beTrue(value == expected, message);
    }

    public static void beNotEqual(long value, long other, String message) {
        beTrue(value != other, message);
    }
}
