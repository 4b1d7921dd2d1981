/*
 * Exposes the BaseColumns row-id and row-count column names through static getters.
 */
package com.sec.garririo.data;

import android.provider.BaseColumns;

public class BaseEntry implements BaseColumns {
    public static String get_ID() {
        return _ID;
    }

    public static String get_Count() {
        return _COUNT;
    }
}
