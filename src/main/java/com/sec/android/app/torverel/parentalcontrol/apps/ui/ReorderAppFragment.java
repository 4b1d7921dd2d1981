/*
 * Lets the user drag apps between pages of a ViewPager and a hotseat strip. showApps splits the
 * incoming models into mHotseatList (page number -99) and per-page lists that back a
 * ReorderAppPageAdapter. Drop callbacks from the hotseat container and the adapter move a model
 * between those two stores. Edge drags flip pages and may add one new page per drag. Done
 * renumbers the pages and prepends the hotseat before handing the result to the presenter.
 * setPresenter must be called before onCreateView, which dereferences mPresenter unless saved
 * state is restored.
 */
package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import android.os.Bundle;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.SamsungKidsUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ReorderAppFragment extends Fragment implements IReorderAppContract.View, View.OnDragListener {
    private static final String TAG = ReorderAppFragment.class.getSimpleName();
    private static final String KEY_APP_MODEL_LIST = "key_app_model_list";
    private IReorderAppContract.Presenter mPresenter;
    private ReorderAppPageAdapter mPageAdapter;
    private ViewPager mViewPager;
    private LinearLayout mPageIndicator;
    private boolean mIsRtl;
    private float mPageMargin;
    /**
     * Limits edge-drag page creation to one page per drag; cleared only on ACTION_DRAG_ENDED.
     */
    private boolean mIsPageAdded = false;

    private List<AppModel> mHotseatList = new ArrayList<>();
    private ReorderHotseatContainer mHotseatContainer;

    /**
     * Mutates each hotseat model to page -99 with positions 0..n-1 and puts them ahead of the
     * given page items. For example, hotseat [A,B] plus pages [C] gives A(-99,0), B(-99,1), C.
     */
    private List<AppModel> getAppModelList(List<AppModel> list) {
        List<AppModel> model = new ArrayList<>();
        int position = 0;
        for (AppModel appModel : mHotseatList) {
            // -99 marks an item placed in the hotseat
            appModel.setPageNo(-99);
            appModel.setPosition(position++);
            model.add(appModel);
        }
        model.addAll(list);
        return model;
    }

    /**
     * Every icon starts with the not-selected alpha; updateIndicatorIconColor later raises the
     * current page's icon.
     */
    private View getIndicatorIcon(int resId) {
        ImageView indicatorIcon = new ImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMarginStart(getResources().getDimensionPixelSize(R.dimen.reorder_page_indicator_margin_start));
        indicatorIcon.setLayoutParams(params);
        indicatorIcon.setBackgroundResource(resId);
        indicatorIcon.setAlpha(SamsungKidsUtils.getFloatValue(
                getResources(), R.dimen.page_indicator_not_selected_alpha));
        return indicatorIcon;
    }

    /**
     * Cancel finishes without saving. Done sends getReorderedList, which drops empty pages and
     * renumbers, together with the hotseat. The activity then closes in onReorderCompleted.
     */
    private void initBottomNavigationView(View view) {
        BottomNavigationView bottomNavigationView = view.findViewById(R.id.edit_bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.menu_cancel:
                    SALogUtil.insertSALog("216", "2053");
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    break;
                case R.id.menu_done:
                    SALogUtil.insertSALog("216", "2054");
                    mPresenter.updateAppsInfo(getAppModelList(mPageAdapter.getReorderedList()));
                    break;
            }
            return true;
        });
    }

    public static ReorderAppFragment newInstance() {
        return new ReorderAppFragment();
    }

    private void setHotseatContainer() {
        mHotseatContainer.setParameter(mHotseatList);
        // When an app is dropped on the hotseat, it is removed from its origin (the hotseat itself
        // or a page) before it is inserted. dropTargetItem must therefore lie within 0..size of
        // the list after that removal, because ArrayList.add throws otherwise.
        mHotseatContainer.setListener((targetPageNo, dropTargetItem, appModel) -> {
            // remove from original location
            int originPageNo = appModel.getPageNo();
            if (originPageNo == -99) {
                mHotseatList.remove(appModel);
            } else {
                mPageAdapter.removeItem(originPageNo, appModel);
            }

            // add at new location
            appModel.setPageNo(targetPageNo);
            mHotseatList.add(dropTargetItem, appModel);
        });
    }

    /**
     * Models keep their input order within each page; they are not sorted by position. Page 0
     * always exists, and gaps are filled with empty pages: page numbers 0, 2, -99 give pages [x],
     * [], [y] and a hotseat of one. Page numbers other than -99 must not be negative.
     */
    private void setList(List<AppModel> appModels) {
        mHotseatList.clear();

        List<List<AppModel>> pageList = new ArrayList<>();
        // Must add first page.
        pageList.add(new ArrayList<>());

        for (AppModel appModel : appModels) {
            List<AppModel> targetList;
            int pageNumber = appModel.getPageNo();
            if (pageNumber == -99) {
                targetList = mHotseatList;
            } else {
                if (pageNumber > pageList.size() - 1) {
                    for (int index = pageList.size(); index <= pageNumber; index++) {
                        pageList.add(index, new ArrayList<>());
                    }
                }
                targetList = pageList.get(pageNumber);
            }
            targetList.add(appModel);
        }

        setHotseatContainer();
        setPageAdapter(pageList);
    }

    private void setPageAdapter(List<List<AppModel>> list) {
        mPageAdapter = new ReorderAppPageAdapter(list, new ReorderAppPageAdapter.DragStateCallBack() {

            @Override
            public void onPageChange(int pageOffset) {
                // Adding one page is allowed per drag. A further overshoot returns without moving,
                // so the pager stays on the newly added page.
                int currentPage = mViewPager.getCurrentItem() + pageOffset;

                if (currentPage > mPageAdapter.getLastPageIndex()) {
                    if (mIsPageAdded) {
                        return;
                    }
                    mPageAdapter.addNewPage();
                    mIsPageAdded = true;
                }
                mViewPager.setCurrentItem(currentPage, true);
            }

            @Override
            public void onHotseatItemMoved(AppModel appAppModel) {
                // Fired when a hotseat app lands on a page, so the model is removed from the
                // hotseat here while the adapter adds it to the page.
                mHotseatList.remove(appAppModel);
            }
        });
    }

    private void updateIndicatorIconColor() {
        // Indicator children line up with page indexes; the trailing new-page icon never matches a
        // real page, so it keeps the dim alpha.
        for (int index = 0; index < mPageIndicator.getChildCount(); index++) {
            mPageIndicator.getChildAt(index).setAlpha(
                    SamsungKidsUtils.getFloatValue(getResources(), index == mViewPager.getCurrentItem() ?
                            R.dimen.page_indicator_selected_alpha : R.dimen.page_indicator_not_selected_alpha));
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        KidsLog.d(TAG, "DeviceWidth : " + DisplayUtils.getDeviceWidth());
        mIsRtl = DisplayUtils.isRtl();
        View view = inflater.inflate(R.layout.fragment_reorder_app, container, false);
        view.setOnDragListener(this);
        initBottomNavigationView(view);

        mViewPager = view.findViewById(R.id.apps_pager);
        mPageIndicator = view.findViewById(R.id.reorder_page_indicator);
        mHotseatContainer = view.findViewById(R.id.reorder_page_hot_seat);
        mPageMargin = (float) getResources().getDimensionPixelSize(R.dimen.reorder_apps_margin_horizontal);

        mViewPager.setClipChildren(false);
        // Keeps up to 100 pages on each side attached, so off-screen pages stay in place as drop
        // targets during a drag.
        mViewPager.setOffscreenPageLimit(100);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                KidsLog.d(TAG, "onPageSelected position : " + position);
                updateIndicatorIconColor();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Mirroring the pager and the hotseat flips them for right-to-left layouts; onDrag
        // therefore negates the page offset under RTL.
        mViewPager.setRotationY(mIsRtl ? 180f : 0f);
        mHotseatContainer.setRotationY(mIsRtl ? 180f : 0f);

        // A restored list is shown directly and the method returns, so the presenter does not
        // reload. If reading the list fails, the code falls through to mPresenter.start().
        if (savedInstanceState != null) {
            try {
                ArrayList<AppModel> list = savedInstanceState.getParcelableArrayList(KEY_APP_MODEL_LIST);
                showApps(list);
                return view;
            } catch (Exception e) {
                KidsLog.e(TAG, "Failed to read parcelable value");
            }
        }
        mPresenter.start();
        return view;
    }

    @Override
    public boolean onDrag(View view, DragEvent event) {
        // Returning true from every event keeps this view receiving the rest of the drag.
        if (event.getAction() == DragEvent.ACTION_DRAG_LOCATION) {
            int pageMoveVal = 0;
            // With a width of 1080 and a margin of 60, x > 1020 gives +1 and x < 60 gives -1.
            // Anywhere else 0 is sent, which cancels a pending page flip.
            if (event.getX() > DisplayUtils.getDeviceWidth() - mPageMargin) {
                pageMoveVal = 1;
            } else if (event.getX() < mPageMargin) {
                pageMoveVal = -1;
            }

            mPageAdapter.movePage(mIsRtl ? pageMoveVal * -1 : pageMoveVal);

        } else if (event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
            // removeEmptyPage drops the added page if nothing was placed on it. The indicator
            // holds one icon per page plus the new-page icon, so equal counts mean the added page
            // was kept and needs its own icon before the trailing one.
            if (mIsPageAdded) {
                mIsPageAdded = false;
                mPageAdapter.removeEmptyPage();

                if (mPageIndicator.getChildCount() == mPageAdapter.getCount()) {
                    mPageIndicator.addView(getIndicatorIcon(R.drawable.page_info), mPageAdapter.getLastPageIndex());
                    updateIndicatorIconColor();
                }
            }
        }
        return true;
    }

    @Override
    public void onReorderCompleted() {
        // The refresh broadcast is sent before finishing, so other screens see the saved order.
        IntentUtils.sendBroadcastToRefreshTorveRel(getContext());
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SALogUtil.insertSALog("216");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (mPageAdapter != null) {
            // getPageModelList keeps the page numbers from the drag instead of renumbering. Empty
            // middle pages are therefore rebuilt by setList on restore. The cast holds because
            // getAppModelList builds an ArrayList.
            List<AppModel> list = getAppModelList(mPageAdapter.getPageModelList());
            outState.putParcelableArrayList(KEY_APP_MODEL_LIST, (ArrayList<AppModel>) list);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setPresenter(IReorderAppContract.Presenter presenter) {
        // Throws NullPointerException for a null presenter.
        Objects.requireNonNull(presenter);
        mPresenter = presenter;
    }

    @Override
    public void showApps(List<AppModel> list) {
        // Calls that arrive before the fragment is attached are ignored.
        if (!isAdded()) {
            KidsLog.d(TAG, "ReorderAppFragment is not added.");
            return;
        }
        setList(list);
        mViewPager.setAdapter(mPageAdapter);

        // Icons are inserted from index 1 onward, so the indicator must already hold the first
        // page's icon; the new-page icon is always appended last.
        for (int i = 1; i < mPageAdapter.getCount(); i++) {
            mPageIndicator.addView(getIndicatorIcon(R.drawable.page_info), i);
        }

        // Add icon for add new page
        mPageIndicator.addView(getIndicatorIcon(R.drawable.page_info_new_page));
    }
}
