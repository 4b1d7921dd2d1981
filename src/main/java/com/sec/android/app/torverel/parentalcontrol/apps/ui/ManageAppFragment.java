/*
 * Shows the current user's allowed apps as a selectable list and routes menu actions to the
 * presenter. The presenter pushes loaded lists into showApps, where the adapter drops default stub
 * packages and non-removable custom apps, and works out a page number and app count that are later
 * passed to the import screen. A long press or the remove item starts selection mode, and the
 * confirm action sends the checked package names to the presenter for deletion. Selection mode and
 * checked positions are saved with the instance state and restored after the next list load.
 */
package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.applistutils.AppImageLoader;
import com.sec.android.app.torverel.common.applistutils.AppTitleLoader;
import com.sec.android.app.torverel.common.applistutils.StubAppLoader;
import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.CustomUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.OperatorUtils;
import com.sec.android.app.torverel.common.utils.StringUtils;
import com.sec.android.app.torverel.common.utils.TalkbackUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.custom.CustomDataCacheManager;
import com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerDecoration;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerViewAdapter;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableViewHolder;
import com.sec.android.app.torverel.sandbox.SandBoxManager;
import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.domain.dto.apps.CustomAppModel;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import com.samsung.android.compat.Sesl;

public class ManageAppFragment extends Fragment implements IManageAppContract.View {
    private static final String TAG = "ManageAppFragment";

    private IManageAppContract.Presenter mPresenter;
    private RecyclerView mRecyclerView;
    private AppAdapter mAdapter;
    private View mEmptyView;

    /**
     * Page number and next position derived in setList from the full app list; they are sent to
     * the import screen as page_number and app_count.
     */
    private int mPageNo = 0;
    private int mAppPosition = 0;
    /**
     * Set from saved state when selection mode was active; showApps then restarts selection mode
     * once, after the next layout.
     */
    private boolean mNeedToStartActionMode;

    private static final String KEY_SELECTION_MODE = "key_selection_mode";
    private static final String KEY_SELECTED_ITEM = "key_selected_item";

    private static final int REQ_CODE_ADD_APP = 1;
    private static final int REQ_CODE_CHANGE_ORDER = 2;

    private AppImageLoader mAppImageLoader;

    /**
     * Adapter over the filtered app list. Selection state, the action mode menu and the bottom bar
     * are handled by the base class, and the constructor registers this adapter as its own
     * selection listener.
     */
    private class AppAdapter extends SelectableRecyclerViewAdapter<SelectableViewHolder> implements SelectableRecyclerViewAdapter.OnSelectionListener {
        private List<AppModel> mApps;

        private class AppViewHolder extends SelectableViewHolder {
            private ImageView image;
            private TextView name;
            private View divider;

            private AppViewHolder(View v) {
                super(v);
                mListContainer = v.findViewById(R.id.list_item_container);
                mCheckBox = v.findViewById(R.id.app_checkbox);
                image = v.findViewById(R.id.app_icon);
                name = v.findViewById(R.id.app_name);
                divider = itemView.findViewById(R.id.list_divider);
            }
        }

        private AppAdapter(List<AppModel> apps, BottomNavigationView bottomNavigationView) {
            super(ManageAppFragment.this.getActivity(), R.menu.action_mode_delete, "218", bottomNavigationView);
            mApps = new ArrayList<>();
            setList(apps);
            addOnSelectionListener(this);
        }

        /**
         * Collects the package names of the listed apps plus any custom blocked apps from the
         * sandbox manager; null entries are skipped, and a null or empty blocked set adds nothing.
         */
        private ArrayList<String> getAppPackageNames() {
            ArrayList<String> packageNames = new ArrayList<>();

            for (AppModel app : mApps) {
                if (app != null) {
                    packageNames.add(app.getPackageName());
                }
            }
            Set<String> customBlockedApps = SandBoxManager.getInstance().getCustomBlockedApps();
            if (customBlockedApps != null && customBlockedApps.size() > 0) {
                packageNames.addAll(customBlockedApps);
            }
            return packageNames;
        }

