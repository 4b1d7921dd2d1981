package com.sec.android.app.torverel.theme.resourcegetter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.sec.garririo.utils.KidsLog;

// 입력한 resId 를 기반으로 ColorDrawable 을 사용한다.
// drawable 에 할당된 color 값을 사용한다.

// resId -> entry name -> 테마명이 붙은 name -> color resId 의 순서로 검색한다.
public class ColorDrawableGetter extends ImageGetter {
    /**
     * Returns a themed color when the resource entry name plus "_" plus the theme name exists as a
     * color, and otherwise falls back.
     */
    private static final String TAG = ColorDrawableGetter.class.getSimpleName();

    ColorDrawableGetter(Resources res, String resPackageName) {
        super(res, resPackageName);
    }

    /**
     * For "apps_background" with theme "blue" this looks up color "apps_background_blue" in
     * com.sec.android.app.torverel, and yields 0 when no such color exists.
     */
    private int getColorResId(int resId) {
        String idExpression = mRes.getResourceEntryName(resId) + "_" + mThemeName;
        return mRes.getIdentifier(idExpression, "color", "com.sec.android.app.torverel");
    }

    /**
     * Returns 0 when no themed color is found, and callers treat 0 as "no color".
     */
    public int getColor(int resId) {
        int color = 0;
        try {
            color = mRes.getColor(getColorResId(resId), null);
        } catch(Resources.NotFoundException e) {
            KidsLog.w(TAG, "getColor() themeName " + mThemeName);
        }
        return color;
    }

    @Override
    public Drawable getDrawable(Context context, int resId) {
        int colorResId = getColorResId(resId);
        // Without a themed color, the plain drawable comes from the given context.
        if(colorResId == 0) {
            return context.getDrawable(resId);
        } else {
            return new ColorDrawable(mRes.getColor(colorResId, null));
        }
    }
}
