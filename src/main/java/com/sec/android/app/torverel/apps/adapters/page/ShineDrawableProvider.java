/*
 * Supplies the shine animation with drawables by alias: three fixed aliases map to drawable
 * resources, each lookup loads a new drawable paired with a null pivot, and an unknown alias
 * yields null.
 */
package com.sec.android.app.torverel.apps.adapters.page;

import android.content.res.Resources;
import androidx.core.content.res.ResourcesCompat;
import android.util.Pair;

import com.samsung.animationengine.core.DrawableProvider;
import com.sec.android.app.torverel.R;

import java.util.HashMap;
import java.util.Map;

final class ShineDrawableProvider implements DrawableProvider {
    /**
     * Keys are alias strings, and values are resource ids stored as Integer and cast back on
     * lookup.
     */
    private Map mAliasMap = new HashMap();
    private Resources mRes;

    ShineDrawableProvider(Resources resources) {
        this.mRes = resources;
        createAliases();
    }

    private void createAliases() {
        mAliasMap.put("star", R.drawable.star);
        mAliasMap.put("star2", R.drawable.star2);
        mAliasMap.put("stars_final_frame", R.drawable.stars_final_frame);
    }

    @Override
    public Pair getDrawableAndPivot(String alias) {
        return mAliasMap.containsKey(alias) ? new Pair<>(ResourcesCompat.getDrawable(mRes, (Integer) mAliasMap.get(alias), null), null) : null;
    }
}
