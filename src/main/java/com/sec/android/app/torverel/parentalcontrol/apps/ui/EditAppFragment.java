/*
 * Runs the screen where apps are arranged across pager pages and a hotseat strip, more apps are
 * imported, a theme is picked, and the result is saved. The presenter delivers the list through
 * showApps, and setList splits it by page number into mHotseatList and page lists. Those lists
 * feed EditHotseatContainer, EditAppPageAdapter and the page indicator. Drag events on the root
 * layout flip pages and may append one page, while container and adapter callbacks move models
 * between hotseat and pages. On save or back, the rebuilt list is compared with the mCurrentList
 * snapshot, and an unchanged list reaches the presenter as null. setPresenter must run before
 * onCreateView, which calls mPresenter.start.
 */
package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import static java.util.Objects.requireNonNull;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.ActivityUtils;
import com.sec.android.app.torverel.common.utils.AppConstant;
import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.CustomUtils;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.SamsungKidsUtils;
import com.sec.android.app.torverel.common.utils.TalkbackUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SaveConfirmDialog;
import com.sec.android.app.torverel.theme.ThemeManager;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EditAppFragment extends Fragment implements IEditAppContract.View, View.OnDragListener {
    private static final String TAG = EditAppFragment.class.getSimpleName();

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreateView to rebuild the
     * screen after recreation.
     */
    private static final String KEY_APP_MODEL_LIST = "key_app_model_list";
    private static final String KEY_THEME_NAME = "key_theme_name";
    private static final String KEY_CURRENT_MODEL_LIST = "key_current_model_list";
    private static final String KEY_IS_SAVE_DIALOG_SHOW = "key_is_save_dialog_show";

    /**
     * Request code for the import screen started in showAddApps; onActivityResult ignores results
     * carrying any other code.
     */
    private static final int REQ_CODE_ADD_APP = 1;

    /**
     * Replaced by a new adapter on every setList call and null until the first list arrives, which
     * is why onSaveInstanceState checks it.
     */
    private EditAppPageAdapter mPageAdapter;
    private IEditAppContract.Presenter mPresenter;
    private ViewPager mViewPager;
    private LinearLayout mPageIndicator;
    private ThemeSelector mThemeSelector;
    /**
     * Read once in onCreateView; it mirrors the pager and hotseat with a 180 degree Y rotation and
     * inverts the drag direction in onDrag.
     */
    private boolean mIsRtl;
    /**
     * Set when a drag past the last page appends a page, so each drag adds at most one; cleared on
     * ACTION_DRAG_ENDED.
     */
    private boolean mIsPageAdded = false;
    private AlertDialog mSaveDialog;
    private EditHotseatContainer mHotseatContainer;

    /**
     * Width in pixels of the edge zone at each side of the screen; a drag location inside a zone
     * asks the adapter to move a page.
     */
    private float mPageMargin;
    /**
     * Snapshot of the list as loaded, filled in showApps or restored from state; equals against
     * the edited list decides whether anything changed.
     */
    private @Nullable List<AppModel> mCurrentList = new ArrayList<>();
    /**
     * Shared by reference with the hotseat container and changed by both container and adapter
     * callbacks, so it is cleared in place rather than reassigned.
     */
    private final List<AppModel> mHotseatList = new ArrayList<>();

    /**
     * 1: default entry
     * 2: opened from the dashboard
     */
    private int mEntryRoute;

    /**
     * setPresenter must be called on the returned fragment before its view is created.
     */
    public static EditAppFragment newInstance() {
        return new EditAppFragment();
    }

    /**
     * Inserts each icon before the last child, which is the new-page icon appended by
     * setPageIndicator, so that icon stays at the end. With 3 page dots plus the new-page icon and
     * count 2, both inserts go at index 3, leaving dots at 0..4 and the new-page icon at 5.
     */
    private void addIndicatorIcon(int count) {
        for (int i = 0; i < count; i++) {
            mPageIndicator.addView(getIndicatorIcon(R.drawable.page_info), mPageIndicator.getChildCount() - 1);
        }
        updateIndicatorIconColor();
    }

    private void addOnBackPressedCallback() {
        if (getActivity() == null) {
            return;
        }
        // Registered with this fragment as lifecycle owner, so the callback is removed when the
        // fragment is destroyed.
        getActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Closes directly only when the theme is unchanged and the hotseat-plus-pages list
                // equals the snapshot; any other case asks through the save dialog.
                if (isCurrentTheme() && mCurrentList.equals(getAppModelList(mPageAdapter.getPageModelList()))) {
                    finishActivity();
                } else {
                    showConfirmDialog();
                }
            }
        });
    }

    /**
     * Replaces the data of imported apps that are already in the current list with the current app data.
     */
    private List<AppModel> checkRevertItem(List<AppModel> importList) {
        // Matches by package name; the first current app with the same package is passed to
        // replace on the imported object, which is changed in place, and the same list is
        // returned.
        for (AppModel importApp : importList) {
            for (AppModel currentApp : mCurrentList) {
                if (importApp.getPackageName().equals(currentApp.getPackageName())) {
                    importApp.replace(currentApp);
                    break;
                }
            }
        }
        return importList;
    }

    private void finishActivity() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.finish();
    }

    /**
     * Builds the full app list: hotseat apps first, then the given page apps.
     *
     * @return List of hotseat and page app objects
     */
    private List<AppModel> getAppModelList(List<AppModel> appModelList) {
        // Changes the hotseat models themselves: each gets page -99 and its index as position, and
        // the page models follow unchanged. Hotseat [A, B] and pages [C] give [A(-99,0), B(-99,1),
        // C].
        int position = 0;
        List<AppModel> resultList = new ArrayList<>();
        for (AppModel model : mHotseatList) {
            // -99 marks an item in the hotseat
            model.setPageNo(-99);
            model.setPosition(position);
            resultList.add(model);
            position++;
        }
        resultList.addAll(appModelList);
        return resultList;
    }

    private View getIndicatorIcon(@DrawableRes int resources) {
        // Starts at the unselected alpha; updateIndicatorIconColor later picks the alpha matching
        // the current page.
        ImageView imageView = new ImageView(getContext());
        param:
        {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.setMarginStart(getResources().getDimensionPixelSize(R.dimen.edit_page_indicator_margin_start));
            imageView.setLayoutParams(param);
        }
        imageView.setBackgroundResource(resources);
        imageView.setAlpha(SamsungKidsUtils.getFloatValue(getResources(), R.dimen.page_indicator_not_selected_alpha));
        return imageView;
    }

    private void initBottomButton(View layout) {
        final View btnCancel = layout.findViewById(R.id.edit_button_cancel);
        final View btnSave = layout.findViewById(R.id.edit_button_save);

        // Cancel closes at once without comparing lists, unlike the back callback.
        btnCancel.setOnClickListener(v -> {
            SALogUtil.insertSALog("216", "2524");
            finishActivity();
        });

        // The screen closes only after the presenter answers through onEditCompleted.
        btnSave.setOnClickListener(v -> {
            SALogUtil.insertSALog("216", "2526");
            save();
        });

        // set role button to buttons
        TalkbackUtils.setButtonElementType(btnCancel);
        TalkbackUtils.setButtonElementType(btnSave);
    }

    private void initBottomNavigation(View layout) {
        final int horizontalMargin;
        final int horizontalSpace;
        // In landscape the margin and spacer are fractions of the device width; in portrait they
        // come from fixed dimensions, with a tablet variant for the margin.
        if (DisplayUtils.isLandscape(getContext())) {
            final int deviceWidth = DisplayUtils.getDeviceWidth();
            horizontalMargin = DisplayUtils.getFractionByDevice(R.fraction.edit_apps_bottom_button_margin_horizontal, deviceWidth);
            horizontalSpace = DisplayUtils.getFractionByDevice(R.fraction.edit_apps_bottom_button_space, deviceWidth);
        } else {
            horizontalMargin = getResources().getDimensionPixelOffset(
                    AndroidDevice.getInstance().isTablet()
                            ? R.dimen.edit_apps_bottom_button_margin_horizontal_tablet
                            : R.dimen.edit_apps_bottom_button_margin_horizontal);
            horizontalSpace = getResources().getDimensionPixelOffset(R.dimen.edit_apps_bottom_button_space);
        }

        final LinearLayout bottomLayout = layout.findViewById(R.id.edit_bottom_navigation);
        final View space = layout.findViewById(R.id.edit_bottom_button_space);

        setLayoutHeight(bottomLayout, R.dimen.edit_apps_bottom_navigation_height);
        // The cast requires the bottom bar to sit directly in a ConstraintLayout.
        ConstraintLayout.LayoutParams bottomLayoutParams = (ConstraintLayout.LayoutParams) bottomLayout.getLayoutParams();
        bottomLayoutParams.leftMargin = horizontalMargin;
        bottomLayoutParams.rightMargin = horizontalMargin;
        bottomLayout.setLayoutParams(bottomLayoutParams);

        LinearLayout.LayoutParams spaceLayoutParams = (LinearLayout.LayoutParams) space.getLayoutParams();
        spaceLayoutParams.width = horizontalSpace;
        space.setLayoutParams(spaceLayoutParams);

        initBottomButton(layout);
    }

    private void initHotseatContainer(View layout) {
        mHotseatContainer = layout.findViewById(R.id.hotseat_container);
        mHotseatContainer.setRotationY(mIsRtl ? 180.0F : 0.0F);
        setLayoutHeight(mHotseatContainer, R.dimen.edit_apps_hotseat_height);
    }

    private void initThemeSelector(View layout) {
        // Sets the starting window background from the theme drawable; each selection below
        // replaces it.
        ActivityUtils.setWindowBackground(getActivity(), DisplayUtils.getDarkModeBackgroundIfNeeded(ThemeManager.getInstance().getThemeDrawable(getContext(), R.drawable.apps_background)));

        mThemeSelector = layout.findViewById(R.id.theme_selector);
        mThemeSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SALogUtil.insertSALog("216", "2055");
                // Selecting a theme only changes the preview background; the choice is applied
                // through save.
                ActivityUtils.setWindowBackground(getActivity(), mThemeSelector.getThemeDrawable());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void initToolbar(View layout) {
        final Toolbar toolbar = layout.findViewById(R.id.toolbar);
        if (getActivity() != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setTitle(null);
            }
        }

        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment;
        // bringToFront draws the toolbar above its siblings.
        setHasOptionsMenu(true);
        toolbar.bringToFront();
    }

    private void initViewPager(View layout) {
        mViewPager = layout.findViewById(R.id.apps_pager);
        mViewPager.setClipChildren(false);
        // Keeps up to 100 pages on each side of the current one attached instead of destroyed when
        // scrolled away.
        mViewPager.setOffscreenPageLimit(100);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page selection is the only event that moves the highlighted indicator dot.
                updateIndicatorIconColor();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPager.setRotationY(mIsRtl ? 180.0F : 0.0F);
        setLayoutHeight(mViewPager, R.dimen.edit_apps_viewpager_height);
        setLayoutHeight(layout.findViewById(R.id.pager_space_top), R.dimen.edit_apps_viewpager_top_space);
        setLayoutHeight(layout.findViewById(R.id.pager_space_bottom), R.dimen.edit_apps_viewpager_bottom_space);
    }

    private boolean isCurrentTheme() {
        // True when a custom setting is applied (the theme menu item is then hidden) or the
        // selector still shows the current theme, meaning there is no theme change to save.
        return CustomUtils.isCustomApplied() || mThemeSelector.isCurrentTheme();
    }

    private void save() {
        // Uses the adapter's reordered list with the hotseat prepended. Null is passed for the
        // list when it equals the snapshot and for the theme when unchanged, so the presenter gets
        // null for each part not edited.
        final List<AppModel> modelList = getAppModelList(mPageAdapter.getReorderedList());
        final String themeName = isCurrentTheme() ? null : mThemeSelector.getTheme();
        mPresenter.updateAppsInfo(mCurrentList.equals(modelList) ? null : modelList, themeName);
    }

    private void setHotseatContainer() {
        mHotseatContainer.setList(mHotseatList);
        mHotseatContainer.setListener(new EditHotseatContainer.StateListener() {
            @Override
            public void onHotseatWrongEntered() {
                // A drag that wrongly entered the hotseat ends the drag state on the current page;
                // onPageWrongEntered below is the mirror case.
                mPageAdapter.doDragExit(mViewPager.getCurrentItem());
            }

            @Override
            public void onItemDelete(@NonNull AppModel model) {
                mHotseatList.remove(model);
                mHotseatContainer.refresh();
            }

            @Override
            public void onItemMove(int from, int to, @NonNull AppModel model) {
                // Removes the model from its source, the hotseat list for page -99 or its adapter
                // page, before inserting it at index to in the hotseat.
                if (model.getPageNo() == -99) {
                    mHotseatList.remove(model);
                } else {
                    mPageAdapter.removeItem(model.getPageNo(), model);
                }
                model.setPageNo(from);
                mHotseatList.add(to, model);
            }
        });
    }

    private void setLayoutHeight(@NonNull View view, @DimenRes int dimenId) {
        // Throws ClassCastException unless the view's parent is a ConstraintLayout; the height
        // becomes a device-specific percentage of the parent.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.matchConstraintPercentHeight = DisplayUtils.getFloatByDevice(dimenId);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Splits the app list into hotseat data and page data
     */
    private void setList(@Nullable List<AppModel> itemList) {
        // When not attached, returns without touching the lists, adapter or indicator.
        if (!isAdded()) {
            KidsLog.i(TAG, "EditAppFragment is not added.");
            return;
        }

        // Reset adapter data for re-order
        mHotseatList.clear();
        List<List<AppModel>> pageList = new ArrayList<>();
        List<AppModel> viewPagerDataList = new ArrayList<>();
        // -100: no page number read yet
        int pageNum = -100;
        int nextPage;
        int emptyPageCount;

        // Expects models ordered by page number. A page closes when the number changes or the
        // buffer reaches APPS_COUNT_PER_PAGE, and skipped numbers become empty pages. Pages 0, 0,
        // 2 give [m0, m0], one empty page, then [m2]. A lower page number adds no empty pages
        // because the count is negative.
        for (AppModel model : itemList) {
            nextPage = model.getPageNo();
            if (nextPage == -99) {
                mHotseatList.add(model);
            } else {
                if (pageNum != -100 && pageNum != nextPage) {
                    // add empty pages for skipped page numbers
                    emptyPageCount = nextPage - pageNum - 1;
                    pageList.add(new ArrayList<>(viewPagerDataList));
                    viewPagerDataList.clear();
                    for (int i = 0; i < emptyPageCount; i++) {
                        pageList.add(new ArrayList<>());
                    }
                    pageNum = nextPage;
                } else {
                    pageNum = nextPage;
                }

                viewPagerDataList.add(model);

                if (viewPagerDataList.size() >= AppConstant.APPS_COUNT_PER_PAGE) {
                    pageList.add(new ArrayList<>(viewPagerDataList));
                    viewPagerDataList.clear();
                    // After a full page the reset means the next model opens a new page without
                    // gap filling, even if its number skips ahead.
                    pageNum = -100;
                }
            }
        }
        // The last buffer is always added, so an empty input or an exactly full last page still
        // yields a trailing empty page.
        pageList.add(new ArrayList<>(viewPagerDataList));

        // Order matters: the hotseat is set first, then the adapter is built, then
        // setPageIndicator attaches it to the pager.
        setHotseatContainer();
        setPageAdapter(pageList);
        setPageIndicator();
    }

    private void setPageAdapter(List<List<AppModel>> dataList) {
        mPageAdapter = new EditAppPageAdapter(dataList, new EditAppPageAdapter.DragStateCallBack() {
            @Override
            public void onHotseatItemMoved(@NonNull AppModel item) {
                mHotseatList.remove(item);
            }

            @Override
            public void onPageChange(int dir) {
                // Past the last page, one page is appended per drag and the pager scrolls to it; a
                // second request beyond it in the same drag returns without scrolling.
                final int nextPageNumber = mViewPager.getCurrentItem() + dir;
                if (nextPageNumber > mPageAdapter.getLastPageIndex()) {
                    if (mIsPageAdded) {
                        return;
                    }
                    mPageAdapter.addNewPage();
                    mIsPageAdded = true;
                }
                mViewPager.setCurrentItem(nextPageNumber, true);
            }

            @Override
            public void onPageWrongEntered() {
                mHotseatContainer.onDragExit();
            }
        });
    }

    private void setPageIndicator() {
        // Adds one dot per page in order and then the new-page icon last, the layout that
        // addIndicatorIcon depends on.
        mViewPager.setAdapter(mPageAdapter);

        for (int i = 0; i < mPageAdapter.getCount(); i++) {
            mPageIndicator.addView(getIndicatorIcon(R.drawable.page_info), i);
        }
        mPageIndicator.addView(getIndicatorIcon(R.drawable.page_info_new_page));
        updateIndicatorIconColor();
    }

    private void showConfirmDialog() {
        // Created on first need and reused; its two actions close the screen or save.
        if (mSaveDialog == null) {
            mSaveDialog = new SaveConfirmDialog(getContext(), "216", this::finishActivity, this::save);
        }
        if (!mSaveDialog.isShowing()) {
            mSaveDialog.show();
        }
    }

    private void updateIndicatorIconColor() {
        for (int i = 0; i < mPageIndicator.getChildCount(); i++) {
            // The child whose index equals the pager's current item gets the selected alpha; all
            // others get the unselected one.
            mPageIndicator.getChildAt(i).setAlpha(SamsungKidsUtils.getFloatValue(getResources(), i == mViewPager.getCurrentItem() ? R.dimen.page_indicator_selected_alpha : R.dimen.page_indicator_not_selected_alpha));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the import request carrying an imported_apps extra; an empty or missing
        // list changes nothing.
        if (requestCode != REQ_CODE_ADD_APP || data == null || !data.hasExtra("imported_apps")) {
            return;
        }

        final List<AppModel> importedApps = data.getParcelableArrayListExtra("imported_apps");
        if (importedApps == null || importedApps.isEmpty()) {
            return;
        }

        // Inserts the imports at the current page; the adapter returns how many pages it created,
        // and one dot is added for each.
        final int newPageEa = mPageAdapter.addImportedPageList(mViewPager.getCurrentItem(), checkRevertItem(importedApps));
        addIndicatorIcon(newPageEa);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.edit_app_menu, menu);
        final MenuItem item = menu.findItem(R.id.action_theme);
        // Hidden when a custom setting is applied, matching isCurrentTheme, which then ignores the
        // selector.
        item.setVisible(!CustomUtils.isCustomApplied());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.fragment_edit_app, container, false);
        mIsRtl = DisplayUtils.isRtl();
        layout.setOnDragListener(this);
        initToolbar(layout);
        initThemeSelector(layout);
        initBottomNavigation(layout);
        initViewPager(layout);
        initHotseatContainer(layout);
        addOnBackPressedCallback();

        // The indicator and edge margin are set here because setList, reached from the restore
        // branch below, uses mPageIndicator.
        mPageIndicator = layout.findViewById(R.id.page_indicator);
        setLayoutHeight(mPageIndicator, R.dimen.edit_apps_indicator_height);
        mPageMargin = getResources().getDimensionPixelSize(R.dimen.edit_apps_margin_horizontal);

        // A fresh start asks the presenter for data; after recreation the theme, dialog, snapshot
        // and edited list come from the bundle, and any failure falls back to the presenter.
        if (savedInstanceState == null) {
            mPresenter.start();
        } else {
            String backgroundName = savedInstanceState.getString(KEY_THEME_NAME);
            mThemeSelector.setTheme(backgroundName);

            boolean isShow = savedInstanceState.getBoolean(KEY_IS_SAVE_DIALOG_SHOW, false);
            if (isShow) {
                showConfirmDialog();
            }

            try {
                mCurrentList = savedInstanceState.getParcelableArrayList(KEY_CURRENT_MODEL_LIST);
                setList(savedInstanceState.getParcelableArrayList(KEY_APP_MODEL_LIST));
            } catch (Exception e) {
                KidsLog.w(TAG, "Failed to read parcelable value");
                mPresenter.start();
            }
        }

        final FragmentActivity activity = getActivity();
        // Route 2 when the launching intent has a true from_dashboard extra, otherwise 1; onResume
        // logs it.
        mEntryRoute = (null != activity && activity.getIntent().getBooleanExtra("from_dashboard", false)) ? 2 : 1;
        return layout;
    }

    @Override
    public boolean onDrag(View view, @NonNull DragEvent dragEvent) {
        // Only the x position matters: beyond width minus margin gives 1, below margin gives -1,
        // otherwise 0. With width 1080 and margin 40, x 1050 gives 1 and x 20 gives -1; RTL flips
        // the sign.
        if (dragEvent.getAction() == DragEvent.ACTION_DRAG_LOCATION) {
            int position = 0;
            if (dragEvent.getX() > DisplayUtils.getDeviceWidth() - mPageMargin) {
                position = 1;
            } else if (dragEvent.getX() < mPageMargin) {
                position = -1;
            }
            mPageAdapter.movePage(mIsRtl ? position * -1 : position);
        } else if (dragEvent.getAction() == DragEvent.ACTION_DRAG_ENDED) {
            // When removeEmptyPage returns false, the added page is taken as kept and one dot is
            // inserted before the new-page icon.
            if (mIsPageAdded) {
                mIsPageAdded = false;
                if (!mPageAdapter.removeEmptyPage()) {
                    addIndicatorIcon(1);
                }
            }
        }
        // Returning true keeps this listener receiving the drag events that follow
        // ACTION_DRAG_STARTED.
        return true;
    }

    @Override
    public void onEditCompleted(boolean isCleared, @Nullable List<BaseModel> selectedApps) {
        // Statistics and the broadcast are sent only when the list was cleared or a selection
        // exists; the screen closes in every case.
        if (isCleared || selectedApps != null) {
            if (selectedApps != null) {
                SALogUtil.putStatusPref(getContext(), "9019", selectedApps.size());
            }
            SALogUtil.putStatusPref(getContext(), "9501", mThemeSelector.getSelectedItemPosition() + 1);
            IntentUtils.sendBroadcastToNotifyTorveRelEdited(getContext(), isCleared, selectedApps);
        }
        finishActivity();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        final int id = menuItem.getItemId();
        // Returns true for every item, including ids neither branch handles.
        if (id == R.id.action_add) {
            SALogUtil.insertSALog("216", "2050");
            mPresenter.addApps();
        } else if (id == R.id.action_theme) {
            SALogUtil.insertSALog("216", "2057");
            // Opens the selector's dropdown as if it were tapped.
            mThemeSelector.performClick();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        SALogUtil.insertSALog("216", mEntryRoute);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle state) {
        // The cast needs mCurrentList to be an ArrayList, which holds for the field initializer
        // and a list from getParcelableArrayList.
        state.putParcelableArrayList(KEY_CURRENT_MODEL_LIST, (ArrayList<? extends Parcelable>) mCurrentList);
        if (mPageAdapter != null) {
            // Page data is saved only once an adapter exists; onCreateView restores it through
            // setList.
            state.putParcelableArrayList(KEY_APP_MODEL_LIST, (ArrayList<? extends Parcelable>) getAppModelList(mPageAdapter.getPageModelList()));
        }

        boolean isShow = (mSaveDialog != null && mSaveDialog.isShowing());
        state.putBoolean(KEY_IS_SAVE_DIALOG_SHOW, isShow);

        // Saves the theme now selected, even if it was never saved.
        state.putString(KEY_THEME_NAME, mThemeSelector.getTheme());
        super.onSaveInstanceState(state);
    }

    @Override
    public void setPresenter(@NonNull IEditAppContract.Presenter presenter) {
        // Throws NullPointerException for a null presenter.
        requireNonNull(presenter);
        mPresenter = presenter;
    }

    @Override
    public void showAddApps() {
        final Intent intent = new Intent();
        // Clear-top and single-top flags reuse a running import screen; the full current list goes
        // along as allowed_apps, and the result arrives in onActivityResult.
        intent.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.apps.ui.ImportAppActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("allowed_apps", (ArrayList<? extends Parcelable>) getAppModelList(mPageAdapter.getPageModelList()));
        ContextUtils.safeStartActivityForResult(this, intent, REQ_CODE_ADD_APP);
    }

    @Override
    public void showApps(List<AppModel> appModels) {
        // Lays out the list first, then fills the snapshot from the laid-out list, whose hotseat
        // items now carry page -99 and positions.
        setList(appModels);
        SALogUtil.putStatusPref(getContext(), "9019", appModels.size());
        SALogUtil.putStatusPref(getContext(), "9501", mThemeSelector.getSelectedItemPosition() + 1);
        mCurrentList.clear();
        for (AppModel item : getAppModelList(mPageAdapter.getPageModelList())) {
            // Each snapshot entry is a new AppModel object, not the instance shown on screen.
            mCurrentList.add(new AppModel(item));
        }
    }
}
