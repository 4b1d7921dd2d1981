package com.sec.android.app.torverel.melronia.parser;

import c.a.c.m;

/**
 * Wraps the section read under SAND_BOX and tags it with the same key.
 */
public class CustomSandBoxParser extends B2BJsonParser {
    public CustomSandBoxParser(m obj) {
        super(obj);
        setCategory(JsonCategory.SAND_BOX);
    }
}
