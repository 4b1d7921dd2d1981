/*
 * Holds the string "false" as a shared app-info constant; instances carry no state.
 */
package com.sec.garririo.utils;

public class CustomConstant {
    // app info
    public static final String REMOVABLE_FALSE = "false";

    public CustomConstant() {
    }
}
