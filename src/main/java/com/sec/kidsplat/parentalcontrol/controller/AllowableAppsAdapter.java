/*
 * Binds ManageAppsActivity$AppInfo rows for both lists of AllowAppsActivity, drawing an icon, a
 * label and a checkbox whose state comes from the activity's mListDBApps. Entries without a
 * component, or in the suggested package set, get bundled drawables chosen by package name. Other
 * entries get their icons from ImageAppLoader through an LruCache stored on the activity, so both
 * adapters share it. setChecked is the single toggle for a selection and keeps mNoSelected in step
 * with mListDBApps.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.collection.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.kidsplat.parentalcontrol.controller.ManageAppsActivity$AppInfo;
import com.sec.kidsplat.parentalcontrol.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import com.sec.kidsplat.parentalcontrol.R;

public class AllowableAppsAdapter extends ArrayAdapter {
    final AllowAppsActivity activity;
    Context context;
    LayoutInflater layoutInflater;
    /**
     * The same ArrayList is handed to ArrayAdapter, so what setListApps puts here is what the list
     * shows.
     */
    ArrayList listApps;
    int viewId;

    public AllowableAppsAdapter(AllowAppsActivity allowAppsActivity, Context context, int viewId, ArrayList listApps) {
        super(context, viewId, listApps);
        this.activity = allowAppsActivity;
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.viewId = viewId;
        this.listApps = listApps;
        // Each new adapter replaces the activity's cache, sized by ImageLoader.calculateCacheSize
        // with a factor of 0.2.
        allowAppsActivity.mMemoryCache = new LruCache(ImageLoader.calculateCacheSize(0.2f));
    }

    public void addBitmapToMemoryCache(String key, Drawable bitmap) {
        // An entry already cached under the key is kept rather than replaced.
        if (getBitmapFromMemCache(key) == null) {
            this.activity.mMemoryCache.put(key, bitmap);
        }
    }

    // Only empties the icon cache; the app list itself is left as it is
    public void clear() {
        this.activity.mMemoryCache.evictAll();
    }

    public Drawable getBitmapFromMemCache(String key) {
        // A missing cache or a null key reads as a miss, and ImageAppLoader then loads the icon
        // itself.
        if (this.activity.mMemoryCache == null || key == null) {
            return null;
        }
        return (Drawable) this.activity.mMemoryCache.get(key);
    }

    /**
     * Recycled rows keep their AppItemHolder in the view tag, so children are looked up only when
     * a row is first inflated.
     */
    public View getView(int position, View itemView, ViewGroup group) {
        AppItemHolder viewHolder;
        if (itemView == null) {
            itemView = this.layoutInflater.inflate(this.viewId, group, false);

            ImageView appIcon = itemView.findViewById(R.id.appicon);
            TextView appName = itemView.findViewById(R.id.appname);
            CheckBox appSelect = itemView.findViewById(R.id.appselect);

            viewHolder = new AppItemHolder(this, appIcon, appName, appSelect);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (AppItemHolder) itemView.getTag();
        }
        ManageAppsActivity$AppInfo appInfo = (ManageAppsActivity$AppInfo) this.listApps.get(position);
        // Icons are keyed by package name. The same key is set as the ImageView tag so a loader
        // can tell when the row was rebound.
        String key = appInfo.packageName;
        viewHolder.appIcon.setTag(key);
        // Suggested stub apps use bundled icons, installed apps load theirs asynchronously
        if (appInfo.componentName == null || ManageAppsActivity.mHidable_stub_apps_package.contains(appInfo.packageName)) {
            Drawable icon = null;
            switch (appInfo.packageName) {
                case "mobi.abcmouse.samsung":
                    icon = this.activity.getResources().getDrawable(R.drawable.app_abcmouse_badge_square_mm, this.activity.getTheme());
                    break;
                case "com.clearchannel.iheartkids":
                    icon = this.activity.getResources().getDrawable(R.drawable.app_iheart_icon_square_mm, this.activity.getTheme());
                    break;
                case "com.lego.common.legolife":
                    icon = this.activity.getResources().getDrawable(R.drawable.app_legoideas_square_mm, this.activity.getTheme());
                    break;
                case "org.pbskids.video.kidscontrol":
                    icon = this.activity.getResources().getDrawable(R.drawable.app_pbskids, this.activity.getTheme());
                    break;
                case "com.tocaboca.tocahairsalon3":
                    icon = this.activity.getResources().getDrawable(R.drawable.app_makeupsu_square_mm, this.activity.getTheme());
                    break;
                case "se.filimundus.briorailway.galaxy":
                    icon = this.activity.getResources().getDrawable(R.drawable.app_briorailway_square_mm, this.activity.getTheme());
                    break;
            }
            if (icon != null) {
                viewHolder.appIcon.setImageDrawable(icon);
            }
        } else {
            new ImageAppLoader(this, appInfo, viewHolder.appIcon).execute(new String[]{key});
        }
        viewHolder.appName.setText(appInfo.appName.toString());
        // Checked state is read from mListDBApps rather than the ListView, so recycled rows show
        // the right state.
        viewHolder.appSelect.setChecked(this.activity.mListDBApps.containsKey(appInfo.packageName));
        // The spoken description is the label, the checkbox word and the selected or not-selected
        // text, joined with commas.
        itemView.setContentDescription(new StringBuilder().append(viewHolder.appName.getText()).append(", ").append(this.activity.mContext.getResources().getString(R.string.checkbox)).append(", ").append(this.activity.mContext.getResources().getString(viewHolder.appSelect.isChecked() ? R.string.selected : R.string.not_selected)).toString());
        itemView.setBackgroundColor(this.activity.getColor(viewHolder.appSelect.isChecked() ? R.color.item_selection_color : R.color.green_color));
        return itemView;
    }

    /**
     * Toggles the package: if it is already selected, it is removed and false is returned;
     * otherwise it is stored with className and true is returned, with mNoSelected moved by one
     * each way. Callers that mean to set a state, not flip it, must call this only for rows whose
     * state differs.
     */
    public boolean setChecked(String node_Name, String className) {
        if (this.activity.mListDBApps.containsKey(node_Name)) {
            this.activity.mListDBApps.remove(node_Name);
            AllowAppsActivity allowAppsActivity = this.activity;
            allowAppsActivity.mNoSelected--;
            return false;
        }
        this.activity.mListDBApps.put(node_Name, className);
        AllowAppsActivity allowAppsActivity = this.activity;
        allowAppsActivity.mNoSelected++;
        return true;
    }

    /**
     * Fills listApps directly, since this class's clear() only empties the icon cache and would
     * leave the old rows in place.
     */
    public void setListApps(List list) {
        this.listApps.clear();
        this.listApps.addAll(list);
        notifyDataSetChanged();
    }
}
