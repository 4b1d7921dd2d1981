/*
 * Builds a fixed table from small integer ids to property name strings, filled once in the static
 * initializer when the class loads. Id 0 maps to "_all", and ids 1 through 24 map to names in
 * alphabetical order.
 */
package app.databinding;

import android.util.SparseArray;

public abstract class BindingIds {
    public static final SparseArray PROPERTY_NAMES;

    static {
        // The capacity of 25 matches the 25 ids, 0 through 24, put below.
        SparseArray sparseArray = new SparseArray(25);
        PROPERTY_NAMES = sparseArray;
        // The keys go in ascending order, so each put adds after the last key. A lookup with an id
        // outside 0 to 24 finds no entry.
        sparseArray.put(0, "_all");
        sparseArray.put(1, "appList");
        sparseArray.put(2, "appModel");
        sparseArray.put(3, "appName");
        sparseArray.put(4, "bedTime");
        sparseArray.put(5, "data");
        sparseArray.put(6, "dayOfWeek");
        sparseArray.put(7, "dayOfWeekChangeListener");
        sparseArray.put(8, "friend");
        sparseArray.put(9, "iconResourceId");
        sparseArray.put(10, "isAfterSOs");
        sparseArray.put(11, "isEveryday");
        sparseArray.put(12, "isPackageExist");
        sparseArray.put(13, "isTitleBeside");
        sparseArray.put(14, "item");
        sparseArray.put(15, "landscapeMode");
        sparseArray.put(16, "screenTimeData");
        sparseArray.put(17, "sensitivePermissionVisibility");
        sparseArray.put(18, "status");
        sparseArray.put(19, "time");
        sparseArray.put(20, "title");
        sparseArray.put(21, "titleColor");
        sparseArray.put(22, "titleText");
        sparseArray.put(23, "useScreenTime");
        sparseArray.put(24, "vm");
    }
}
