/*
 * Base holder for one top-level section of the custom data JSON: it keeps that section's object
 * and a category string that each subclass sets in its constructor.
 */
package com.sec.android.app.torverel.melronia.parser;

import androidx.annotation.StringDef;

import com.google.gson.JsonObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class B2BJsonParser {
    /**
     * Source-only StringDef lets lint limit category arguments to these three values, which are
     * also the top-level keys the factory looks up.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef(value = {
            JsonCategory.THEME,
            JsonCategory.SAND_BOX,
            JsonCategory.CUSTOM_HOME_APP_LIST
    })
    public @interface JsonCategory {
        String THEME = "CustomTheme";
        String SAND_BOX = "CustomSandBox";
        String CUSTOM_HOME_APP_LIST = "CustomHomeAppList";
    }

    private JsonObject mJsonObj;
    private String mCategory;

    public B2BJsonParser(JsonObject obj) {
        this.mJsonObj = obj;
    }

    public String getCategory() {
        return mCategory;
    }

    public JsonObject getJsonObject() {
        return mJsonObj;
    }

    protected void setCategory(String category) {
        this.mCategory = category;
    }
}
