package com.sec.android.app.torverel.common.keybox;

/**
 * Class to integrate the notifications of the application.
 */
public class NotificationBox {
    public static final String KIDS_CHANNEL_ID = "kids_home";

    /**
     * These IDs must stay distinct. Posting one notification under the other's ID would replace
     * it.
     */
    public static final int KIDS_NOTIFICATION_ID = 536373;
    public static final int KIDS_SLEEP_NOTIFICATION_ID = 536374;
}
