/*
 * Shows a checkable, two-section list of apps the user can add, and returns the chosen apps to the
 * calling activity. onCreateView builds the RecyclerView and AppAdapter; after the first layout,
 * loadAllowableApps splits apps into suggested (hidable) and other groups, drops apps the caller
 * already allows, sorts both groups by title and passes them to showApps. Selection lives in
 * mSelectedAppHashMap, keyed by package name. The adapter reads it for check state and counts, and
 * it survives recreation through the saved bundle. The action button sends the selected apps to
 * the presenter, whose callback onImportCompleted shows a toast, sets the result and finishes.
 */
package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.util.Preconditions;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.appsutils.AppTitleLoader;
import com.sec.android.app.torverel.common.appsutils.ParentalAppImageLoader;
import com.sec.android.app.torverel.common.appsutils.StubAppLoader;
import com.sec.android.app.torverel.common.utils.AppUtils;
import com.sec.android.app.torverel.common.utils.CustomUtils;
import com.sec.android.app.torverel.common.utils.PackageManagerUtils;
import com.sec.android.app.torverel.common.utils.StringUtils;
import com.sec.android.app.torverel.common.utils.TalkbackUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.custom.CustomDataCacheManager;
import com.sec.android.app.torverel.parentalcontrol.common.ui.GroupListItem;
import com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerDecoration;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerViewAdapter;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableViewHolder;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.android.app.torverel.sandbox.SandBoxManager;
import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.domain.dto.apps.CustomAppModel;
import com.sec.garririo.domain.dto.custom.CustomHomeAppModel;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import com.samsung.android.compat.Sesl;

public class ImportAppFragment extends Fragment implements IImportAppContract.View {
    /**
     * These three keys name the saved-state entries, but onCreateView and onSaveInstanceState use
     * the same strings as literals, so a rename must change both places.
     */
    private static final String KEY_SELECTED_HASH_MAP = "key_selected_hash_map";
    private static final String KEY_SELECTED_ITEM = "key_selected_item";
    private static final String KEY_SELECTION_MODE = "key_selection_mode";
    private AppAdapter mAdapter;
    private View mEmptyView;
    private IImportAppContract.Presenter mPresenter;
    private RecyclerView mRecyclerView;
    /**
     * Selected apps keyed by package name, kept in selection order. It is the only source of check
     * state, so rows that share a package name are checked and unchecked together.
     */
    private LinkedHashMap<String, AppModel> mSelectedAppHashMap;

    /**
     * Adapter over a flat list of header and app rows, where view type 1 is a header and 2 is an
     * app row. Selection counts come from the fragment's map, not from row positions.
     */
    private class AppAdapter extends SelectableRecyclerViewAdapter<SelectableViewHolder> implements SelectableRecyclerViewAdapter.OnSelectionListener {
        /**
         * Headers and app rows in display order. For example, suggested [a, b] and other [c] give
         * [header, a, b, header, c].
         */
        private final ArrayList<GroupListItem> mAppList = new ArrayList<>();

        AppAdapter(BottomNavigationView bottomNavigationView) {
            super(ImportAppFragment.this.getActivity(), R.menu.action_mode_add, "215", bottomNavigationView);
            addOnSelectionListener(this);
        }

        private ArrayList<GroupListItem> getChildList(List<AppModel> list) {
            ArrayList<GroupListItem> arrayList = new ArrayList<>();
            for (AppModel appModel : list) {
                arrayList.add(new GroupListItem(appModel, false));
            }
            return arrayList;
        }

        private void initList() {
            this.mAppList.clear();
        }

        private boolean isDividerNeeded(int position) {
            // isLastItem is checked first, so on the final row the position + 1 lookup is skipped;
            // there it would index past the end of mAppList.
            return super.isLastItem(position) || isNextListHeaderViewType(position);
        }

        private boolean isNextListHeaderViewType(int position) {
            return getItemViewType(position + 1) == 1;
        }