        /**
         * Rebuilds the list and the paging counters in one pass over every app, including the ones
         * filtered out.
         */
        private void setList(List<AppModel> apps) {
            mApps.clear();
            mAppPosition = 0;
            mPageNo = 0;

            List<String> packages = StubAppLoader.getInstance().getDefaultPackagesList();
            List<String> clockStubPackages = Arrays.asList(getResources().
                    getStringArray(R.array.packages_content_page));
            boolean isCustomVersion = CustomUtils.isCustomApplied();
            Set<String> removableApps = null;
            if (isCustomVersion) {
                removableApps = CustomDataCacheManager.getInstance().getRemovableCustomHomeAppList();
            }

            // Apps other than custom apps on a customized build are listed unless the package is a
            // default stub package or appears in the content page array; the removable set stays
            // null on other builds.
            for (AppModel app : apps) {
                if ((isCustomVersion && app instanceof CustomAppModel) ? // Custom apps are listed only if removable
                        (removableApps != null && removableApps.contains(app.getPackageName())) :
                        !packages.contains(app.getPackageName()) && !clockStubPackages.contains(app.getPackageName())) {
                    mApps.add(app);
                }
                // The counter steps for each app and, when the page changes, restarts from that
                // app's position plus one. Example: apps on page 0 at positions 0 and 1, then page
                // 1 at position 0, give 1, 2, then 3 reset to 0 + 1, ending with mPageNo 1 and
                // mAppPosition 1.
                mAppPosition++;
                if (mPageNo != app.getPageNo()) {
                    mAppPosition = app.getPosition() + 1;
                }
                mPageNo = app.getPageNo();
            }

            // A last page number of -99 resets both counters to 0.
            if (mPageNo == -99) {
                mPageNo = 0;
                mAppPosition = 0;
            }
        }

