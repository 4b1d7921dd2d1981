/*
 * Layout constants for the app grid. The column count and the apps-per-page count are chosen once,
 * when the class loads, from AndroidDevice's tablet check. A phone gets 3 columns and 9 apps per
 * page, which is three full rows. A tablet gets 5 columns and 10 apps per page, which is two full
 * rows.
 */
package com.sec.android.app.torverel.common.utils;

import com.sec.garririo.device.concrete.AndroidDevice;

public class AppConstant {

    private static final int GRID_COLUMNS_NUM_FOR_PHONE = 3;
    private static final int GRID_COLUMNS_NUM_FOR_TABLET = 5;

    public static final int GRID_COLUMNS_NUM = AndroidDevice.getInstance().isTablet() ?
            GRID_COLUMNS_NUM_FOR_TABLET : GRID_COLUMNS_NUM_FOR_PHONE;

    private static final int APPS_COUNT_PER_PAGE_FOR_PHONE = 9;
    private static final int APPS_COUNT_PER_PAGE_FOR_TABLET = 10;

    public static final int APPS_COUNT_PER_PAGE = AndroidDevice.getInstance().isTablet() ?
            APPS_COUNT_PER_PAGE_FOR_TABLET : APPS_COUNT_PER_PAGE_FOR_PHONE;

    // Below const values are to add apps to hotseat but not to
    // the real pages
    public static final int PAGE_HOTSEAT = -99;
    public static final int DEFAULT_POSITION = 0;

    public static final int INVALID_VALUE = -1;
    public static final int EMPTY_PAGE_INDEX = -100;
    public static final int CELL_STUB = -1;
    public static final int CELL_UNPACK = 1;
}
