/*
 * Shows the kid profiles in a grid and lets the parent open one for editing, add one through the
 * setup wizard, or select several in a contextual action mode and delete them. The activity owns a
 * ProfileListAdapter that reads the user list from UserManager and an ActionModeHandler that
 * drives multi-selection; both reach back into the activity's fields (grid, adapter, add menu
 * item, header text, mActionMode) instead of keeping copies. A non-null mActionMode is the shared
 * signal that selection is active: taps toggle checks instead of opening the editor, and getView
 * shows checkboxes. A receiver registered in onCreate and unregistered in onDestroy closes the
 * screen when kids mode ends.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.common.BaseActionModeListener;
import com.sec.kidsplat.parentalcontrol.controller.manager.UserManager;
import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.kidsplat.parentalcontrol.util.ContactImageLoader;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;
import com.sec.kidsplat.parentalcontrol.util.ImageLoader;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.view.GridViewForKids;
import com.sec.kidsplat.utils.ProfileUtils;

import java.util.List;
import android.app.Activity;

public class ManagerProfileActivity extends ActivityForKids implements AdapterView.OnItemClickListener {

    static final String TAG = ManagerProfileActivity.class.getSimpleName();
    /**
     * Profile limit shown in the header as the second count argument; the add menu item is hidden
     * when the adapter count equals it. ActionModeHandler.finishActionMode repeats the value as a
     * literal 6, so both places must change together.
     */
    private static final int MAX_PROFILE = 6;

    private static final String KIDS_DELETE_PERMISSION = "com.samsung.torverel.broadcast.KIDS_DELETE_PERMISSION";
    /**
     * Passed to registerReceiver as the broadcaster permission, so mModeChangeReceiver only gets
     * the mode-change broadcast from senders holding it.
     */
    private static final String KIDS_MODE_CHANGE_PERMISSION = "com.samsung.torverel.broadcast.KIDS_HOME_MODE_CHANGE_PERMISSION";
    /**
     * Extra key read from the mode-change broadcast; only the value "end" closes this screen.
     */
    private static final String KIDS_HOME_MODE = "kidsmode";

    /**
     * Request code for the edit screen; onActivityResult reloads the list only for this code,
     * whatever the result code is.
     */
    private final static int REG_EDIT_PROFILE = 2;
    private final static int REG_DELETE_PROFILE = 1;

    MenuItem mAddMenu;
    Context mContext;

    GridViewForKids mGridView = null;
    ProfileListAdapter mProfileListAdapter = null;
    TextView mTxtSelected = null;
    private ActionModeHandler mActionModeHandler;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // After editing, the user list is fetched again from UserManager and the grid redrawn, so
        // renamed or changed profiles show up.
        switch (requestCode) {
            case REG_EDIT_PROFILE:
                mProfileListAdapter.setListUsers();
                mProfileListAdapter.notifyDataSetChanged();
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView arg0, View view, int position, long id) {
        // In selection mode a tap only flips the check state; in CHOICE_MODE_MULTIPLE_MODAL the
        // grid then calls ActionModeHandler.onItemCheckedStateChanged.
        if (mActionMode != null) {
            mGridView.setItemChecked(position, !mGridView.isItemChecked(position));
        } else {
            SALogUtil.insertSALog("204", "2024");
            final Intent intent = new Intent(ManagerProfileActivity.this, EditKidsProfileActivity.class);
            // The adapter's item ids are profile ids, so the editor receives the profile's id
            // under "kidId", not the grid position.
            intent.putExtra("kidId", mProfileListAdapter.getItem(position).getId());
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(intent, REG_EDIT_PROFILE);
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.profile_add_menu:
                SALogUtil.insertSALog("204", "2022");
                // The wizard manager is a singleton that outlives this screen, so its current user
                // is cleared and its sequence reset before the wizard is launched for a new
                // profile.
                SetupWizardManager.getInstance().clearCurrentUser(mContext);
                final Intent startWizardIntent = new Intent(ManagerProfileActivity.this, SetupWizardActivity.class);
                SetupWizardManager.getInstance().resetListSequence();
                startActivity(startWizardIntent);
                break;

            case R.id.profile_select_menu:
                SALogUtil.insertSALog("204", "2023");
                // onCreateActionMode stores the started mode in mActionMode, which switches taps
                // and row rendering to selection behaviour.
                this.startActionMode(mActionModeHandler);
                break;
            case android.R.id.home:
                SALogUtil.insertSALog("204", "A");
                break;
        }
        // Every case falls through to super, so the home item still gets its default handling
        // after being logged.
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.parental_control_manager_profile_activity);
        // The header view and the adapter must exist before configureGrid, which attaches the
        // adapter, and before onResume, which fills the header.
        mTxtSelected = (TextView) findViewById(R.id.txt_selected);
        mProfileListAdapter = new ProfileListAdapter(ManagerProfileActivity.this);
        configureGrid();
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(mModeChangeReceiver,
                new IntentFilter("com.sec.android.app.torverel.action.KIDS_HOME_MODE_CHANGE"),
                KIDS_MODE_CHANGE_PERMISSION, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.parental_control_profile_list_menu, menu);
        mAddMenu = menu.findItem(R.id.profile_add_menu);
        // Example: with 6 profiles the add item is hidden, with 5 it is shown; finishActionMode
        // applies the same rule again after deletions.
        if (mProfileListAdapter.getCount() == MAX_PROFILE) {
            mAddMenu.setVisible(false);
        } else {
            mAddMenu.setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        if (mProfileListAdapter != null) {
            // Releases the adapter's image loader cache before the activity goes away.
            mProfileListAdapter.clear();
        }
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered;
        // that case is only logged.
        try {
            unregisterReceiver(mModeChangeReceiver);
        } catch (Exception e) {
            KidsLog.i(TAG, e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SALogUtil.insertSALog("204");
        if (mProfileListAdapter != null) {
            // The header gets the current count and the limit as format arguments; the content
            // description adds the button text so accessibility services announce it as a button.
            mTxtSelected.setText(getString(R.string.profile_manage_count, mProfileListAdapter.getCount(),
                    MAX_PROFILE));
            mTxtSelected.setContentDescription(getString(R.string.profile_manage_count, mProfileListAdapter.getCount(),
                    MAX_PROFILE)
                    + " , " + getString(R.string.text_button));
            // Only redraws the rows, for example to move the active-profile marker; the list
            // itself is reloaded only in onActivityResult.
            mProfileListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates the selection handler first because the grid needs it as its multi-choice listener;
     * MULTIPLE_MODAL makes a long press start the action mode through that listener.
     */
    private void configureGrid() {
        mActionModeHandler = new ActionModeHandler(ManagerProfileActivity.this, this);
        mGridView = (GridViewForKids) findViewById(R.id.grid);
        mGridView.setAdapter(mProfileListAdapter);
        mGridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        mGridView.setMultiChoiceModeListener(mActionModeHandler);
        mGridView.setOnItemClickListener(this);
    }

    private final BroadcastReceiver mModeChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any status other than "end" leaves the screen open.
            if ("com.sec.android.app.torverel.action.KIDS_HOME_MODE_CHANGE".equals(action)) {
                String status = intent.getStringExtra(KIDS_HOME_MODE);
                if (status.equals("end")) {
                    finish();
                }
            }
        }
    };

    /**
     * Connects the shared action-mode listener to this screen: it reports counts from the grid and
     * adapter, handles the delete action with a confirmation dialog, and keeps mActionMode in the
     * activity up to date.
     */
    static final class ActionModeHandler extends BaseActionModeListener {

        final ManagerProfileActivity activity;

        public ActionModeHandler(ManagerProfileActivity activity, Context context) {
            super(context, "204");
            this.activity = activity;
        }

        /**
         * Restores the add item and the header count after a deletion, then ends the mode, which
         * leads to onDestroyActionMode clearing mActionMode. mAddMenu is null if the options menu
         * has not been created yet, so its visibility is then left alone.
         */
        final void finishActionMode() {
            if (this.activity.mAddMenu != null) {
                if (this.activity.mProfileListAdapter.getCount() == 6) {
                    this.activity.mAddMenu.setVisible(false);
                } else {
                    this.activity.mAddMenu.setVisible(true);
                }
            }
            this.activity.mTxtSelected.setText(this.activity.getString(
                    R.string.profile_manage_count,
                    Integer.valueOf(this.activity.mProfileListAdapter.getCount()),
                    Integer.valueOf(6)));
            this.activity.mTxtSelected.setContentDescription(this.activity
                    .getString(R.string.profile_manage_count,
                            Integer.valueOf(this.activity.mProfileListAdapter
                                    .getCount()), Integer.valueOf(6))
                    + " , " + this.activity.getString(R.string.text_button));
            this.activity.mActionMode.finish();
        }

        @Override
        public int getItemCount() {
            return this.activity.mProfileListAdapter.getCount();
        }

        @Override
        public int getSelectedItemCount() {
            return this.activity.mGridView.getCheckedItemCount();
        }

        @Override
        public void notifyDataSetChanged() {
            this.activity.mProfileListAdapter.notifyDataSetChanged();
        }

        @Override
        public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
            super.onActionItemClicked(mode, item);
            switch (item.getItemId()) {
            case R.id.profile_delete_menu:
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        this.activity);
                // The single-profile wording is checked first because a grid with one checked item
                // is also the "all checked" case. Otherwise all-checked gets the delete-all
                // wording, and a partial selection gets the plural message, e.g. 2 of 5 checked
                // passes quantity 2.
                if ((this.activity.mGridView.getCount() == 1)
                        && (this.activity.mGridView.getCheckedItemCount() == 1)) {
                    builder.setTitle(R.string.dlgtitle_delete_single_profile);
                    builder.setMessage(R.string.dlgmessage_delete_single_profile);
                } else if (this.activity.mGridView.getCheckedItemCount() == this.activity.mGridView
                        .getCount()) {
                    builder.setTitle(R.string.dlgtitle_delete_all_profile);
                    builder.setMessage(R.string.dlgmessage_delete_all_profile);
                } else {
                    String msg = this.activity.getResources().getQuantityString(
                            R.plurals.delete_profile_plural_format_str,
                            this.activity.mGridView.getCheckedItemCount(),
                            Integer.valueOf(this.activity.mGridView
                                    .getCheckedItemCount()));
                    builder.setMessage(msg);
                }

                builder.setPositiveButton(
                        this.activity.getString(R.string.text_string_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                SALogUtil.insertSALog("204", "2133");

                                // A partial selection is deleted here. When every profile is
                                // checked, nothing is deleted and no broadcast is sent; the
                                // activity sets RESULT_OK and finishes.
                                if (ActionModeHandler.this.activity.mGridView
                                        .getCheckedItemCount() != ActionModeHandler.this.activity.mGridView
                                        .getCount()) {
                                    // The sparse array can hold false entries for positions that
                                    // were unchecked again, so each value is tested before its key
                                    // is used as a position.
                                    SparseBooleanArray checkedPositions = ActionModeHandler.this.activity.mGridView
                                            .getCheckedItemPositions();
                                    int size = checkedPositions.size();
                                    for (int i = 0; i < size; i++) {
                                        if (checkedPositions.valueAt(i)) {
                                            int index = checkedPositions.keyAt(i);
                                            // getItemId returns the profile id stored in UserInfo,
                                            // which is what the broadcast and deleteProfile need.
                                            int profileId = (int) ActionModeHandler.this.activity.mProfileListAdapter
                                                    .getItemId(index);

                                            int isKidFrameworkSupported = SetupWizardManager
                                                    .getInstance()
                                                    .isKidsPlatformProvision();
                                            // Each profile gets its own KIDS_DELETE broadcast with
                                            // its kid_id and keep_user_created_contents set to
                                            // true, limited to receivers holding the delete
                                            // permission, before deleteProfile runs with the
                                            // provision flag.
                                            Intent KIDS_DELETE_Intent = new Intent(
                                                    "com.sec.kidsplat.parentalcontrol.intent.action.KIDS_DELETE");
                                            KIDS_DELETE_Intent.putExtra(
                                                    "keep_user_created_contents",
                                                    true);
                                            KIDS_DELETE_Intent.putExtra("kid_id",
                                                    profileId);
                                            ActionModeHandler.this.activity.sendBroadcast(KIDS_DELETE_Intent,
                                                    "com.samsung.torverel.broadcast.KIDS_DELETE_PERMISSION");
                                            BaseActivityUtils.deleteProfile(
                                                    profileId,
                                                    isKidFrameworkSupported);
                                            KidsLog.d(ManagerProfileActivity.TAG,
                                                    "SetupWizardActivity intent:"
                                                            + KIDS_DELETE_Intent);
                                        }

                                    }
                                    // Removes positions from the highest down so earlier removals
                                    // do not shift the remaining ones. Keys in a
                                    // SparseBooleanArray are sorted ascending, so walking indexes
                                    // backwards gives descending positions. Example: checked 1 and
                                    // 3 in five rows removes 3 first, then 1.
                                    for (int index = checkedPositions.size() - 1; index >= 0; index--) {
                                        if (checkedPositions.valueAt(index)) {
                                            int position = checkedPositions.keyAt(index);
                                            // Removes entries from the adapter's list object
                                            // itself, which is the one it got from UserManager.
                                            ActionModeHandler.this.activity.mProfileListAdapter
                                                    .getListUsers().remove(
                                                            position);
                                        }
                                    }

                                    ActionModeHandler.this.activity.mProfileListAdapter
                                            .notifyDataSetChanged();
                                    // Keep the active profile if it is still listed, otherwise fall back to the first one.
                                    boolean activeProfileExist = false;
                                    // The search runs only when more than one profile remains;
                                    // with exactly one left, the fallback below picks position 0,
                                    // which is that profile.
                                    if ((ActionModeHandler.this.activity.mProfileListAdapter
                                            .getListUsers().size() > 1)) {
                                        for (Object userObject : ActionModeHandler.this.activity.mProfileListAdapter
                                                .getListUsers()) {
                                            UserInfo user = (UserInfo) userObject;
                                            if (user
                                                    .getId() == SetupWizardManager
                                                    .getInstance()
                                                    .getCurrentActiveProfileId(ActionModeHandler.this.activity.mContext)) {
                                                SetupWizardManager.getInstance().mKidID = user
                                                        .getId();
                                                activeProfileExist = true;
                                                break;
                                            }

                                        }
                                    }
                                    if (!activeProfileExist) {
                                        // Position 0 always exists here because this branch runs
                                        // only when at least one profile was left unchecked.
                                        SetupWizardManager.getInstance().mKidID = (int) ActionModeHandler.this.activity.mProfileListAdapter
                                                .getItemId(0);
                                    }
                                    // The chosen id is stored as the active profile, the cached
                                    // current user is reset, and the parent is shown a toast
                                    // naming the profile now in use.
                                    SetupWizardManager.getInstance()
                                            .setCurrentActiveProfileId(
                                                    SetupWizardManager
                                                            .getInstance().mKidID);
                                    CurrentUser.getInstance()
                                            .resetCurrentUser();
                                    BaseActivityUtils
                                            .showToast(
                                                    ActionModeHandler.this.activity.mContext,
                                                    ActionModeHandler.this.activity.getString(
                                                            R.string.switched_to_profile,
                                                            SetupWizardManager
                                                                    .getInstance()
                                                                    .getCurrentActiveProfileName(ActionModeHandler.this.activity.mContext)));
                                    // Tells observers of the user-info content URI that the table
                                    // changed after the deletions.
                                    ActionModeHandler.this.activity.getContentResolver().notifyChange(
                                            ProviderContract.UserInfoContract.CONTENT_URI,
                                            null);
                                    finishActionMode();
                                    dialog.dismiss();
                                } else {
                                    ActionModeHandler.this.activity.setResult(Activity.RESULT_OK);
                                    ActionModeHandler.this.activity.finish();
                                }
                            }
                        });
                builder.setNegativeButton(
                        this.activity.getString(R.string.dlgbtn_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                SALogUtil.insertSALog("204", "2132");
                                dialog.cancel();
                            }
                        });
                builder.show();
                break;
            }
            return true;
        }

        @Override
        public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
            super.onCreateActionMode(mode, menu);
            // Stored on the activity so onItemClick, getView and finishActionMode can tell that
            // selection is active.
            this.activity.mActionMode = mode;
            return true;
        }

        @Override
        public void onDeSelectedAll() {
            // Clearing each position through setItemChecked fires the grid's multi-choice callback
            // for every row.
            int totalCount = this.activity.mProfileListAdapter.getCount();
            for (int i = 0; i < totalCount; i++)
                this.activity.mGridView.setItemChecked(i, false);
        }

        @Override
        public void onDestroyActionMode(android.view.ActionMode mode) {
            super.onDestroyActionMode(mode);
            // Clearing the mode before the redraw makes getView hide and uncheck every row's
            // checkbox.
            this.activity.mActionMode = null;
            notifyDataSetChanged();
        }

        @Override
        public void onItemCheckedStateChanged(android.view.ActionMode mode,
                int position, long id, boolean checked) {
            super.onItemCheckedStateChanged(mode, position, id, checked);
            this.activity.mGridView.notFinished = true;
        }

        @Override
        public void onSelectedAll() {
            // Checks every position through the grid so the checked count and the callbacks stay
            // in step with the rows.
            int totalCount = this.activity.mProfileListAdapter.getCount();
            for (int i = 0; i < totalCount; i++)
                this.activity.mGridView.setItemChecked(i, true);
        }
    }

    /**
     * Supplies the grid with UserInfo rows taken from UserManager's user list; the list reference
     * changes only in the constructor and setListUsers. Row ids are profile ids, and rows read the
     * activity's mActionMode and the grid's check state to decide whether to show checkboxes.
     */
    public static class ProfileListAdapter extends BaseAdapter {

        final ManagerProfileActivity activity;
        private LayoutInflater inflater = null;
        private List mUsers = null;
        private ContactImageLoader mImageLoader = null;

        public ProfileListAdapter(ManagerProfileActivity activity_) {
            super();
            activity = activity_;

            mUsers = UserManager.getInstance().getUsers();
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            mImageLoader = ContactImageLoader.getInstance(ImageLoader.calculateCacheSize(0.1f));
        }

        public void clear() {
            mImageLoader.clear();
        }

        @Override
        public int getCount() {
            return mUsers.size();
        }

        @Override
        public UserInfo getItem(int position) {
            return (UserInfo) mUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the profile id rather than the position; deletion and the active-profile
            // fallback both depend on this.
            return ((UserInfo) mUsers.get(position)).getId();
        }

        public List getListUsers() {
            return mUsers;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The parent is cast to AbsListView so the row's checked state can be read from the
            // grid itself.
            final AbsListView lv = (AbsListView) parent;
            final ViewHolder viewHolder;
            final UserInfo info = (UserInfo) mUsers.get(position);
            /*
             * If no background color is set for a profile, the default
             * resource color is used for the background.
             */
            String profilebgColor = null;
            if (info != null) {
                profilebgColor = info.getProfilebgColor();
            }

            // A recycled row reuses the child views cached in its tag; only new rows are inflated
            // and searched.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.profile_item_view_gallery, parent, false);
                viewHolder = new ViewHolder(this);
                viewHolder.userImage = (ImageView) convertView.findViewById(R.id.useImage);
                viewHolder.userDefaultImage = (ImageView) convertView.findViewById(R.id.useDefaultImage);
                viewHolder.userName = (TextView) convertView.findViewById(R.id.useName);
                viewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (profilebgColor != null) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                viewHolder.userImage.setBackgroundColor(Color.parseColor(profilebgColor));
            } else {
                viewHolder.userImage.setBackgroundColor(activity.getResources().getColor(
                        R.color.color_earth_brown));
            }
            // Hidden first because a recycled row may still show it; it is shown again only for
            // the profile whose id matches mKidID.
            viewHolder.userDefaultImage.setVisibility(View.GONE);
            if (info != null) {
                ProfileUtils.setProfilePhoto(mImageLoader, -1, info, viewHolder.userImage, activity.mContext);
                viewHolder.userName.setText(info.getUserName());
                // At font scales of 1.19 and above the name uses the larger list dimension,
                // converted to pixels.
                if (activity.getResources().getConfiguration().fontScale >= 1.19f) {
                    viewHolder.userName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            activity.getResources().getDimension(R.dimen.list_font_Large));
                }
                if (info.getId() == SetupWizardManager.getInstance().mKidID) {
                    viewHolder.userDefaultImage.setVisibility(View.VISIBLE);
                }
            }

            // Checkboxes appear only in selection mode and mirror the grid's state; otherwise they
            // are unchecked and hidden so recycled rows carry nothing over.
            if (activity.mActionMode != null) {
                viewHolder.checkbox.setVisibility(View.VISIBLE);
                viewHolder.checkbox.setChecked(lv.isItemChecked(position));
            } else {
                viewHolder.checkbox.setChecked(false);
                viewHolder.checkbox.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Fetches the list again from UserManager; callers must follow it with
         * notifyDataSetChanged for the grid to redraw.
         */
        public void setListUsers() {
            mUsers = UserManager.getInstance().getUsers();
        }

        /**
         * Holds one row's child views so getView avoids a findViewById call on each bind.
         */
        static class ViewHolder {

            final ProfileListAdapter adapter;
            ImageView userImage;
            ImageView userDefaultImage;
            TextView userName;
            CheckBox checkbox;

            ViewHolder(ProfileListAdapter adapter) {
                super();
                this.adapter = adapter;
            }
        }
    }
}
