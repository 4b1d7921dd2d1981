/*
 * Splits a flat app list into pages for a ViewPager, each page being a RecyclerView grid backed by
 * its own AppsGridViewAdapter. setAppList rebuilds the per-page lists, makeViewPagerAdapter turns
 * them into grid adapters (reversed for right-to-left), and the pager is notified. getItemPosition
 * returns POSITION_NONE, so every page is inflated again after a change.
 */
package com.sec.android.app.torverel.apps.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.AppConstant;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.List;

/**
 * It designates the application list to be stored on each page.
 */
class AppsPagerAdapter extends PagerAdapter {
    private static final String TAG = "AppsPagerAdapter";

    /**
     * One grid adapter per page, in display order, which is reversed when right-to-left.
     */
    private List<AppsGridViewAdapter> mItems = new ArrayList<>();

    /**
     * Per-page app lists in logical page order.
     */
    private List<List<AppModel>> mAppsData = new ArrayList<>();
    private Context mContext;
    private final LayoutInflater mInflater;
    private boolean mIsRtl;

    AppsPagerAdapter(Context context, boolean isRtl) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mIsRtl = isRtl;
    }

    /**
     * Add Apps gridview Adapter
     */
    private void addItem(AppsGridViewAdapter appsGridViewAdapter) {
        mItems.add(appsGridViewAdapter);
    }

    /**
     * The end margin is left unset in phone landscape, where only the start margin applies.
     */
    private void initViewLayout(View view) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();

        lp.topMargin = DisplayUtils.getCalculatedPixelByScreenSize(R.fraction.apps_layout_padding_top, 2);

        int margin = DisplayUtils.getCalculatedPixelByScreenSize(R.fraction.apps_layout_padding_start_end, 1);
        lp.setMarginStart(margin);
        if (!DisplayUtils.needToDisplayPhoneLandscape(mContext)) {
            lp.setMarginEnd(margin);
        }

        view.setLayoutParams(lp);
    }

    /**
     * Make view pager adapter.
     */
    private void makeViewPagerAdapter() {
        // Appends to mItems, so setAppList clears it first. Example RTL: pages [A, B, C] become
        // adapters [C, B, A].
        int pageCount = mAppsData.size();

        if (mIsRtl) {
            for (int i = pageCount; i > 0; i--) {
                addItem(new AppsGridViewAdapter(mAppsData.get(i - 1)));
            }
        } else {
            for (int i = 0; i < pageCount; i++) {
                addItem(new AppsGridViewAdapter(mAppsData.get(i)));
            }
        }
    }

    /**
     * push apps data on page by {@link AppsGridViewAdapter}
     */
    private void pushAppsDataArrays(List<AppModel> appList) {
        // Copies the list, because setAppList clears and reuses its buffer; null yields an empty
        // page.
        List<AppModel> items = new ArrayList<>();
        if (appList != null) {
            items.addAll(appList);
        }

        mAppsData.add(items);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The grid adapter is detached before the page is removed from the container.
        View page = (View) object;
        RecyclerView gridView = page.findViewById(R.id.gridView);
        gridView.setAdapter(null);
        container.removeView(page);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Forces the pager to recreate every page after notifyDataSetChanged.
        return POSITION_NONE;
    }

    @SuppressLint("InflateParams")
    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View root = mInflater.inflate(R.layout.apps_gridview, container, false);
        RecyclerView grid = root.findViewById(R.id.gridView);
        initViewLayout(grid);
        grid.setAdapter(mItems.get(position));
        grid.setLayoutManager(new GridLayoutManager(mContext, AppConstant.GRID_COLUMNS_NUM));
        grid.setOnClickListener(null);
        container.addView(root);
        // The page's position is stored as its tag.
        root.setTag(position);
        return root;
    }

    @Override
    public boolean isViewFromObject(@NonNull View rootView, @NonNull Object object) {
        return (rootView == object);
    }

    /**
     * Push application data in paging information of information received by application information.
     *
     * @param appList - list of applications to push
     */
    public void setAppList(List<BaseModel> appList) {
        mItems.clear();
        mAppsData.clear();

        int currentPageNo;

        List<AppModel> appArrays = new ArrayList<>();

        int appsNum = AppConstant.APPS_COUNT_PER_PAGE;

        // -100 means no page is in progress; the first app taken then sets the page number.
        currentPageNo = -100;

        StringBuilder hotseatApps = new StringBuilder("Hot seat package so not added in apps list :");
        // traverse through application array and when it has page number for it, it adds to apps controller.
        for (BaseModel item : appList) {
            AppModel appModel = (AppModel) item;
            // hot seat package so not added in app list.
            if (appModel.getPageNo() == -99) {
                hotseatApps.append(appModel.getPackageName()).append(", ");
                continue;
            }
            // A new page starts when the page number changes or when the current page reaches
            // APPS_COUNT_PER_PAGE. Example with a limit of 4: page numbers 0, 0, 1, -99, 1 give
            // pages [0, 0] and [1, 1].
            if (currentPageNo != -100) {
                if (currentPageNo != appModel.getPageNo()) {
                    pushAppsDataArrays(appArrays);
                    appArrays.clear();
                    currentPageNo = appModel.getPageNo();
                }
            } else {
                currentPageNo = appModel.getPageNo();
            }

            appArrays.add(appModel);
            if (appArrays.size() >= appsNum) {
                pushAppsDataArrays(appArrays);
                appArrays.clear();
                // Resetting to -100 makes the next app open a fresh page even if its page number
                // is unchanged.
                currentPageNo = -100;
            }
        }

        KidsLog.i(TAG, hotseatApps.toString());

        // Flushes the last partial page; an empty input still yields one empty page, while a list
        // of only hot-seat apps yields none.
        if (!appArrays.isEmpty()) {
            pushAppsDataArrays(appArrays);
        } else {
            if (appList.size() == 0) {
                pushAppsDataArrays(null);
            }
        }

        makeViewPagerAdapter();
        notifyDataSetChanged();
    }
}
