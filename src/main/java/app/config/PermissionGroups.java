/*
 * Names the permission groups for media access, chosen by API level, and lists the contacts and
 * phone permissions.
 */
package app.config;

import android.os.Build;

public abstract class PermissionGroups {
    /**
     * From API 33 (TIRAMISU), media access is split into visual and aural groups; earlier releases
     * use the single STORAGE group for both.
     */
    public static final String readMediaVisualGroup = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission-group.READ_MEDIA_VISUAL" : "android.permission-group.STORAGE";
    public static final String readMediaAuralGroup = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission-group.READ_MEDIA_AURAL" : "android.permission-group.STORAGE";
    public static final String[] contactsPermissions = new String[]{ "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS" };
    public static final String[] phonePermissions = new String[]{ "android.permission.READ_CONTACTS", "android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE" };
}
