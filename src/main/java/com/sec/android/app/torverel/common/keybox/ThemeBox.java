/*
 * Maps stored theme keys to enum constants, each carrying a @Type flag and a string resource for
 * its label. getTheme turns a saved key back into a constant and falls back to DEFAULT.
 */
package com.sec.android.app.torverel.common.keybox;

import androidx.annotation.IntDef;
import androidx.annotation.StringRes;

import com.sec.android.app.torverel.R;

public enum ThemeBox {
    DEFAULT("default", Type.NONE, R.string.edit_app_menu_theme_default),
    COLOR1("color1", Type.COLOR, R.string.edit_app_menu_theme_red),
    COLOR2("color2", Type.COLOR, R.string.edit_app_menu_theme_orange),
    COLOR3("color3", Type.COLOR, R.string.edit_app_menu_theme_magenta),
    COLOR4("color4", Type.COLOR, R.string.edit_app_menu_theme_cyan),
    COLOR5("color5", Type.COLOR, R.string.edit_app_menu_theme_blue),
    /**
     * CUSTOM has the same NONE type and label resource as DEFAULT, so only its key tells the two
     * apart.
     */
    CUSTOM("custom", Type.NONE, R.string.edit_app_menu_theme_default);

    private int mType;
    private String mThemeName;
    private int mStringId;

    ThemeBox(String keyName, @Type int type, @StringRes int stringId) {
        mThemeName = keyName;
        mType = type;
        mStringId = stringId;
    }

    @Type
    public int getType() {
        return mType;
    }

    @StringRes
    public int getStringId() {
        return mStringId;
    }

    public String getThemeName() {
        return mThemeName;
    }

    @IntDef(value = {Type.NONE, Type.COLOR})
    public @interface Type {
        int NONE = 1;
        int COLOR = 2;
    }

    /**
     * Matching is exact and case-sensitive on the key. For example, "color1" gives COLOR1, while
     * "Color1", an unknown key or null all give DEFAULT.
     */
    public static ThemeBox getTheme(String themeName) {
        if (themeName != null) {
            for (ThemeBox theme : ThemeBox.values()) {
                if (themeName.equals(theme.mThemeName)) {
                    return theme;
                }
            }
        }
        return DEFAULT;
    }
}
