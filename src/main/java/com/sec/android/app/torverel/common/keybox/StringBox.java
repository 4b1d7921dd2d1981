/*
 * Holds short string fragments used to build text, query clauses and URIs, so the same separators
 * are spelled the same way everywhere.
 */
package com.sec.android.app.torverel.common.keybox;

/**
 * Class to integrate common string constants.
 */
public class StringBox {
    public static final String STRING_EMPTY = "";
    public static final String STRING_EMPTY_WORD = "empty";
    public static final String STRING_SPACE = " ";
    public static final String STRING_AT_SIGN = "@";
    public static final String SEMICOLON = ";";
    public static final String COMMA = ",";
    public static final String COMMA_BLANK = ", ";
    /**
     * The spaces on both sides let clauses be joined directly: "a=?" + AND + "b=?" gives "a=? AND
     * b=?".
     */
    public static final String AND = " AND ";
    public static final String OR = " OR ";
    public static final String BAR_BLANK = " - ";
    public static final String COLON = ":";
    /**
     * Appended to a column name to form a placeholder clause: "name" + WHERE gives "name=?".
     */
    public static final String WHERE = "=?";
    public static final String ONE_BLANK = "1 ";
    public static final String FALSE = "false";
    public static final String TRUE = "true";
    public static final String NULL = "null";
    public static final String UNDERSCORE = "_";
    public static final String DOT = ".";
    /**
     * Prefix for a package URI string, giving "package:" followed by the package name.
     */
    public static final String PACKAGE_URI = "package:";
    public static final String SLASH = "/";
    public static final String VERTICAL_LINE = " | ";
    public static final String SLASH_BLANK = " / ";
    public static final String EXCLAMATION = "!";
    public static final String ADD = "add";
    public static final String NEW_LINE = "\n";
}
