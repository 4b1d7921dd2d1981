/*
 * Defines five distinct int codes, 1 through 5, naming dialog kinds so callers can tell them apart
 * by value.
 */
package com.sec.android.app.torverel.common.keybox;

public class DialogTypeBox {
    public static final int CALL_CHECK = 1;
    public static final int BATTERY_CHECK = 2;
    public static final int KEYBOARD_CHECK_AT_STARTUP = 3;
    public static final int DISK_FULL = 4;
    public static final int DEX_MODE_RUNNING = 5;
}
