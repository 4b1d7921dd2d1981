/*
 * Wraps the theme section of the custom data JSON and tags it with that category.
 */
package com.sec.android.app.torverel.melronia.parser;

import com.google.gson.JsonObject;

public class CustomThemeParser extends B2BJsonParser {

    public CustomThemeParser(JsonObject obj) {
        super(obj);
        setCategory(JsonCategory.THEME);

    }
}
