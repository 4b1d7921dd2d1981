/*
 * Turns a list of parsed JSON entries into one data object per category and gives those objects to
 * new setters. The constructor matches each parser's category string against three names and
 * converts its JSON with Gson into CustomTheme, CustomSandBox or CustomHomeAppList. Any other
 * category is ignored. A category missing from the list leaves its field null, and that null is
 * passed to the setter. The update-mode flag reaches only the home-app-list setter.
 */
package com.sec.android.app.torverel.melronia.di;

import com.google.gson.Gson;

import com.sec.android.app.torverel.melronia.data.CustomData;
import com.sec.android.app.torverel.melronia.data.CustomHomeAppList;
import com.sec.android.app.torverel.melronia.data.CustomSandBox;
import com.sec.android.app.torverel.melronia.data.CustomTheme;
import com.sec.android.app.torverel.melronia.parser.B2BJsonParser;
import com.sec.android.app.torverel.melronia.setter.CustomHomeAppListSetter;
import com.sec.android.app.torverel.melronia.setter.CustomSandBoxSetter;
import com.sec.android.app.torverel.melronia.setter.CustomThemeSetter;

import java.util.List;

public class MelroNiaModule {
    private CustomData mThemeData;
    private CustomData mSandBoxData;
    private CustomData mHomeAppListData;
    /**
     * The flag is stored for the home-app-list setter; the theme and sandbox setters never receive
     * it.
     */
    private boolean mIsUpdateMode;

    public MelroNiaModule(List<B2BJsonParser> b2bJsonParsers, boolean isUpdateMode) {
        mIsUpdateMode = isUpdateMode;

        // One Gson instance is used for every parser in the list.
        Gson jsonConverter = new Gson();

        for (B2BJsonParser b2bJsonParser : b2bJsonParsers) {
            // getCategory must not return null, because a Java switch on a null String throws
            // NullPointerException. If two parsers share a category, the later one overwrites the
            // earlier one. For example, two "CustomTheme" entries leave only the second one's
            // data.
            switch (b2bJsonParser.getCategory()) {
                case "CustomTheme":
                    mThemeData = jsonConverter.fromJson(b2bJsonParser.getJsonObject(), CustomTheme.class);
                    break;

                case "CustomSandBox":
                    mSandBoxData = jsonConverter.fromJson(b2bJsonParser.getJsonObject(), CustomSandBox.class);
                    break;

                case "CustomHomeAppList":
                    mHomeAppListData = jsonConverter.fromJson(b2bJsonParser.getJsonObject(), CustomHomeAppList.class);
                    break;
            }
        }
    }

    /**
     * Each call returns a new setter, but every setter refers to the same parsed theme object,
     * which may be null.
     */
    CustomThemeSetter provideCustomThemeSetter() {
        return new CustomThemeSetter(mThemeData);
    }

    CustomSandBoxSetter provideCustomSandBoxSetter() {
        return new CustomSandBoxSetter(mSandBoxData);
    }

    CustomHomeAppListSetter provideCustomHomeAppListSetter() {
        // Only the home-app-list setter also receives the update-mode flag passed to the
        // constructor.
        return new CustomHomeAppListSetter(mHomeAppListData, mIsUpdateMode);
    }
}
