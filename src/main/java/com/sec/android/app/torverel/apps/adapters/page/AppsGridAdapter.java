/*
 * Feeds a grid of app cells from a fixed list of KidsApp entries and reuses AppCellView instances
 * that the grid passes back. Before each cell is bound to its app, the app's badge count is
 * refreshed from BadgeCache. Both animation controllers are shared by every cell this adapter
 * creates.
 */
package com.sec.android.app.torverel.apps.adapters.page;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.samsung.android.utils.Should;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.model.db.BadgeCache;
import com.sec.android.app.torverel.apps.model.db.KidsApp;

import java.util.List;

/**
 * Helper adapter for a grid of apps cells
 */
class AppsGridAdapter extends BaseAdapter {

    private final List<KidsApp> mApps;

    private final CellUnpackingAnimationController mCellUnpackingAnimationController;

    private final CellShineAnimationController mShineAnimationController;

    public AppsGridAdapter(List<KidsApp> apps, CellUnpackingAnimationController cellUnpackingAnimationController
            , CellShineAnimationController shineAnimationController) {
        Should.beNotNull(cellUnpackingAnimationController, String.format("%s instance isn't allowed to be null be null",
                CellUnpackingAnimationController.class.getSimpleName()));
        Should.beNotNull(shineAnimationController, String.format("%s instance isn't allowed to be null be null",
                CellShineAnimationController.class.getSimpleName()));
        Should.beNotNull(apps, "Apps mustn't be null");
        mApps = apps;
        this.mCellUnpackingAnimationController = cellUnpackingAnimationController;
        mShineAnimationController = shineAnimationController;
    }

    @Override
    public int getCount() {
        return mApps.size();
    }

    @Override
    public KidsApp getItem(int position) {
        return mApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart and position is the only key.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled view of any other type is dropped and a fresh cell is inflated instead.
        AppCellView view = convertView instanceof AppCellView ? (AppCellView) convertView : null;

        if (view == null) {
            view = (AppCellView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.app_cell, parent, false);
            // The unpacking controller is attached only when a cell is first inflated; a reused
            // cell keeps the controller it was given then.
            view.init(mCellUnpackingAnimationController);
        }

        KidsApp app = getItem(position);
        // The count is fetched again on every bind, so a reused or redrawn cell shows the cache's
        // current value for that package.
        app.setBadgeCount(BadgeCache.getBadgeCount(app.getComponent().getPackageName()));
        view.setApp(app);
        // Called on every bind, reused cells included, so each view is prepared for the app it now
        // shows.
        mShineAnimationController.prepareView(view);
        return view;
    }
}
