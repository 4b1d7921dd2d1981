package com.sec.kidsplat.media.provider.contract;

/**
 * These strings are matched by other components. Changing a value breaks any sender or receiver
 * still using the old one.
 */
public class ExternalsContract {

    /**
     * Intent action for Platform Started.
     */

    public static final String PLATFORM_STARTED = "com.sec.kidsplat.intent.action.PLATFORM_STARTED";

    /**
     * Kids ID for Local use.
     */
    public static final String KID_ID = "kids_id";
    /**
     * Kids username for Local.
     */
    public static final String KID_USER_NAME = "kids_user_name";
    public static final String KIDS_RESET_ACTION = "com.sec.kidsplat.parentalcontrol.intent.action.KIDS_RESET";

    public static final String KEEP_UCC = "keep_user_created_contents";

}