        private void setList(String headerText, List<AppModel> list) {
            // An empty section adds no header. A list with no suggested apps therefore starts
            // directly with the other-apps header, and two empty lists give zero rows.
            if (list.isEmpty()) {
                return;
            }
            this.mAppList.add(new GroupListItem(headerText, true));
            this.mAppList.addAll(getChildList(list));
        }

        AppModel getAppModel(int position) {
            // Callers pass only app-row positions; header rows were built from header text, not
            // from an AppModel.
            return (AppModel) this.mAppList.get(position).getData();
        }

        @Override
        public int getItemCount() {
            ArrayList<GroupListItem> arrayList = this.mAppList;
            if (arrayList != null) {
                return arrayList.size();
            }
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            if (this.mAppList.get(position).isHeader()) {
                return 1;
            }
            return 2;
        }

        @Override
        public int getSelectedItemCount() {
            // Counts map entries, not checked positions, so the count matches what
            // onActionItemClicked will send.
            return ImportAppFragment.this.mSelectedAppHashMap.size();
        }

        @Override
        protected boolean isSelectAll() {
            // True only when every app row's package is in the map and at least one item is
            // checked, so an empty list never reports select-all.
            int itemCount = getItemCount();
            for (int position = 0; position < itemCount; position++) {
                if (getItemViewType(position) == 2) {
                    if (!ImportAppFragment.this.mSelectedAppHashMap.containsKey(getAppModel(position).getPackageName())) {
                        return false;
                    }
                }
            }
            return getCheckedItemCount() != 0;
        }

