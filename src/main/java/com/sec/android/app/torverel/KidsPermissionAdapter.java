/*
 * Shows each permission name in the list as the label and icon of the permission group it belongs
 * to. Both are looked up through the package manager each time a row is bound. Rows are inflated
 * from the layout resource given to the constructor, and recycled rows are reused.
 */
package com.sec.android.app.torverel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class KidsPermissionAdapter extends ArrayAdapter<String> {

    private final LayoutInflater mInflater;
    /**
     * Layout inflated for every row; it must contain the text1 and icon views that getView looks
     * up.
     */
    private final int mResource;
    private Context mContext;

    public KidsPermissionAdapter(Context context, int resource, ArrayList<String> isSelectedAppValues) {
        super(context, resource, isSelectedAppValues);
        this.mContext = context;
        mResource = resource;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as is; a new one is inflated without a parent, so it takes
            // its layout parameters from the list.
            convertView = mInflater.inflate(mResource, null);
        }

        String permission = getItem(position);
        TextView permissionView = (TextView) convertView.findViewById(R.id.text1);
        ImageView iconView = (ImageView) convertView.findViewById(R.id.icon);

        String permissionGroupLabel = null;
        Drawable drawable = null;
        try {
            PackageManager pm = mContext.getPackageManager();
            if (pm == null) {
                return null;
            }

            // The permission name resolves to its PermissionInfo, whose group name then resolves
            // to the group whose label and icon are shown.
            PermissionInfo permissionInfo = pm.getPermissionInfo(permission, PackageManager.GET_PERMISSIONS);
            PermissionGroupInfo permissionGroupInfo = pm.getPermissionGroupInfo(permissionInfo.group, PackageManager.GET_PERMISSIONS);
            permissionGroupLabel = permissionGroupInfo.loadLabel(pm).toString();

            final int icon;
            if (permissionGroupInfo.icon != 0) {
                icon = permissionGroupInfo.icon;
            } else {
                icon = 0;
            }
            // A group with icon resource 0 leaves drawable null, so a recycled row's old image is
            // cleared rather than kept.
            drawable = icon != 0 ? permissionGroupInfo.loadIcon(pm) : null;

        } catch (PackageManager.NameNotFoundException e) {
            // An unknown permission or group leaves the label and drawable null, so the row shows
            // no text and no icon instead of stale content.
            e.printStackTrace();
        }

        permissionView.setText(permissionGroupLabel);
        // The position is stored as a tag on both the text view and the row, so listeners can map
        // a view back to its list item.
        permissionView.setTag(position);
        iconView.setImageDrawable(drawable);
        convertView.setTag(position);
        return convertView;
    }
}
