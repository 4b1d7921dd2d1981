/*
 * Wraps the sandbox section of the custom data JSON and tags it with that category.
 */
package com.sec.android.app.torverel.melronia.parser;

import com.google.gson.JsonObject;

public class CustomSandBoxParser extends B2BJsonParser {
    public CustomSandBoxParser(JsonObject obj) {
        super(obj);
        setCategory(JsonCategory.SAND_BOX);
    }
}
