/*
 * Builds the rows of the side menu and shows each as an icon, a label and an optional badge.
 * setExpandMode rebuilds the row list. In expanded mode it first adds an entry for every profile
 * except the active one. It then adds the fixed entries: play timer, contacts on callable devices,
 * apps and media, plus music and store when those packages are installed. The store is also left
 * out when Constant.CSC equals "CHM". setBadge, clearBadge and getItemPosition find fixed entries
 * by their string resource id. The constructor registers the image loader for component callbacks,
 * and clear() unregisters it, so the two calls form a pair.
 */
package com.sec.kidsplat.parentalcontrol.controller.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.android.app.torverel.R;
import com.sec.kidsplat.parentalcontrol.controller.manager.UserManager;
import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.kidsplat.parentalcontrol.util.Constant;
import com.sec.kidsplat.parentalcontrol.util.ContactImageLoader;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;
import com.sec.kidsplat.parentalcontrol.util.ImageLoader;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class SlidingPaneMenuAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    /**
     * Rows in display order; setExpandMode empties and refills this list.
     */
    private List<MenuItem> mList = null;
    /**
     * Profile entries only; it is rebuilt only when the expanded mode is set.
     */
    private List<MenuItem> mKidsList = null;
    private Context mContext;
    private boolean isExpanded = false;
    private ContactImageLoader mImageLoader = null;
    private List<UserInfo> mUsers;
    private static final String CHM = "CHM";
    public static final String CLIPART_IMG_PATH = "@";

    /**
     * A single type covers both row kinds: fixed entries carry a string resource id and a
     * drawable, while profile entries carry a name, a photo path and a color, with isKidItem set.
     */
    public static class MenuItem {
        public int pText;
        public int pDrawable;
        /**
         * Only values above zero show the badge; 0 and -1 both hide it.
         */
        public int pBadgeNumber;
        public boolean enableDivider;
        public boolean isKidItem;
        public int kidID;
        public String itemName;
        public String photoPath;
        public String bgColor;

        public MenuItem(int text) {
            pText = text;
            pDrawable = -1;
            pBadgeNumber = -1;
            isKidItem = false;
            enableDivider = false;
        }

        public MenuItem(int text, int perspectiveDrawable, int count, boolean isKidItem) {
            this.pText = text;
            this.pDrawable = perspectiveDrawable;
            pBadgeNumber = count;
            this.isKidItem = isKidItem;
            enableDivider = false;
        }

        public MenuItem(int kidID, String name, String photoPath, String bgColor, boolean isKidItem) {
            this.kidID = kidID;
            // A profile row stores -1 as its text id, so getItemId returns -1 for every profile
            // row.
            this.pText = -1;
            itemName = name;
            this.photoPath = photoPath;
            this.bgColor = bgColor;
            pDrawable = -1;
            pBadgeNumber = -1;
            this.isKidItem = isKidItem;
            enableDivider = false;
        }

        public void setDivider(boolean enableDivider) {
            this.enableDivider = enableDivider;
        }
    }

    /**
     * Caches the child views of a row in the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    private static class ViewHolder {
        ImageView imgMenu;
        TextView txtBadge;
        TextView txtMenu;
    }

    public SlidingPaneMenuAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<MenuItem>();
        mKidsList = new ArrayList<MenuItem>();
        mImageLoader = new ContactImageLoader(ImageLoader.calculateCacheSize(0.1f));
        // The loader receives component callbacks from the context until clear() unregisters it.
        mContext.registerComponentCallbacks(mImageLoader);
        mImageLoader.setContactMaskType(6);
        // Builds the initial collapsed list, so the adapter already has rows before any caller
        // sets a mode.
        setExpandMode(false);
        String CSC = Constant.CSC;
        Log.i("ParentalControl:CSC", "CSC = " + CSC);
    }

    /**
     * Returns true only when the package manager knows the package; NameNotFoundException is
     * logged and gives false.
     */
    public static boolean getKidsApps(Context mcontext, String packagename) {
        PackageInfo mPackageInfo = null;
        try {
            mPackageInfo = mcontext.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("SlidingPaneMenuAdapter", "isKidsStore false");
        }
        if (mPackageInfo != null) {
            return true;
        }
        return false;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Fixed entries share ids with their string resources; all profile rows share the id -1.
        return mList.get(position).pText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_list_item_left_pane, null);
            mViewHolder = new ViewHolder();

            mViewHolder.imgMenu = (ImageView) convertView.findViewById(R.id.imgMenu);
            mViewHolder.txtBadge = (TextView) convertView.findViewById(R.id.txtBadge);
            mViewHolder.txtMenu = (TextView) convertView.findViewById(R.id.txtMenu);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        MenuItem menuItem = getItem(position);

        mViewHolder.imgMenu.setImageResource(menuItem.pDrawable);
        // A profile row takes its label and description from its name; the other rows look up a
        // string resource.
        if (menuItem.isKidItem) {
            mViewHolder.txtMenu.setText(menuItem.itemName);
            mViewHolder.txtMenu.setContentDescription(menuItem.itemName);
        } else {
            mViewHolder.txtMenu.setText(menuItem.pText);

            setViewContentDescription(mViewHolder.txtMenu, menuItem.pText);
        }

        // Clears any background left on a recycled row.
        mViewHolder.imgMenu.setBackground(null);

        if (menuItem.pBadgeNumber > 0) {
            mViewHolder.txtBadge.setText(String.valueOf(menuItem.pBadgeNumber));
            mViewHolder.txtBadge.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.txtBadge.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Sets the accessibility description of a menu entry as its text followed by the button suffix.
     *
     * @param view     view
     * @param textResId string id
     */
    private void setViewContentDescription(TextView view, int textResId) {
        // For example, if the label resolves to "Apps" and the talkback suffix to "Button", the
        // description becomes "Apps, Button"; a null or blank string on either side only logs an
        // error.
        if (view != null) {
            String description = ResourceUtils.getString(textResId, mContext);
            String buttonDescription = ResourceUtils.getString(R.string.talkback_button, mContext);
            if (description != null && buttonDescription != null
                    && !description.trim().isEmpty() && !buttonDescription.trim().isEmpty()) {
                description += ", " + buttonDescription;
                view.setContentDescription(description);
            } else {
                KidsLog.e("ParentalControl", "Error setting view description. String Id: " + textResId);
            }
        } else {
            KidsLog.e("ParentalControl", "Error setting view description. 'txtView' instance is null. String Id: " + textResId);
        }
    }

    /**
     * Only the first row with a matching text id is updated; the list is redrawn even when nothing
     * matched.
     */
    public void setBadge(int title, int badgeNumber) {
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            if (mList.get(i).pText == title) {
                mList.get(i).pBadgeNumber = badgeNumber;
                break;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Setting the count to 0 hides the badge, because getView shows it only for counts above zero.
     */
    public void clearBadge(int title) {
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            if (mList.get(i).pText == title) {
                mList.get(i).pBadgeNumber = 0;
                break;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Returns -1 when no row has this text id.
     */
    public int getItemPosition(int title) {
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            if (mList.get(i).pText == title) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Reads the count from the store package's "KidsAppsUpdate" preferences, using a key that ends
     * with the current user's id; for id 10 the key is "StarredAppNewMultiUser10". Any failure
     * leaves the count at 0.
     */
    private int getStarredAppCount() {
        int mStarredApp = 0;
        try {
            int mparentalcontroluserId = CurrentUser.getInstance().getCurrentUser().getId();
            Context mMain = mContext.createPackageContext("com.sec.android.app.kidsapps", 0);
            SharedPreferences mPref = mMain.getSharedPreferences("KidsAppsUpdate", Context.MODE_MULTI_PROCESS);
            if ((mPref.getInt("StarredAppNewMultiUser" + mparentalcontroluserId, 0)) > 0) {
                mStarredApp = mPref.getInt("StarredAppNewMultiUser" + mparentalcontroluserId, 0);
                Log.i("ParentalControl:SlidingPaneMenuAdapter", " starred app count = " + mStarredApp);
            } else {
                Log.i("ParentalControl:SlidingPaneMenuAdapter", " haven't starred app");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("ParentalControl:SlidingPaneMenuAdapter", " NameNotFoundException");
            e.printStackTrace();
        } catch (NullPointerException e) {
            Log.e("ParentalControl:SlidingPaneMenuAdapter", " NullPointerException");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mStarredApp;
    }

    /**
     * if true add profile lists
     */
    public void setExpandMode(boolean isExpanded) {
        // The list is cleared first so that repeated calls do not add the same rows twice.
        mList.clear();
        this.isExpanded = isExpanded;
        String CSC = Constant.CSC;
        Log.i("ParentalControl:CSC", "CSC = " + CSC);
        if (isExpanded) {
            int count = 0;
            mKidsList.clear();
            mUsers = UserManager.getInstance().getUsers();
            count = mUsers.size();
            for (int i = 0; i < count; i++) {
                UserInfo ui = mUsers.get(i);
                // The active profile is left out, so only the other profiles appear as entries to
                // switch to.
                if (ui.getId() != SetupWizardManager.getInstance().getCurrentActiveProfileId(mContext)) {
                    mKidsList.add(new MenuItem(ui.getId(), ui.getUserName(), ui.getUserPhoto(), ui.getProfilebgColor(), true));
                }
            }
            mList.addAll(mKidsList);
        }

        MenuItem divider = new MenuItem(R.string.playtimer, R.drawable.sidemenu_open_ic_playtimer, 0, false);
        // The play timer row, which is always the first fixed row, shows the divider only in
        // expanded mode, where it separates the profile rows above it.
        divider.setDivider(isExpanded);
        mList.add(divider);

        // show contact depending on the device type
        if (BaseActivityUtils.isCallableDevice()) {
            mList.add(new MenuItem(R.string.contacts, R.drawable.sidemenu_open_ic_contacts, 0, false));
        }

        mList.add(new MenuItem(R.string.apps, R.drawable.sidemenu_open_ic_apps, 0, false));
        mList.add(new MenuItem(R.string.media, R.drawable.sidemenu_open_ic_media, 0, false));
        if (getKidsApps(mContext, "com.sec.kidsplat.media.kidsmusic"))
            mList.add(new MenuItem(R.string.tab_music, R.drawable.sidemenu_open_ic_music, 0, false));
        // The store entry is skipped in the "CHM" configuration even when the store package is
        // installed.
        if (!CSC.equals(CHM)) {
            if (getKidsApps(mContext, "com.sec.android.app.kidsapps"))
                mList.add(new MenuItem(R.string.kids_store, R.drawable.sidemenu_open_ic_store,
                        getStarredAppCount(), false));
        }
        // Redraws the list after each rebuild, because the rows may have changed in both number
        // and order.
        notifyDataSetChanged();
    }

    public boolean getExpandMode() {
        return isExpanded;
    }

    /**
     * Clears the images cached by the image loader
     */
    public void clear() {
        // Must not be called again once the loader is unregistered, because the constructor
        // registers it only once.
        mImageLoader.clear();
        mContext.unregisterComponentCallbacks(mImageLoader);
    }
}