        @Override
        public void onActionItemClicked() {
            if (ImportAppFragment.this.getActivity() == null) {
                return;
            }
            SALogUtil.insertSALog("215", "2056", ImportAppFragment.this.mSelectedAppHashMap.size());
            // Copying the map values keeps selection order. With nothing selected, the action
            // state is reset instead of importing. Otherwise the presenter's addApps runs, and in
            // ImportAppPresenter that leads straight to onImportCompleted.
            ArrayList<AppModel> arrayList = new ArrayList<>(ImportAppFragment.this.mSelectedAppHashMap.values());
            if (arrayList.isEmpty()) {
                resetActionState();
            } else {
                ImportAppFragment.this.mPresenter.addApps(arrayList);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull SelectableViewHolder selectableViewHolder, int position) {
            super.onBindViewHolder(selectableViewHolder, position);
            // Header rows only set their text, plus a spoken header label appended for TalkBack.
            if (selectableViewHolder.getItemViewType() == 1 && (selectableViewHolder instanceof HeaderViewHolder)) {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) selectableViewHolder;
                String headerText = this.mAppList.get(position).getHeaderText();
                headerViewHolder.headerView.setText(headerText);
                headerViewHolder.headerView.setContentDescription(headerText + ", " + ImportAppFragment.this.getString(R.string.talkback_header));
            } else if (selectableViewHolder instanceof ListViewHolder) {
                AppModel appModel = getAppModel(position);
                ListViewHolder listViewHolder = (ListViewHolder) selectableViewHolder;
                ParentalAppImageLoader.getInstance().load(appModel.getPackageName(), listViewHolder.image);
                String singleLineText = StringUtils.getSingleLineText(AppTitleLoader.getInstance().getTitle(appModel.getPackageName(), true));
                listViewHolder.name.setText(singleLineText);
                // Check state is read from the map, not from the holder, so recycled views show
                // the right state after scrolling or a restore.
                listViewHolder.mCheckBox.setChecked(ImportAppFragment.this.mSelectedAppHashMap.containsKey(appModel.getPackageName()));
                // The divider is hidden on the last row and
                // before a header.
                listViewHolder.divider.setVisibility(isDividerNeeded(position) ? View.GONE : View.VISIBLE);
                // Checked rows get the selected-row color; 0 is a fully transparent color, which
                // clears the highlight from a recycled view.
                listViewHolder.itemView.setBackgroundColor(listViewHolder.mCheckBox.isChecked() ? ImportAppFragment.this.getResources().getColor(R.color.winset_list_selected_background_color, null) : 0);
                listViewHolder.itemView.setContentDescription(TalkbackUtils.makeCheckBoxTalkBack(listViewHolder.mCheckBox.isChecked(), singleLineText));
                listViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean checked;
                        // A click toggles the package in the map first, then setItemChecked
                        // updates the adapter's own checked state for this position.
                        if (ImportAppFragment.this.mSelectedAppHashMap.containsKey(appModel.getPackageName())) {
                            ImportAppFragment.this.mSelectedAppHashMap.remove(appModel.getPackageName());
                            checked = false;
                        } else {
                            ImportAppFragment.this.mSelectedAppHashMap.put(appModel.getPackageName(), appModel);
                            checked = true;
                        }
                        setItemChecked(position, checked);
                    }
                });
            }
        }

        @Override
        @NonNull
        public SelectableViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == 1) {
                return new HeaderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_subheader, viewGroup, false));
            }
            return new ListViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_app, viewGroup, false));
        }

        @Override
        public void onDeSelectedAll() {
            // Removes only packages present in the current rows, then lets the base class clear
            // its checked positions.
            int itemCount = getItemCount();
            for (int position = 0; position < itemCount; position++) {
                if (getItemViewType(position) == 2) {
                    ImportAppFragment.this.mSelectedAppHashMap.remove(getAppModel(position).getPackageName());
                }
            }
            super.onDeSelectedAll();
        }

        @Override
        public void onSelectedAll() {
            // Every app row goes into the map before the base class marks positions checked, so
            // counts read during or after super already include them.
            int itemCount = getItemCount();
            for (int position = 0; position < itemCount; position++) {
                if (getItemViewType(position) == 2) {
                    AppModel appModel = getAppModel(position);
                    ImportAppFragment.this.mSelectedAppHashMap.put(appModel.getPackageName(), appModel);
                }
            }
            super.onSelectedAll();
        }

        public void replaceData(List<AppModel> list, List<AppModel> list2) {
            // Rebuilds the whole list and refreshes all rows; suggested apps always come before
            // other apps.
            initList();
            setList(ImportAppFragment.this.getString(R.string.suggested_apps), list);
            setList(ImportAppFragment.this.getString(R.string.other_apps), list2);
            notifyDataSetChanged();
        }

        private class HeaderViewHolder extends SelectableViewHolder {
            private final TextView headerView;

            private HeaderViewHolder(View view) {
                super(view);
                this.headerView = (TextView) view.findViewById(R.id.sub_header);
            }
        }

        private class ListViewHolder extends SelectableViewHolder {
            private final View divider;
            private final ImageView image;
            private final TextView name;

            private ListViewHolder(View view) {
                super(view);
                // mCheckBox is inherited from SelectableViewHolder, so the base class and
                // onBindViewHolder work on the same checkbox.
                this.mCheckBox = (CheckBox) view.findViewById(R.id.app_checkbox);
                this.image = (ImageView) view.findViewById(R.id.app_icon);
                this.name = (TextView) view.findViewById(R.id.app_name);
                this.divider = view.findViewById(R.id.list_divider);
            }
        }
    }

    /**
     * Orders apps by the title AppTitleLoader returns for each package. A collator for the default
     * locale is built anew on every comparison.
     */
    private static class AppInfoComparator implements Serializable, Comparator<AppModel> {
        @Override
        public int compare(AppModel appModel, AppModel appModel2) {
            Collator collator = Collator.getInstance(Locale.getDefault());
            // Titles differing only in case or accents compare
            // as equal.
            collator.setStrength(Collator.PRIMARY);
            return collator.compare(AppTitleLoader.getInstance().getTitle(appModel.getPackageName(), true), AppTitleLoader.getInstance().getTitle(appModel2.getPackageName(), true));
        }
    }

    /**
     * Packages the caller already allows: those in the AppModel list under the intent extra
     * "allowed_apps", plus non-removable custom home apps when a custom setup is applied. With no
     * activity, intent or extra, only the custom part remains.
     */
    private List<String> getAllowedApps() {
        ArrayList<String> allowedApps = new ArrayList<>();
        if (getActivity() != null && getActivity().getIntent() != null) {
            Optional<List<String>> intentAllowedApps = Optional.ofNullable(getAllowedApps((ArrayList) getActivity().getIntent().getSerializableExtra("allowed_apps")));
            intentAllowedApps.ifPresent(allowedApps::addAll);
        }
        if (CustomUtils.isCustomApplied()) {
            allowedApps.addAll(CustomDataCacheManager.getInstance().getNotRemovableCustomHomeAppList());
        }
        return allowedApps;
    }

    private List<String> getAllowedApps(List<AppModel> list) {
        if (list != null) {
            // Returns null for a missing extra, so the Optional in the caller skips it.
            return list.stream().map(AppModel::getPackageName).collect(Collectors.toList());
        }
        return null;
    }

    /**
     * Builds the model for a launchable activity. The component string is package, slash, activity
     * class, for example pkg/pkg.MainActivity. Hidable apps get flag -1 and others get 0. An app
     * added in the custom home setup becomes a CustomAppModel carrying its custom title, icon and
     * removable flag.
     */
    private AppModel getAppModel(int userId, ResolveInfo resolveInfo, String packageName, boolean isHidable) {
        AppModel appModel;
        int flag;
        if (isHidable) {
            flag = -1;
        } else {
            flag = 0;
        }
        if (CustomUtils.isCustomApplied()) {
            CustomHomeAppModel addedCustomHomeAppModel = CustomDataCacheManager.getInstance().getAddedCustomHomeAppModel(packageName);
            if (addedCustomHomeAppModel != null) {
                appModel = new CustomAppModel(userId, packageName, packageName + "/" + resolveInfo.activityInfo.name, 0, 0, flag, addedCustomHomeAppModel.getTitle(), addedCustomHomeAppModel.getIcon(), addedCustomHomeAppModel.getRemovable());
                return appModel;
            }
        }
        appModel = new AppModel(userId, packageName, packageName + "/" + resolveInfo.activityInfo.name, 0, 0, flag);
        return appModel;
    }

    @Nullable
    private AppModel getCustomHidableApp(int userId, String packageName, String componentName, @NonNull CustomHomeAppModel customHomeAppModel) {
        // A non-stub custom entry with an empty component yields null, and loadAllowableApps then
        // leaves it out.
        if (customHomeAppModel.isNonStub() && TextUtils.isEmpty(componentName)) {
            return null;
        }
        return new CustomAppModel(userId, packageName, componentName, 0, 0, -1, customHomeAppModel.getTitle(), customHomeAppModel.getIcon(), customHomeAppModel.getRemovable());
    }

    private AppModel getHidableAppModel(int userId, String packageName, String componentName) {
        // Stub packages skip the custom lookup and always get a plain AppModel with flag -1.
        if (CustomUtils.isCustomApplied() && !StubAppLoader.getInstance().isStubApp(packageName)) {
            CustomHomeAppModel addedCustomHomeAppModel = CustomDataCacheManager.getInstance().getAddedCustomHomeAppModel(packageName);
            if (addedCustomHomeAppModel != null) {
                return getCustomHidableApp(userId, packageName, componentName, addedCustomHomeAppModel);
            }
        }
        return new AppModel(userId, packageName, componentName, 0, 0, -1);
    }

    private void initListView(View view) {
        BottomNavigationView bottomNavigationView = (BottomNavigationView) getActivity().findViewById(R.id.bottom_navigation);
        this.mAdapter = new AppAdapter(bottomNavigationView);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        this.mRecyclerView = recyclerView;
        recyclerView.setAdapter(this.mAdapter);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.mRecyclerView.addItemDecoration(new RoundedCornerDecoration(getContext()));
        Sesl.seslSetFastScrollerEnabled(this.mRecyclerView, true);
        Sesl.seslSetGoToTopEnabled(this.mRecyclerView, true);
        ((TextView) view.findViewById(R.id.no_item_main_txt)).setText(getString(R.string.no_apps_to_add));
        this.mEmptyView = view.findViewById(R.id.empty_layout);
    }

    private void loadAllowableApps() {
        // Splits the current user's launchable apps into suggested (hidable) and other apps, then
        // adds hidable packages that had no launchable activity.
        int userId = CurrentUserMgr.getInstance().getCurrentUser().getId();
        ArrayList<AppModel> suggestedApps = new ArrayList<>();
        ArrayList<AppModel> otherApps = new ArrayList<>();
        List<ResolveInfo> allowableAppList = AppUtils.getAllowableAppList(getContext());
        List<String> hidablePackageList = StubAppLoader.getInstance().getHidablePackageList();
        Set<String> customBlockedApps = SandBoxManager.getInstance().getCustomBlockedApps();
        if (CustomUtils.isCustomApplied()) {
            // With a custom setup, removable custom home apps join the hidable list without
            // duplicates, and blocked apps are taken back out.
            hidablePackageList.addAll(CustomDataCacheManager.getInstance().getRemovableCustomHomeAppList().stream().filter(packageName -> !hidablePackageList.contains(packageName)).collect(Collectors.toList()));
            hidablePackageList.removeAll(customBlockedApps);
        }
        for (ResolveInfo resolveInfo : allowableAppList) {
            String packageName = resolveInfo.activityInfo.packageName;
            // Blocked packages are left out of both sections.
            if (!customBlockedApps.contains(packageName)) {
                boolean contains = hidablePackageList.contains(packageName);
                AppModel appModel = getAppModel(userId, resolveInfo, packageName, contains);
                if (contains) {
                    suggestedApps.add(appModel);
                    // Removing the package here leaves only hidable packages with no launchable
                    // activity for the loop below. A second activity of the same package then
                    // finds it gone and lands in other apps.
                    hidablePackageList.remove(appModel.getPackageName());
                } else {
                    otherApps.add(appModel);
                }
            }
        }
        // Hidable packages without a launchable activity in the allowable list
        for (String packageName : hidablePackageList) {
            String flattenedCompName = PackageManagerUtils.getFlattenedCompName(packageName);
            AppModel hidableAppModel = getHidableAppModel(userId, packageName, flattenedCompName);
            // getHidableAppModel can return null through getCustomHidableApp, so null models are
            // skipped.
            if (hidableAppModel != null) {
                suggestedApps.add(hidableAppModel);
            }
        }
        // Filtering and sorting finish before showApps, so the adapter receives the final lists.
        removeAllowedApps(suggestedApps, otherApps);
        showApps(suggestedApps, otherApps);
    }

    public static ImportAppFragment newInstance() {
        return new ImportAppFragment();
    }

    private void removeAllowedApps(List<AppModel> list, List<AppModel> list2) {
        // Each allowed package removes at most its first matching model from each list. The break
        // ends iteration right after the removal, so the for-each does not continue over a
        // modified list. For example, allowed [x] with suggested [x, y] leaves [y].
        for (String allowedPackage : getAllowedApps()) {
            for (AppModel appModel : list) {
                if (allowedPackage.equals(appModel.getPackageName())) {
                    list.remove(appModel);
                    break;
                }
            }
            for (AppModel appModel : list2) {
                if (allowedPackage.equals(appModel.getPackageName())) {
                    list2.remove(appModel);
                    break;
                }
            }
        }
        // Both remaining lists are sorted by title.
        if (!list.isEmpty()) {
            list.sort(new AppInfoComparator());
        }
        if (!list2.isEmpty()) {
            list2.sort(new AppInfoComparator());
        }
    }

    private void showDisclaimerDialog() {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // OK stores the preference that onCreateView checks, so the dialog keeps appearing until
        // it is first confirmed.
        builder.setPositiveButton(R.string.header_button_ok, (dialogInterface, which) -> {
            PreferencesHelper.setStringPrefs(context, "IS_DISCLAIMER_DIALOG_SHOW", "true");
            dialogInterface.dismiss();
        });
        builder.setTitle(R.string.disclaimer_title);
        // The description is formatted with this app's name.
        builder.setMessage(String.format(getString(R.string.disclaimer_description), getString(AppUtils.getAppNameResId())));
        final Dialog dialog = builder.create();
        // Outside touches don't dismiss it, so OK or the back key are the only ways out.
        dialog.setCanceledOnTouchOutside(false);
        // Back key closes the whole screen; all keys are consumed
        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            if (getActivity() != null && keyCode == 4) {
                getActivity().finish();
            }
            return true;
        });
        dialog.show();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Relies on onCreateView having built mAdapter; asks the adapter to lay out its
        // selection-mode UI again for the new configuration.
        this.mAdapter.updateSelectionModeLayout();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_recyclerview, viewGroup, false);
        setHasOptionsMenu(true);
        // Any stored value other than "true", including no value, shows the disclaimer.
        if (!"true".equals(PreferencesHelper.getStringPrefs(getContext(), "IS_DISCLAIMER_DIALOG_SHOW"))) {
            showDisclaimerDialog();
        }
        // The map is created before the adapter, because the adapter reads it for every count and
        // bind.
        this.mSelectedAppHashMap = new LinkedHashMap<>();
        initListView(view);
        // Selection is restored only if it was saved in selection mode. It happens before the apps
        // load, so the first bind already shows the saved checks.
        if (bundle != null && bundle.getBoolean("key_selection_mode")) {
            this.mAdapter.setCheckedItems(bundle.getIntegerArrayList("key_selected_item"));
            this.mSelectedAppHashMap.putAll((Map) bundle.getSerializable("key_selected_hash_map"));
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the apps load once after the first layout
                // instead of on every layout pass.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ImportAppFragment.this.loadAllowableApps();
            }
        });
        return view;
    }

    @Override
    public void onImportCompleted(List<AppModel> list) {
        String message;
        Activity activity = getActivity();
        if (activity != null) {
            int size = list.size();
            // Two or more apps use the counted message (for example, 3 gives apps_added with 3);
            // one or zero apps use the single-app message.
            if (size > 1) {
                message = activity.getString(R.string.apps_added, Integer.valueOf(size));
            } else {
                message = activity.getString(R.string.one_app_added);
            }
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            // The caller receives the imported apps under
            // "imported_apps".
            activity.setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("imported_apps", (ArrayList) list));
            activity.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SALogUtil.insertSALog("215");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        // State is saved only in selection mode, matching the restore condition in onCreateView.
        if (this.mAdapter.isSelectionMode()) {
            bundle.putBoolean("key_selection_mode", true);
            bundle.putSerializable("key_selected_item", this.mAdapter.getCheckedItems());
            bundle.putSerializable("key_selected_hash_map", this.mSelectedAppHashMap);
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void setPresenter(IImportAppContract.Presenter presenter) {
        // A null presenter throws NullPointerException here rather than later on an action click.
        Preconditions.checkNotNull(presenter);
        this.mPresenter = presenter;
    }

    public void showApps(List<AppModel> list, List<AppModel> list2) {
        this.mAdapter.replaceData(list, list2);
        // The list shows only when there are rows, and the empty view shows otherwise. Since empty
        // sections add no header, rows exist exactly when either list is non-empty.
        RecyclerView recyclerView = this.mRecyclerView;
        int visibility = View.GONE;
        if (this.mAdapter.getItemCount() > 0) {
            visibility = View.VISIBLE;
        }
        recyclerView.setVisibility(visibility);
        this.mEmptyView.setVisibility(this.mAdapter.getItemCount() <= 0 ? View.VISIBLE : View.GONE);
        // Selection mode starts only when there is something to select.
        if (!list.isEmpty() || !list2.isEmpty()) {
            this.mAdapter.startSelectionMode();
        }
    }
}
