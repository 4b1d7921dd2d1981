/*
 * Loads an app's launcher icon off the main thread and shows it in a list row, sharing the
 * adapter's memory cache keyed by package name. The image view's tag holds the package the row
 * currently shows. On a cache miss the tag is checked before loading, and it is checked again
 * before display, so a row recycled for another app while the task ran never receives the old
 * icon.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;

/**
 * Loads the launcher icon of an application.
 */

class ManageAppsActivity$AllowedAppsListAdapter$ImageAppLoader extends AsyncTask<String, Void, Drawable> {

    private ComponentName mComponentName;

    private ImageView mImage;

    private String mKey;
    
    final ManageAppsActivity$AllowedAppsListAdapter adapter;

    public ManageAppsActivity$AllowedAppsListAdapter$ImageAppLoader(ManageAppsActivity$AllowedAppsListAdapter adapter,
            ComponentName name, ImageView imageView) {

        this.adapter = adapter;
        mComponentName = name;
        mImage = imageView;
    }

    @Override
    protected Drawable doInBackground(String... params) {

        mKey = params[0];
        Drawable icon = adapter.getBitmapFromMemCache(mKey);

        if (icon == null) {

            if (mKey != null && mKey.equals(mImage.getTag())) {

                icon = BaseActivityUtils.loadAppIcon(mComponentName);

                if (icon != null) {

                    adapter.addBitmapToMemoryCache(mKey, icon);
                }
            }
        }

        return icon;
    }

    @Override
    protected void onPostExecute(Drawable bitmap) {
        if (mKey.equals(mImage.getTag())) {
            mImage.setImageDrawable(bitmap);
        }
    }
}
