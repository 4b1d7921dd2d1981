/*
 * Schema version numbers that Update.checkUpdateAvailable compares to choose a migration step.
 */
package com.sec.kidsplat.media.provider.update;

public class UpdateConstants {
    public static final int VERSION_0 = 0;
    public static final int VERSION_1 = 1;
    public static final int VERSION_2 = 2;
}
