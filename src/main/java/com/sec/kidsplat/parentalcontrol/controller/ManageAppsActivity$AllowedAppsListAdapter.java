package com.sec.kidsplat.parentalcontrol.controller;

import android.content.ComponentName;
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

import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.kidsplat.parentalcontrol.util.ImageLoader;

/**
 * <p>
 * Adapter responsible for populating allowed apps for a user in the view.
 * </p>
 */
public class ManageAppsActivity$AllowedAppsListAdapter extends ArrayAdapter {

    LayoutInflater mInflater;

    Context mContext;

    int mResId;

    final ManageAppsActivity activity;

    /**
     * Constructor.
     */
    public ManageAppsActivity$AllowedAppsListAdapter(final ManageAppsActivity activity, Context context,
            final int resourceId) {
        // Backed by activity.mAllowedApps, so getCount and position lookups follow that list.
        super(context, resourceId, activity.mAllowedApps);

        this.activity = activity;

        mInflater = LayoutInflater.from(context);
        mContext = context;
        mResId = resourceId;

        // Each new adapter replaces the activity's mMemoryCache.
        activity.mMemoryCache = new LruCache(ImageLoader.calculateCacheSize(0.2f));
    }

    /**
     * Add images to the memory cache.
     *
     * @param key
     * @param drawable
     */
    public void addBitmapToMemoryCache(String key, Drawable drawable) {

        // Stores only when the key has no entry, so the first icon cached for a package is kept.
        if (getBitmapFromMemCache(key) == null) {

            activity.mMemoryCache.put(key, drawable);
        }
    }

    @Override
    public void clear() {

        // Only mMemoryCache is acted on here; mAllowedApps is left as it is.
        activity.mMemoryCache.evictAll();
    }

    /**
     * Retrieve image from the cache.
     *
     * @param key
     * @return the cached drawable, or null
     */
    public Drawable getBitmapFromMemCache(String key) {

        // Returns null when the cache is not yet created or the key is null.
        if (activity.mMemoryCache != null && key != null) {

            return (Drawable) activity.mMemoryCache.get(key);

        } else {

            return null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (activity.mAllowedApps.size() <= 0) {

            view = null;

        } else {
            ImageView imageView;
            TextView textView;
            CheckBox checkView;
            View divider;
            ManageAppsActivity$AllowedAppsListAdapter$Holder holder;

            // Check if an existing view is being reused, otherwise inflate the view
            if (view == null) {

                view = mInflater.inflate(mResId, parent, false);

                // Create a holder object for the view being inflated
                imageView = (ImageView) view.findViewById(R.id.app_icon_view);
                textView = (TextView) view.findViewById(R.id.app_name_text_view);
                checkView = (CheckBox) view.findViewById(R.id.check_allowed);
                divider = view.findViewById(R.id.divider);

                holder = new ManageAppsActivity$AllowedAppsListAdapter$Holder(this, imageView, textView,
                        divider, checkView);

                view.setTag(holder);

            } else {

                holder = (ManageAppsActivity$AllowedAppsListAdapter$Holder) view.getTag();
            }

            /*
             * Get the application information from the adapter.
             */
            ManageAppsActivity$AppInfo info = (ManageAppsActivity$AppInfo) activity.mAllowedApps.get(position);

            // Set the application name
            holder.appName.setText(info.appName);

            holder.appName.setContentDescription(info.appName);

            // Get component name
            ComponentName componentName = info.componentName;

            // Get application icon
            String packageName = info.packageName;
            holder.setPackageName(packageName);
            // The tag lets ImageAppLoader detect that this view was reused for another app
            // before loading finished.
            holder.appIcon.setTag(packageName);
            // A null component marks a stub app that is not installed. Its icon comes from
            // getStubAppIcon, and no loader runs.
            if (componentName == null) {
                Drawable stuIcon = BaseActivityUtils
                        .getStubAppIcon(packageName);
                if (stuIcon != null) {

                    holder.appIcon.setImageDrawable(stuIcon);

                }
            } else {
                Drawable icon = getBitmapFromMemCache(packageName);

                if (icon == null) {

                    ManageAppsActivity$AllowedAppsListAdapter$ImageAppLoader loader =
                            new ManageAppsActivity$AllowedAppsListAdapter$ImageAppLoader(this,
                            info.componentName, holder.appIcon);

                    loader.execute(packageName);

                } else {

                    holder.appIcon.setImageDrawable(icon);
                }
            }

            // Set the view as selectable if an action mode is active
            if (activity.mActionMode != null) {
                
                holder.divider.setVisibility(View.VISIBLE);
                holder.checkView.setVisibility(View.VISIBLE);
                holder.checkView.setChecked(activity.mListView.isItemChecked(position));
                // The spoken description adds selection-mode text and the checked state taken from
                // mListAppsDbSub.
                holder.appName.setContentDescription(holder.appName.getText() + ", "
                        + mContext.getResources().getString(R.string.action_mode_assistive_string_01) + ", "
                        + mContext.getResources().getString((activity.mAdapter.isChecked(packageName)) ? R.string.action_mode_assistive_string_02 : R.string.action_mode_assistive_string_details_01));
                view.setBackgroundColor(mContext.getColor(
                        (holder.checkView.isChecked()) ? R.color.tw_list_item_checked_holo_light_kids :
                            R.color.tw_list_background_holo_light_kids));

            } else {
                
                holder.checkView.setChecked(false);
                holder.checkView.setVisibility(View.GONE);
                view.setBackgroundColor(mContext.getColor(R.color.tw_list_background_holo_light_kids));
            }
        }

        return view;
    }

    /**
     * Checks if an application is flagged as selected from the list
     *
     * @param key
     * @return true if the application is selected
     */
    public boolean isChecked(String key) {

        // Selection is tracked by package name in mListAppsDbSub.
        return activity.mListAppsDbSub.containsKey(key);
    }

    /**
     * Tracks if an application is flagged as selected from the list
     *
     * @param key
     * @param value
     * @param checked
     */
    public void setChecked(String key, String value, boolean checked) {

        // Nothing changes when the stored state already matches checked.
        if (!activity.mListAppsDbSub.containsKey(key) && checked) {

            activity.mListAppsDbSub.put(key, value);

        } else if (activity.mListAppsDbSub.containsKey(key) && !checked) {

            activity.mListAppsDbSub.remove(key);
        }
    }
}
