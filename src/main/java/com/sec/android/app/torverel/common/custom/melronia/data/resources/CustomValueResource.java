/*
 * Holds string values by key; putting an existing key replaces its value.
 */
package com.sec.android.app.torverel.common.custom.melronia.data.resources;

import java.util.HashMap;

/**
 * 값 리소스 - (key,value) wrapper
 */
public class CustomValueResource {
    public HashMap<String, String> Map = new HashMap<String, String>();
}
