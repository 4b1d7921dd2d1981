/*
 * Looks up resource ids by name in the framework's own "android" package through the system
 * Resources; getIdentifier returns 0 when no such resource exists.
 */
package com.sec.kidsplat.parentalcontrol.common.res;

import android.content.res.Resources;

public class SystemRes {

    private static final String INTERNAL_PACKAGE_NAME = "android";
    private static final String DEF_TYPE_STRING = "string";

    public static int getStringResId(String resName) {
        return getDefTypeId(resName, DEF_TYPE_STRING);
    }

    public static int getDefTypeId(String resName, String defType) {
        Resources resources = Resources.getSystem();
        return resources.getIdentifier(resName, defType, INTERNAL_PACKAGE_NAME);
    }

}