        /**
         * Returns null for positions past the end instead of throwing.
         */
        public AppModel getItem(int position) {
            if (mApps != null && position < mApps.size()) {
                return mApps.get(position);
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return mApps != null ? mApps.size() : 0;
        }

        @Override
        public void onActionItemClicked() {
            SALogUtil.insertSALog("218", "2058", getCheckedItemCount());
            List<String> packageNames = new ArrayList<>();

            int size;
            boolean checked;

            SparseBooleanArray array = getCheckedItemPositions();
            size = array.size();

            for (int i = 0; i < size; i++) {
                checked = array.valueAt(i);
                if (checked) {
                    packageNames.add(String.format("%s", this.getItem(array.keyAt(i)).getPackageName()));
                }
            }

            if (packageNames.isEmpty()) {
                resetActionState();
            } else {
                mPresenter.deleteApps(packageNames);
            }
        }

        @Override
        public void onBottomBarVisibilityChanged() {
        }

        @Override
        public void onBindViewHolder(@NonNull SelectableViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            AppModel app = mApps.get(position);
            if (app == null) {
                return;
            }
            AppViewHolder appHolder = (AppViewHolder) holder;
            mAppImageLoader.load(app.getPackageName(), appHolder.image);
            String title = AppTitleLoader.getInstance().getTitle(app.getPackageName(), true);
            appHolder.name.setText(StringUtils.getSingleLineText(title));
            // The last row hides its divider.
            appHolder.divider.setVisibility(isLastItem(position) ? View.GONE: View.VISIBLE);

            // Checkbox, talkback text and background follow the checked state only in selection
            // mode; outside it they are reset, since holders are recycled between rows.
            if (isSelectionMode()) {
                appHolder.mCheckBox.setVisibility(View.VISIBLE);
                appHolder.mCheckBox.setChecked(isItemChecked(position));
                appHolder.name.setContentDescription(TalkbackUtils.makeCheckBoxTalkBack(appHolder.mCheckBox.isChecked(), title));
                appHolder.itemView.setBackgroundColor(appHolder.mCheckBox.isChecked() ?
                        getResources().getColor(R.color.winset_list_selected_background_color, null) : Color.TRANSPARENT);
            } else {
                appHolder.mCheckBox.setVisibility(View.GONE);
                appHolder.mCheckBox.setChecked(false);
                appHolder.name.setContentDescription(title);
                appHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }

            // A tap toggles the row only in selection mode; outside it the row is set unchecked.
            appHolder.itemView.setOnClickListener(v -> {
                setItemChecked(position, isSelectionMode() && !isItemChecked(position));
            });

            // A long press outside selection mode starts it with this row checked; inside
            // selection mode it returns false, so the press is not consumed.
            appHolder.itemView.setOnLongClickListener(v -> {
                if (isSelectionMode()) {
                    return false;
                }
                startSelectionMode();
                setItemChecked(position, true);
                return true;
            });
        }

        @NonNull
        @Override
        public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AppViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.list_item_app, parent, false));
        }

        /**
         * Refilters the list and redraws every row.
         */
        public void replaceData(List<AppModel> apps) {
            setList(apps);
            notifyDataSetChanged();
        }
    }

    public static ManageAppFragment newInstance() {
        return new ManageAppFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the import and reorder screens can change the stored apps, so either one returning
        // reloads the list, whatever the result code.
        if (requestCode == REQ_CODE_ADD_APP || requestCode == REQ_CODE_CHANGE_ORDER) {
            mPresenter.loadApps();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the adapter redo its selection mode layout for the new configuration.
        mAdapter.updateSelectionModeLayout();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.app_menu, menu);
        MenuItem removeItem = menu.findItem(R.id.action_remove);
        // Remove and reorder are hidden while the list is empty; showApps invalidates the menu, so
        // this runs again after each load.
        removeItem.setVisible(mAdapter.getItemCount() != 0);
        MenuItem reorderItem = menu.findItem(R.id.action_reorder);
        reorderItem.setVisible(mAdapter.getItemCount() != 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_recyclerview, container, false);

        setHasOptionsMenu(true);

        mAppImageLoader = AppImageLoader.getInstance();

        BottomNavigationView bottomNavigationView = getActivity().findViewById(R.id.bottom_navigation);
        // Starts with an empty list; data arrives later through showApps.
        mAdapter = new AppAdapter(new ArrayList<>(0), bottomNavigationView);
        mRecyclerView = root.findViewById(R.id.recyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new RoundedCornerDecoration(getContext()));
        Sesl.seslSetFillBottomEnabled(mRecyclerView, true);

        ((TextView) root.findViewById(R.id.no_item_main_txt)).setText(R.string.no_apps);
        ((TextView) root.findViewById(R.id.no_item_sub_txt)).setText(OperatorUtils.getJapanResIdIfNeeded(R.string.no_apps_added_text));
        mEmptyView = root.findViewById(R.id.empty_layout);

        // Checked positions are restored right away, but selection mode itself waits until
        // showApps has the data.
        if (savedInstanceState != null) {
            mNeedToStartActionMode = savedInstanceState.getBoolean(KEY_SELECTION_MODE);
            if (mNeedToStartActionMode) {
                mAdapter.setCheckedItems(savedInstanceState.getIntegerArrayList(KEY_SELECTED_ITEM));
            }
        }

        // Requires mPresenter to be set already through setPresenter; start shows the presenter's
        // cached list or loads it.
        mPresenter.start();

        return root;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                SALogUtil.insertSALog("215", "A");
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.action_add:
                SALogUtil.insertSALog("215", "2050");
                mPresenter.addApps();
                break;
            case R.id.action_remove:
                SALogUtil.insertSALog("215", "2051");
                mAdapter.startSelectionMode();
                break;
            case R.id.action_reorder:
                SALogUtil.insertSALog("215", "2052");
                mPresenter.changeOrder();
                break;
            default:
                break;
        }
        // Returns true for every item, the default case included.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        SALogUtil.insertSALog("215");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only selection mode is saved; without it nothing is written, and restoring leaves
        // mNeedToStartActionMode false.
        if (mAdapter.isSelectionMode()) {
            outState.putBoolean(KEY_SELECTION_MODE, true);
            outState.putSerializable(KEY_SELECTED_ITEM, mAdapter.getCheckedItems());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void refreshAppList() {
        // Broadcasts a refresh request through IntentUtils; the presenter calls this after a
        // successful delete.
        IntentUtils.sendBroadcastToRefreshTorveRel(getContext());
    }

    @Override
    public void setPresenter(IManageAppContract.Presenter presenter) {
        // A null presenter throws NullPointerException here.
        Objects.requireNonNull(presenter);
        mPresenter = presenter;
    }

    @Override
    public void showAddApps() {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.apps.ui.ImportAppActivity");
            // The two flags are distinct bits, so adding them equals OR-ing them.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The kid's apps, as the import screen reads them (AppModel rows, as the home editor sends).
            intent.putExtra("allowed_apps", new ArrayList<>(mAdapter.mApps));
            intent.putExtra("page_number", mPageNo);
            intent.putExtra("app_count", mAppPosition);
            ContextUtils.safeStartActivityForResult(this, intent, REQ_CODE_ADD_APP);
        } catch (ActivityNotFoundException e) {
            KidsLog.e(TAG, "Not found activity ", e);
        }
    }

    @Override
    public void showApps(List<AppModel> apps) {
        // The callback can arrive after the fragment is detached; without an activity there is
        // nothing to update.
        if (getActivity() == null) {
            return;
        }

        // Records the unfiltered count received from the presenter, not the number of listed rows.
        SALogUtil.putStatusPref(getContext(), "application_list_count",
                apps.size());

        mAdapter.replaceData(apps);
        // The list and the empty view swap by the filtered count, so a list holding only stub apps
        // shows the empty view.
        mRecyclerView.setVisibility(mAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(mAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        getActivity().invalidateOptionsMenu();

        // Restored selection mode starts once after the next global layout, and the listener
        // removes itself first. Any other load leaves selection mode, so the list shown after a
        // delete is back in normal mode.
        if (mNeedToStartActionMode) {
            mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            mAdapter.startSelectionMode();
                            mNeedToStartActionMode = false;
                        }
                    });
        } else {
            mAdapter.finishSelectionMode();
        }
    }

    @Override
    public void showChangeOrder() {
        // Opens the reorder screen by explicit class name; its return triggers a reload in
        // onActivityResult.
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.apps.ui.ReorderAppActivity");
        startActivityForResult(intent, REQ_CODE_CHANGE_ORDER);
    }
}
