/*
 * Builds the dashboard menu and shows each entry as a row with an icon, a label and an optional
 * number badge. The constructor creates a contact image loader and registers it for component
 * callbacks, then calls setMenuItem. setMenuItem fills the list with fixed entries plus entries
 * that appear only when certain packages are installed or the device can place calls. getView
 * reads those MenuItem records through getItem and reuses rows through a ViewHolder. The owner
 * must call clear when it is done, to unregister the loader that the constructor registered.
 */
package com.sec.kidsplat.parentalcontrol.controller.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.kidsplat.installer.InstallerUtilities;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.kidsplat.parentalcontrol.util.ContactImageLoader;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;
import com.sec.kidsplat.parentalcontrol.util.ImageLoader;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class DashboardMenuAdapter extends BaseAdapter {

    private static final String TAG = DashboardMenuAdapter.class.getSimpleName();
    private LayoutInflater mInflater = null;
    private List mList = null;
    private Context mContext = null;
    private ContactImageLoader mImageLoader = null;


    public DashboardMenuAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<MenuItem>();
        // The cache size comes from ImageLoader.calculateCacheSize with a fraction of 0.1.
        // Registering the loader lets it receive the context's low-memory and configuration
        // callbacks until clear removes it.
        mImageLoader = new ContactImageLoader(ImageLoader.calculateCacheSize(0.1f));
        mContext.registerComponentCallbacks(mImageLoader);
        mImageLoader.setContactMaskType(2);
        // Fills mList right away, so the adapter has its rows before it is attached to a list.
        setMenuItem();
    }

    /**
     * Returns true when the package manager finds the package name passed in uri; a
     * NameNotFoundException is logged and gives false.
     */
    private boolean getKidsApps(Context context, final String uri) {
        boolean isKidsStore = false;
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(uri, 0);
        } catch (PackageManager.NameNotFoundException e) {
            KidsLog.w(TAG, "isKidsStore false");
        }

        if (pi != null) {
            isKidsStore = true;
        }
        return isKidsStore;
    }


    /**
     * Reads the badge count from another package's shared preferences, opened through
     * createPackageContext, under a key that ends with the current user's id; for user 10 the key
     * is the prefix followed by 10. Any exception, such as a missing package or a null current
     * user, is swallowed and the count stays 0, so the row shows no badge.
     */
    private int getStarredAppCount() {
        int mStarredAppCount = 0;
        try {
            int userID = CurrentUser.getInstance().getCurrentUser().getId();
            Context ctx = mContext.createPackageContext("com.sec.android.app.kidsapps", 0);
            SharedPreferences prefs = ctx.getSharedPreferences(
                    "KidsAppsUpdate", Context.MODE_MULTI_PROCESS);
            // Only positive stored values are used; a zero, negative or absent value leaves the
            // count at 0.
            if (prefs.getInt("StarredAppNewMultiUser" + userID, 0) > 0) {
                mStarredAppCount = prefs.getInt("StarredAppNewMultiUser" + userID, 0);
                KidsLog.i(TAG, " starred app count = " + mStarredAppCount);

            } else {
                KidsLog.i(TAG, " haven't starred app");
            }

        } catch (PackageManager.NameNotFoundException e) {
            KidsLog.i(TAG, " NameNotFoundException");
            e.printStackTrace();
        } catch (NullPointerException e) {
            KidsLog.e(TAG, " NullPointerException");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mStarredAppCount;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public MenuItem getItem(final int position) {
        return (MenuItem) mList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The item id is the title string resource id, so each entry keeps a stable id as long as
        // no two entries share a title.
        return ((MenuItem) mList.get(position)).pText;
    }

    /**
     * Sets the accessibility description to the label text, a comma, and a second fixed resource
     * string. If the view is null, or either string is null or blank, nothing is set and an error
     * is logged, so a reused row keeps its earlier description.
     */
    private void setViewContentDescription(final TextView txtView, final int stringID) {
        if (null != txtView) {
            final String stringText = ResourceUtils.getString(stringID, mContext);
            final String btnString = ResourceUtils.getString(
                    2131231005, mContext);

            if (null != stringText && null != btnString) {
                if (!stringText.trim().isEmpty() && !btnString.trim().isEmpty()) {
                    txtView.setContentDescription(stringText + ", " + btnString);
                } else {
                    KidsLog.e(TAG, "Error setting view description. String Id: " + stringID);
                }
            } else {
                KidsLog.e(TAG, "Error setting view description. String Id: " + stringID);

            }

        } else {
            KidsLog.e(TAG, "Error setting view description. 'txtView' instance is null. String Id: "
                    + stringID);
        }
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        ViewHolder holder;
        View v = convertView;
        // A null convertView means there is no row to reuse, so a new one is inflated and its
        // child views are cached in a ViewHolder tag. Otherwise the holder stored on the reused
        // row is read back.
        if (v == null) {
            v = mInflater.inflate(2130903063, parent, false);
            holder = new ViewHolder();

            holder.imgMenu = (ImageView) v.findViewById(2131755130);
            holder.txtBadge = (TextView) v.findViewById(2131755132);

            holder.txtMenu = (TextView) v.findViewById(2131755131);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        final MenuItem item = getItem(position);

        holder.imgMenu.setImageResource(item.pDrawable);
        holder.txtMenu.setText(item.pText);

        setViewContentDescription(holder.txtMenu, item.pText);
        // Clears any background left on a reused image view.
        holder.imgMenu.setBackground(null);

        // The badge shows only for counts above zero; for example, 3 shows "3". Zero hides it with
        // GONE, so it takes no layout space.
        if (item.pBadgeNumber > 0) {
            holder.txtBadge.setText(String.valueOf(item.pBadgeNumber));
            holder.txtBadge.setVisibility(View.VISIBLE);
        } else {
            holder.txtBadge.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * Rebuilds the list from scratch and then notifies observers; the order of the additions is
     * the row order. The first and third entries are always present, and the second appears only
     * on a callable device. Each of the last three depends on installed packages, and only the
     * last one carries a badge count.
     */
    public void setMenuItem() {
        mList.clear();

        MenuItem item = new MenuItem(2131230951, 2130837761, 0);
        mList.add(item);
        if (BaseActivityUtils.isCallableDevice()) {
            item = new MenuItem(2131230792, 2130837758, 0);
            mList.add(item);
        }

        item = new MenuItem(2131230749, 2130837757, 0);
        mList.add(item);

        // The entry appears if any one of the three packages is installed; the || checks stop at
        // the first package found.
        if (getKidsApps(mContext, "com.sec.kidsplat.media.kidsmedia") ||
                getKidsApps(mContext, "com.sec.kidsplat.camera") ||
                getKidsApps(mContext, "com.sec.kidsplat.kidsgallery")) {
            item = new MenuItem(2131230868, 2130837759, 0);
            mList.add(item);
        }

        if (getKidsApps(mContext, "com.sec.kidsplat.media.kidsmusic")) {
            item = new MenuItem(2131230995, 2130837760, 0);
            mList.add(item);
        }
        // Needs both store support from InstallerUtilities and the package installed. The starred
        // count read here stays fixed until setMenuItem runs again.
        if (InstallerUtilities.isSupportKidsStore(mContext) && getKidsApps(mContext, "com.sec.android.app.kidsapps")) {
            item = new MenuItem(2131230845, 2130837762, getStarredAppCount());
            mList.add(item);
        }

        notifyDataSetChanged();
    }

    /**
     * Unregisters the image loader from the context's callbacks; call it when the screen is
     * destroyed.
     */
    public void clear() {
        mContext.unregisterComponentCallbacks(mImageLoader);
    }

    /**
     * Holds one row's title string resource, icon drawable resource and badge count; the title id
     * also serves as the row id.
     */
    public static class MenuItem {

        public int pText = 0;
        int pDrawable = 0;
        int pBadgeNumber = 0;

        public MenuItem(final int titleResId, final int drawableSelectorResId, final int bageCount) {
            this.pText = titleResId;
            this.pDrawable = drawableSelectorResId;
            this.pBadgeNumber = bageCount;
        }
    }

    private static class ViewHolder {

        ImageView imgMenu;
        TextView txtMenu, txtBadge;

    }

}
