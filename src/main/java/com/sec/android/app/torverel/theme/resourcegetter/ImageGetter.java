/*
 * Base class for theme getters. It holds the Resources used to look up entry names and values,
 * plus the theme name, which is taken from resPackageName.
 */
package com.sec.android.app.torverel.theme.resourcegetter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

// 테마에 사용될 이미지를 가져온다.
public abstract class ImageGetter {
    Resources mRes;
    String mThemeName;

    ImageGetter(Resources res, String resPackageName) {
        mRes = res;
        mThemeName = resPackageName;
    }

    public String getThemeName() {
        return mThemeName;
    }
    abstract public Drawable getDrawable(Context context, int resId);
}
