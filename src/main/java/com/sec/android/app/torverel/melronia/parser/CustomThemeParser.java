package com.sec.android.app.torverel.melronia.parser;

import c.a.c.m;

/**
 * Wraps the section read under THEME and tags it with the same key.
 */
public class CustomThemeParser extends B2BJsonParser {

    public CustomThemeParser(m obj) {
        super(obj);
        setCategory(JsonCategory.THEME);

    }
}
