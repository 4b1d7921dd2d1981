/*
 * Loads one installed app's launcher icon in the background for an AllowableAppsAdapter row. The
 * key is the package name that getView set as the ImageView tag. Both the background step and
 * onPostExecute compare it with the current tag, so a row recycled for another app does not
 * receive this icon. Loaded icons are stored in the adapter's shared cache for later rows.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.sec.kidsplat.parentalcontrol.controller.ManageAppsActivity$AppInfo;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;

class ImageAppLoader extends AsyncTask<String, Void, Drawable> {
    final AllowableAppsAdapter adapter;
    private ManageAppsActivity$AppInfo mAppInfo;
    private String mKey;
    private ImageView mImage;

    public ImageAppLoader(AllowableAppsAdapter allowableAppsAdapter, ManageAppsActivity$AppInfo appInfo, ImageView image) {
        this.adapter = allowableAppsAdapter;
        this.mAppInfo = appInfo;
        this.mImage = image;
    }

    protected Drawable doInBackground(String... params) {
        // Package name, the same value getView set as the image tag.
        this.mKey = params[0];
        Drawable drawable = this.adapter.getBitmapFromMemCache(this.mKey);
        // Skip loading when cached or when the view was recycled for another row
        if (drawable != null || this.mKey == null || !this.mKey.equals(this.mImage.getTag())) {
            return drawable;
        }
        drawable = BaseActivityUtils.loadAppIcon(this.mAppInfo.componentName);
        // A failed load returns null without caching, so the next bind of this package tries
        // again.
        if (drawable == null) {
            return drawable;
        }
        this.adapter.addBitmapToMemoryCache(this.mKey, drawable);
        return drawable;
    }

    protected void onPostExecute(Drawable drawable) {
        if (this.mKey.equals(this.mImage.getTag())) {
            this.mImage.setImageDrawable(drawable);
        }
    }
}
