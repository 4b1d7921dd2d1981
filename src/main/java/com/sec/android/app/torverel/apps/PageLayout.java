/*
 * A page of app cells: it inflates a holder that has fixed cell views, sizes the first cells of a
 * page as squares scaled to device width, and binds a list of apps into the cells in order.
 * setApps records how many cells it filled, so callers such as stretchItem only touch cells that
 * hold an app.
 */
package com.sec.android.app.torverel.apps;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.adapters.page.AppCellView;
import com.sec.android.app.torverel.apps.adapters.page.CellShineAnimationController;
import com.sec.android.app.torverel.apps.adapters.page.CellUnpackingAnimationController;
import com.sec.android.app.torverel.apps.model.db.BadgeCache;
import com.sec.android.app.torverel.apps.model.db.KidsApp;
import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.android.app.torverel.util.SystemUtil;

import java.util.List;

public class PageLayout extends LinearLayout
{
    private int mAppCount;
    LayoutInflater mInflater;
    View mRoot;

    /**
     * Cell ids in slot order, so list index i always maps to cell i; a page is limited to these 15
     * slots, and a larger index throws ArrayIndexOutOfBoundsException.
     */
    public final int[] cell_ID = { R.id.cell0,  R.id.cell1,  R.id.cell2,  R.id.cell3,  R.id.cell4,
                                            R.id.cell5,  R.id.cell6,  R.id.cell7,  R.id.cell8,  R.id.cell9,
                                            R.id.cell10, R.id.cell11, R.id.cell12, R.id.cell13, R.id.cell14 };

    public PageLayout(Context context) {
        super(context);
        init(context);
    }

    public PageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The cell side is the dimen's fraction times the device width: for example, 0.2 on a 1080 px
     * wide device gives 216 px squares. Only the first getAppCountPerPage cells are resized.
     */
    private void init(Context context) {
        mInflater = LayoutInflater.from(context);
        mRoot = mInflater.inflate(R.layout.apps_pager_page_holder, this, true);

        TypedValue out = new TypedValue();
        Resources r = getResources();
        // Resolves the dimen as a raw float fraction rather than as pixels.
        r.getValue(R.dimen.apps_page_cell_width, out, true);

        int cellSize = (int) (out.getFloat() * SystemUtil.getDeviceWidth());

        int currentPage = KidsModeUtilities.getAppCountPerPage(context);

        for (int i = 0; i < currentPage; i++) {
            View appCell = mRoot.findViewById(cell_ID[i]);
            LayoutParams params = new LayoutParams(cellSize, cellSize);
            appCell.setLayoutParams(params);
        }
    }

    public AppCellView getAppCellView(int order)
    {
        return (AppCellView) mRoot.findViewById(cell_ID[order]);
    }

    public int getAppCount()
    {
        return mAppCount;
    }

    /**
     * Fills cells 0 to size-1 in list order, giving each app its cached badge count for its
     * package before binding; cells past the list size keep their previous content.
     */
    public void setApps(List apps,
            CellUnpackingAnimationController unpackingAnimationController,
            CellShineAnimationController shineAnimationController) {
        mAppCount = apps.size();
        for (int i = 0; i < mAppCount; i++) {
            final KidsApp app = (KidsApp) apps.get(i);
            app.setBadgeCount(BadgeCache.getBadgeCount(app.getComponent().getPackageName()));
            AppCellView appCell = (AppCellView) mRoot.findViewById(cell_ID[i]);
            appCell.init(unpackingAnimationController);
            appCell.setApp(app);
            shineAnimationController.prepareView(appCell);
        }
    }
}
