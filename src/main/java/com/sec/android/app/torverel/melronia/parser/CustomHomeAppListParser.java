/*
 * Wraps the home app list section of the custom data JSON and tags it with that category.
 */
package com.sec.android.app.torverel.melronia.parser;

import com.google.gson.JsonObject;

public class CustomHomeAppListParser extends B2BJsonParser {
    public CustomHomeAppListParser(JsonObject obj) {
        super(obj);
        setCategory(JsonCategory.CUSTOM_HOME_APP_LIST);
    }
}
