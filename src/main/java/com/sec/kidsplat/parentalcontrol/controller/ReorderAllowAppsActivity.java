/*
 * Lets a parent reorder a kid's allowed apps across grid pages by drag and drop, then save the new
 * order. onCreate computes one layout slot per grid cell, reads the kid's whitelist rows into
 * per-page icon lists kept in the static sAppsList, and hands them to AppPageAdapter, whose
 * fragments add the icons to their page layouts. During a drag, icon listeners schedule
 * ReorderTask or DragExitTask on the shared static timer; these hop to the UI thread and shift
 * icons with short animations whose listener commits each icon's final cell. Dragging near a
 * screen edge flips the page, pageChanged moves the dragged icon onto the new page, and droppedApp
 * pushes overflow onward and re-lays the pages. Apply deletes the kid's rows and inserts one row
 * per icon with its page index.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.android.app.torverel.util.SystemUtil;
import com.sec.kidsplat.parentalcontrol.controller.manager.ApplicationManager;
import com.sec.garririo.domain.dto.parentalcontrol.Application;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.ApplicationWhiteListContract;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.SettingsUtils;
import com.sec.kidsplat.parentalcontrol.view.AppsViewPager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import com.sec.kidsplat.parentalcontrol.R;

public class ReorderAllowAppsActivity extends ActivityForKids implements View.OnClickListener{
    final static String TAG = ReorderAllowAppsActivity.class.getSimpleName();
    private AppPageAdapter mAdapter;
    AppsViewPager mViewPager;
    /**
     * Shared by every drag task: each caller cancels it and, where it schedules again, replaces it
     * with a new Timer, because a cancelled Timer accepts no more tasks. Only the last scheduled
     * reorder or exit step can run.
     */
    static Timer timer;
    /**
     * One entry per page, each a list of ImageView icons, ordered by page number;
     * AppPageFragment.onCreateView reads it statically to fill its page.
     */
    static ArrayList sAppsList;
    LinearLayout pageInfo;

    int mAppCountPerPage;
    /**
     * Row-major slots, index y * w + x, followed by one zero-sized slot at index w * h, which
     * equals mAppCountPerPage when the column count divides it; that extra slot hides an icon
     * pushed past a full page.
     */
    static ArrayList<RelativeLayout.LayoutParams> mLayoutParamsList;

    int mWidth;
    /**
     * Page the current drag started on, or the last page that had room for the dragged icon;
     * droppedApp sends the icon back here when it is left in the hidden slot.
     */
    int mStartPage = 0;
    View mClickedApp;
    /**
     * Last regular icon of a page that the dragged icon overfilled; droppedApp moves it to the
     * next page.
     */
    View mOverflowedApp;
    /**
     * Cleared on each edge page flip and set back by mRunnable 400 ms later; it also blocks
     * reorderApps, so no reorder happens while a page turns.
     */
    boolean mChangePageAllow = true;
    /**
     * Set once the drag leaves the dragged icon; it keeps that icon from being hidden again on
     * later drag starts and lets the toolbar listener finish the drop.
     */
    boolean mIsDragStart = false;

    /**
     * Appends one 10 dp indicator dot with a 5 dp left margin; called for each page beyond the
     * first and whenever a page is added during a drop.
     */
    private void addPageInfo() {
        ImageView pageMedia = new ImageView(this);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        pageMedia.setLayoutParams(lp);
        pageMedia.setBackgroundResource(2130837661);
        pageInfo.addView(pageMedia);



    }

    /**
     * Reacts only when the drag leaves the dragged icon itself; after 100 ms DragExitTask closes
     * the gap it left and parks it at the end of its page.
     */
    final void dragExit(View view) {
        if (view.equals(mClickedApp)) {
            timer.cancel();
            timer = new Timer();
            DragExitTask dragExit = new DragExitTask(this);
            timer.schedule(dragExit, 100);
            ReorderAllowAppsActivity.this.mIsDragStart = true;
        }
    }

    /**
     * Ends a drag. Cancelling first keeps a pending reorder or exit task from running after the
     * drop.
     */
    final void droppedApp() {
        timer.cancel();

        RelativeLayout apps_layout = this.mAdapter.getAppsLayout(this.mViewPager.getCurrentItem());

        // More children than mAppCountPerPage means pageChanged added the dragged icon to a full
        // page. Example with capacity 12: 13 children and the dragged icon last means it was never
        // placed, so it returns to mStartPage; otherwise it took a regular cell and the pushed
        // icon moves on.
        if (apps_layout.getChildCount() > this.mAppCountPerPage) {
            if (this.mClickedApp.equals(apps_layout.getChildAt(apps_layout.getChildCount() - 1))) {
                apps_layout.removeView(this.mClickedApp);
                this.mAdapter.getAppsLayout(this.mStartPage).addView(this.mClickedApp);
            } else if (this.mOverflowedApp != null){
                // On the last page there is no page to push into, so one is added along with its
                // indicator dot.
                if (mViewPager.getCurrentItem() == this.mAdapter.getCount() - 1) {
                    mAdapter.setCount(this.mAdapter.getCount() + 1);
                    mAdapter.notifyDataSetChanged();
                    this.addPageInfo();
                }
                moveAppToNextPage(this.mOverflowedApp);
            }
        }

        // Re-lays each page so every icon's cell matches its child index; refreshPage also carries
        // one spare icon per page onward.
        for (int i = 0; i < this.mViewPager.getChildCount(); i++) {
            refreshPage(i);
        }

        this.mOverflowedApp = null;

        this.mClickedApp.setVisibility(View.VISIBLE);

        this.mIsDragStart = false;
    }

    /**
     * Builds sAppsList from the kid's whitelist rows, in the order the provider returns them;
     * mLayoutParamsList must already be filled, because each icon takes its slot from it.
     */
    private void getApps() {
        SparseArray<List<ImageView>> appsMap = new SparseArray<List<ImageView>>();

        String[] allowedAppsProjection = {"componentName", "title", "pageNo"};
        String selection = "kid_id = " + CurrentUser.getInstance().getCurrentUser().getId();
        try (Cursor cursor = getContentResolver().query(ApplicationWhiteListContract.CONTENT_URI, allowedAppsProjection, selection, null, null)) {
            if (cursor != null) {
                KidsLog.i(ReorderAllowAppsActivity.TAG, "the number of allowed apps = " + cursor.getCount());
                int pageNoColumnIndex = cursor.getColumnIndex("pageNo");

                // Starting below any page number makes the first row always open a page.
                int tempPageNo = -1;
                int position = 0;
                while (cursor.moveToNext()) {
                    int currentPageNo = cursor.getInt(pageNoColumnIndex);

                    // A new page starts when pageNo grows or the current page already holds
                    // mAppCountPerPage icons. A full page spills into the page after it. A
                    // smaller pageNo is folded into the current page. Example:
                    // capacity 4 and five rows with pageNo 0 gives four icons on page 0 and the
                    // fifth on page 1.
                    if (tempPageNo < currentPageNo || position >= mAppCountPerPage) {
                        position = 0;
                        if (tempPageNo >= currentPageNo) {
                            currentPageNo = tempPageNo + 1;
                        }
                        appsMap.put(currentPageNo, new ArrayList<ImageView>());
                        tempPageNo = currentPageNo;
                    } else {
                        if (tempPageNo > currentPageNo) {
                            currentPageNo = tempPageNo;
                        }
                    }

                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    KidsLog.i(ReorderAllowAppsActivity.TAG, "allowed package = " + title);

                    String componentName = cursor.getString(cursor.getColumnIndex("componentName"));

                    ImageView appIcon = new ImageView(getApplicationContext());
                    // The tag keeps title, component string and the cell, which starts as the
                    // row's index within its page.
                    appIcon.setTag(new ReorderAppInfo(title, componentName, position));
                    appIcon.setLayoutParams(mLayoutParamsList.get(position));
                    // The stored component string includes the title and a slash before the class;
                    // stripping that prefix leaves the class name, with the title used as the
                    // package.
                    Drawable icon = BaseActivityUtils.loadAppIcon(new ComponentName(title, componentName.replace(title + "/", "")));

                    // Rows without a loadable icon are skipped before position++, so the next icon
                    // takes the same cell.
                    if (icon == null) {
                        continue;
                    }

                    appIcon.setImageDrawable(icon);

                    appsMap.get(currentPageNo).add(appIcon);

                    appIcon.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // An icon alone on its page cannot be dragged; returning true consumes
                            // the long click.
                            if (((RelativeLayout)view.getParent()).getChildCount() == 1) {
                                return true;
                            } else {

                                mStartPage = ReorderAllowAppsActivity.this.mViewPager.getCurrentItem();
                                mClickedApp = view;
                                // The icon itself is passed as local state, and mClickedApp is
                                // what every drag handler compares against.
                                view.startDragAndDrop(ClipData.newPlainText("", ""),
                                        new View.DragShadowBuilder(view), view, 0);
                            }
                            return false;
                        }
                    });

                    appIcon.setOnDragListener(new View.OnDragListener() {
                        @Override
                        public boolean onDrag(View view, DragEvent event) {
                            switch (event.getAction()) {
                                case DragEvent.ACTION_DRAG_ENTERED:
                                    KidsLog.d(TAG, "ACTION_DRAG_ENTERED view.getID: " + view.getId() + "mClickedApp.getID: " + mClickedApp.getId());
                                    // Hovering over another icon replaces any pending task with a
                                    // reorder after 1 ms, so only the icon currently under the
                                    // finger triggers a shift.
                                    if (!view.equals(mClickedApp)) {
                                        timer.cancel();
                                        timer = new Timer();
                                        ReorderTask orderTask = new ReorderTask(ReorderAllowAppsActivity.this, view);
                                        timer.schedule(orderTask, 1);
                                    }
                                    break;

                                case DragEvent.ACTION_DRAG_EXITED:
                                    KidsLog.d(TAG, "ACTION_DRAG_EXITED, view ID" + view.getId());
                                    dragExit(view);
                                    break;
                                case DragEvent.ACTION_DRAG_STARTED:
                                    // Every listening icon gets ACTION_DRAG_STARTED; only the
                                    // dragged icon hides itself, so the drag shadow stands in for
                                    // it.
                                    if (view.equals(mClickedApp) && !mIsDragStart) {
                                        view.setVisibility(View.INVISIBLE);
                                    }
                                    break;
                                // A drop on an icon runs the same path as leaving one; the drop
                                // itself is finished through the other drag listeners.
                                case DragEvent.ACTION_DROP:
                                    KidsLog.d(TAG, "ACTION_DROP");
                                    dragExit(view);
                                    break;

                            }
                            // Returning true for every action keeps this icon receiving the rest
                            // of the drag events.
                            return true;
                        }
                    });
                    position++;
                }
                cursor.close();
            } else {
                KidsLog.e(TAG, "Error getting Application White List Contract");
            }
        }

        KidsLog.i(TAG, "sparseArray size : " + appsMap.size());
        // SparseArray iterates keys in ascending order, so pages are added in page-number order
        // and gaps between page numbers close up.
        for (int i = 0; i < appsMap.size(); i++) {
            KidsLog.i(TAG, "sparseArray key(pageNo) at " + i + " = " + appsMap.keyAt(i));
            KidsLog.i(TAG, "App count at page " + i + " = " + appsMap.get(appsMap.keyAt(i)).size());
            sAppsList.add(appsMap.get(appsMap.keyAt(i)));
        }


    }

    /**
     * Fills mLayoutParamsList for a grid of w columns and h rows, in pixels, from the screen size
     * and resource fractions.
     */
    private void initLayoutParams(int w, int h) {
        mLayoutParamsList = new ArrayList<RelativeLayout.LayoutParams>();

        TypedArray styledAttributes = this.obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
        // If the theme lacks the attribute, getDimensionPixelSize returns the default -1.
        int actionBarHeight = styledAttributes != null ? styledAttributes.getDimensionPixelSize(0, -1) : 0;

        if(styledAttributes != null) {
            styledAttributes.recycle();
        }

        // The usable width loses the same fraction on both sides, hence the factor 2.
        float screenWidth = (1f - (getResources().getFraction(2131558422, 1, 1) * 2f)) * SystemUtil.getDeviceWidth();
        float screenHeight = (SystemUtil.getDeviceHeight() - actionBarHeight) * getResources().getFraction(2131558421, 1, 1);
        float iconWidthAndHeight;
        // In landscape the icon size follows the usable width, in portrait the usable height.
        if (SystemUtil.getDeviceWidth() > SystemUtil.getDeviceHeight()) {
            iconWidthAndHeight = screenWidth * getResources().getFraction(2131558420, 1, 1);
        } else {
            iconWidthAndHeight = screenHeight * getResources().getFraction(2131558420, 1, 1);
        }

        float sVerticalMargin = getResources().getDimensionPixelSize(2131493353);

        // Example: usable width 1000 px with w = 4 gives 250 px cells; a 200 px icon then gets a
        // 25 px left margin, so column 2 starts at 525 px.
        float cellWidthPx = screenWidth / w;
        float cellHeightPx = (screenHeight - sVerticalMargin) / h;


        float marginLeftPx = (cellWidthPx - iconWidthAndHeight) / 2;
        float marginTopPx = (cellHeightPx - iconWidthAndHeight) / 2;

        KidsLog.d(TAG, "screenWidth = " + screenWidth + " screenHeight = " + screenHeight);
        KidsLog.d(TAG, "cellWidthPx =  " + cellWidthPx
                + " cellHeightPx =  " + cellHeightPx
                + " marginLeftPx =  " + marginLeftPx
                + " marginTopPx =  " + marginTopPx);

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {


                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)iconWidthAndHeight, (int)iconWidthAndHeight);

                // The top offset adds the fixed vertical margin once, then centres the icon inside
                // its row.
                params.topMargin = (int)(sVerticalMargin + marginTopPx + (y * cellHeightPx));
                params.leftMargin = (int)((x * cellWidthPx) + marginLeftPx);
                mLayoutParamsList.add(params);
            }
        }

        // Zero-sized slot at index w * h: an icon given it takes no space, which is how a full
        // page hides the extra icon.
        RelativeLayout.LayoutParams popParams = new RelativeLayout.LayoutParams(0,0);
        popParams.topMargin =0;
        popParams.leftMargin =0;
        mLayoutParamsList.add(popParams);
    }

    private void initPageInfo() {
        // Starts at 1, so one dot is added per page after the first.
        for (int i = 1; i < this.sAppsList.size(); i++) {
            addPageInfo();
        }
    }

    /**
     * Returns null for a view without a tag; every icon built in getApps carries one.
     */
    static ReorderAppInfo Info(View view) {
        return (ReorderAppInfo) view.getTag();
    }

    /**
     * Moves an icon to the front of the next page, adding a page if none exists. The page index
     * comes from the tag AppPageFragment puts on each layout.
     */
    private void moveAppToNextPage(View view) {

        RelativeLayout apps_layout = (RelativeLayout) view.getParent();
        apps_layout.removeView(view);


        int pageNo =(Integer)((RelativeLayout)apps_layout).getTag() + 1;

        if (pageNo >= this.mAdapter.getCount()) {
            mAdapter.setCount(this.mAdapter.getCount() + 1);
            mAdapter.notifyDataSetChanged();
            this.addPageInfo();
        }

        // Inserting at child 0 can push the next page over capacity; refreshPage then carries its
        // last icon on in turn.
        this.mAdapter.getAppsLayout(pageNo).addView(view, 0);
        Info(view).cell = 0;
        view.setLayoutParams(mLayoutParamsList.get(0));
    }

    /**
     * Runs when the pager settles idle during a drag: the dragged icon leaves its old page and is
     * appended to the page now shown.
     */
    final void pageChanged() {
        RelativeLayout clickedAppParent = (RelativeLayout)this.mClickedApp.getParent();
        if (clickedAppParent != null) {
            clickedAppParent.removeView(this.mClickedApp);
        }


        RelativeLayout apps_layout = this.mAdapter.getAppsLayout(this.mViewPager.getCurrentItem());
        // The cell equals the child count before adding, which is mAppCountPerPage for a full
        // page, so it sits in the hidden slot.
        Info(this.mClickedApp).cell = apps_layout.getChildCount();
        int currentPosition;
        // Example with capacity 12: on a page of 12 the icon gets hidden slot 12 and mStartPage
        // stays put; on a page of 7 it takes cell 7 and this page becomes the start page.
        if (apps_layout.getChildCount() >= this.mAppCountPerPage) {
            currentPosition = this.mAppCountPerPage;
        } else {
            currentPosition = apps_layout.getChildCount();
            this.mStartPage = this.mViewPager.getCurrentItem();
        }
        this.mClickedApp.setLayoutParams(mLayoutParamsList.get(currentPosition));

        apps_layout.addView(this.mClickedApp);

        // After adding, the second-to-last child is the page's former last icon, the one that must
        // move on if the drag ends here.
        if (apps_layout.getChildCount() > this.mAppCountPerPage) {
            this.mOverflowedApp = apps_layout.getChildAt(apps_layout.getChildCount() - 2);
        }
    }

    /**
     * Lays out the page's icons by child index and marks them visible. At most one icon past
     * capacity moves on per call, and the loop stops there.
     */
    private void refreshPage(int index) {
        timer.cancel();

        RelativeLayout pageAppLayout = this.mAdapter.getAppsLayout(index);

        for (int i = 0; i < pageAppLayout.getChildCount(); i++) {
            ImageView view = (ImageView) pageAppLayout.getChildAt(i);
            if (i == this.mAppCountPerPage) {
                moveAppToNextPage(view);
                break;
            }
            view.setLayoutParams(mLayoutParamsList.get(i));
            view.setVisibility(View.VISIBLE);
            Info(view).cell = i;
        }
    }

    /**
     * Runs on the UI thread through ReorderTask when the drag hovers over view; the dragged icon
     * ends up in view's cell and the icons in between shift by one.
     */
    final void reorderApps(View view) {

        if (this.mChangePageAllow) {
            int clickedAppCell = Info(mClickedApp).cell;
            int viewCell = Info(view).cell;
            // Dragged icon sits past the target's last cell, normally the hidden slot after
            // pageChanged: the overflowed icon takes the hidden slot and the dragged icon's old
            // cell number instead of anything animating.
            if (viewCell == mAppCountPerPage - 1 && clickedAppCell > viewCell && mOverflowedApp != null)  {
                this.mOverflowedApp.setLayoutParams(mLayoutParamsList.get(mAppCountPerPage));
                Info(this.mOverflowedApp).cell = clickedAppCell;
            } else if (clickedAppCell > viewCell) {
                reorderAppsPlus(viewCell, clickedAppCell - 1, mViewPager.getCurrentItem());
            } else if (clickedAppCell < viewCell) {
                reorderAppsMinus(clickedAppCell + 1, viewCell, mViewPager.getCurrentItem());
            }


            RelativeLayout clickedAppParent = (RelativeLayout)this.mClickedApp.getParent();
            if (clickedAppParent != null) {
                clickedAppParent.removeView(this.mClickedApp);
            }
            this.mClickedApp.setLayoutParams(mLayoutParamsList.get(viewCell));
            Info(this.mClickedApp).cell = viewCell;

            RelativeLayout viewParent = (RelativeLayout)view.getParent();
            // Inserting at child index viewCell keeps child order equal to cell order, which
            // refreshPage and the saved row order rely on.
            viewParent.addView(this.mClickedApp, viewCell);
        }
    }

    /**
     * Animates child indices last down to first one cell back; each shift becomes final only in
     * ReorderAppsAnimationListener, after the 100 ms animation.
     */
    final void reorderAppsMinus(int first, int last, int pageNo) {
        Info(this.mClickedApp).cell = last;

        RelativeLayout apps_layout = this.mAdapter.getAppsLayout(pageNo);
        for (int i = last; i >= first; i--) {
            View view = apps_layout.getChildAt(i);
            // TranslateAnimation takes offsets relative to the view, so each delta is the target
            // slot's margin minus the current one.
            float fromDelta = mLayoutParamsList.get(i - 1).leftMargin - ((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin;
            float toDelta = mLayoutParamsList.get(i - 1).topMargin - ((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin;
            Animation anim = new TranslateAnimation(0, fromDelta, 0, toDelta);
            anim.setDuration(100);
            ReorderAppsAnimationListener animListener = new ReorderAppsAnimationListener(this);
            animListener.setInfo(view, i, false);
            anim.setAnimationListener(animListener);
            view.startAnimation(anim);
        }
    }

    private void reorderAppsPlus(int first, int last, int pageNo) {
        // Clamping keeps any icon from being shifted into slot mAppCountPerPage, the hidden one.
        // Example with capacity 12: last 11 becomes 10, so the icon at 10 moves to 11 and the
        // listener puts the overflowed icon into the hidden slot.
        if (last >= mAppCountPerPage - 1) {
            last = mAppCountPerPage - 2;
        }
        Info(this.mClickedApp).cell = first;

        RelativeLayout apps_layout = this.mAdapter.getAppsLayout(pageNo);
        for (int i = first; i <= last; i++) {
            View view = apps_layout.getChildAt(i);
            float fromDelta = mLayoutParamsList.get(i + 1).leftMargin - ((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin;
            float toDelta = mLayoutParamsList.get(i + 1).topMargin - ((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin;
            Animation anim = new TranslateAnimation(0, fromDelta, 0, toDelta);
            anim.setDuration(100);
            ReorderAppsAnimationListener animListener = new ReorderAppsAnimationListener(this);
            animListener.setInfo(view, i, true);
            anim.setAnimationListener(animListener);
            view.startAnimation(anim);
        }
    }


    /**
     * Re-enables edge page flips; posted 400 ms after each flip.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mChangePageAllow = true;
        }
    };


    /**
     * Replaces the kid's whitelist rows with the on-screen order. Cell values are carried over by
     * title from the rows read before deletion; an app with no earlier row gets a null cell.
     */
    private void updateAppWhitelist() {

        //Save old the cell info. to the linkedHashMap.
        ApplicationManager applicationManager = ApplicationManager.getInstance();
        Map<String, Integer> cellMap = new LinkedHashMap<>();
        List<Application> oldWhitelistApps = applicationManager.getWhiteListApps();
        for (Application application : oldWhitelistApps) {
            String title = application.getTitle();
            Integer cell = application.getCell();
            cellMap.put(title, cell);
        }

        //Old data deletion
        ArrayList<ContentValues> toSaveAppsList = new ArrayList<>();
        int userId = CurrentUser.getInstance().getCurrentUser().getId();
        applicationManager.deleteApp(userId);

        //Empty page removal
        for (int i = 0; i < this.mAdapter.getCount(); i++) {
            RelativeLayout apps_layout = this.mAdapter.getAppsLayout(i);
            if (apps_layout.getChildCount() == 0) {
                sAppsList.remove(i);
            }
        }

        // Each icon's page index becomes its pageNo and rows are written page by page in child
        // order; position is always written as 0.
        for (int i = 0; i < this.mAdapter.getCount(); i++) {
            RelativeLayout apps_layout = this.mAdapter.getAppsLayout(i);
            for (int j = 0; j < apps_layout.getChildCount(); j++) {

                ReorderAppInfo info = Info(apps_layout.getChildAt(j));
                if (info != null) {
                    ContentValues values = new ContentValues();
                    values.put("kid_id", userId);
                    values.put("cell",cellMap.get(info.packageName) );
                    values.put("title", info.packageName);
                    values.put("componentName", info.componentName);
                    values.put("pageNo", i);
                    values.put("position", 0);
                    toSaveAppsList.add(values);
                }
            }
        }
        getContentResolver().bulkInsert(ApplicationWhiteListContract.CONTENT_URI, toSaveAppsList.toArray(new ContentValues[toSaveAppsList.size()]));
        // Notifying the whitelist URI lets observers of the provider reload the new order.
        getContentResolver().notifyChange(ApplicationWhiteListContract.CONTENT_URI, null);

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // Apply writes the order and closes; cancel closes without writing, so an unsaved
            // reorder lives only in these views.
            case R.id.apply_btn:
                SALogUtil.insertSALog("216", "2054");
                updateAppWhitelist();
                finish();
                break;
            case R.id.cancel_btn:
                SALogUtil.insertSALog("216", "2053");
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SALogUtil.insertSALog("216");
    }


    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Order matters below: mLayoutParamsList must exist before getApps, sAppsList before
        // initPageInfo and the adapter count, and the timer before any drag.
        setContentView(2130903053);

        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        View inflatedView = LayoutInflater.from(this).inflate(2130903040,
                new LinearLayout(getActionBar().getThemedContext()), false);
        mActionBar.setCustomView(inflatedView);

        TextView applyBtn = (TextView)inflatedView.findViewById(R.id.apply_btn);
        applyBtn.setOnClickListener(this);

        TextView cancelBtn = (TextView)inflatedView.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(this);

        if (SettingsUtils.isShowButtonBackground(this)) {
            applyBtn.setBackgroundResource(2130837506);
            cancelBtn.setBackgroundResource(2130837506);

        }

        // Zero insets let the custom apply and cancel bar fill the toolbar's full width.
        Toolbar toolbar = (Toolbar) inflatedView.getParent();
        toolbar.setContentInsetsAbsolute(0, 0);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Screen width in pixels, used to detect a drag near the right edge.
        mWidth = outMetrics.widthPixels;

        mAppCountPerPage = KidsModeUtilities.getAppCountPerPage(this);

        RelativeLayout layoutOutBoundArea = (RelativeLayout) findViewById(R.id.layout_out_bound_area);

        layoutOutBoundArea.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                switch (event.getAction()) {
                    // A drop anywhere in the outer area finishes the drag.
                    case DragEvent.ACTION_DROP:
                        droppedApp();
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        if (mChangePageAllow) {
                            // Within 50 px of either edge the pager moves one page, any pending
                            // reorder is dropped, and flips are blocked for 400 ms so one hover
                            // flips only once.
                            if (event.getX() > mWidth - 50) {
                                timer.cancel();
                                int nextItem = mViewPager.getCurrentItem() + 1;
                                mViewPager.setCurrentItem(nextItem, true);
                                mChangePageAllow = false;
                                new Handler().postDelayed(mRunnable, 400);
                            } else if (event.getX() < 50) {
                                timer.cancel();
                                int previousItem = mViewPager.getCurrentItem() - 1;
                                mViewPager.setCurrentItem(previousItem, true);
                                mChangePageAllow = false;
                                new Handler().postDelayed(mRunnable, 400);
                            }
                        } else {
                            // Returning false while flips are blocked reports this location event
                            // as not handled.
                            return false;
                        }

                        break;

                    default:
                        break;
                }
                return true;
            }
        });

        inflatedView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_EXITED:
                        // Over the action bar, exit, end or drop finishes the drag only after it
                        // left the dragged icon.
                        if (mIsDragStart) {
                            droppedApp();
                        }
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        if (mIsDragStart) {
                            droppedApp();
                        }
                        break;
                    case DragEvent.ACTION_DROP:
                        if (mIsDragStart) {
                            droppedApp();
                        }
                        break;

                }
                return true;
            }
        });
        mViewPager = (AppsViewPager)findViewById(R.id.view_pager);
        mViewPager.setClipChildren(false);
        // Keeps up to 100 pages on each side alive, so their fragments and layouts stay available
        // to getAppsLayout during moves.
        mViewPager.setOffscreenPageLimit(100);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mIsDragStart) {
                    switch (state) {
                        // idle scroll state
                        case 0:
                            pageChanged();
                            break;
                    }
                }

                ImageView pageMedias;
                if (mViewPager.getCurrentItem() == 0) {
                    pageMedias = (ImageView) pageInfo.getChildAt(0);
                } else {
                    pageMedias = (ImageView)pageInfo.getChildAt(mViewPager.getCurrentItem());
                }

                // The current page's dot grows to its drawable's own size; every other dot is
                // reset to 10 dp.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) pageMedias.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                pageMedias.setLayoutParams(lp);
                pageMedias.setScaleType(ImageView.ScaleType.FIT_XY);

                for (int i = 0; i < sAppsList.size(); i++) {
                    if (i != mViewPager.getCurrentItem()) {
                        ImageView pageMedia = (ImageView) pageInfo.getChildAt(i);
                        int pageMediaSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

                        LinearLayout.LayoutParams pageMediaLp = (LinearLayout.LayoutParams) pageMedia.getLayoutParams();
                        pageMediaLp.width = pageMediaSize;
                        pageMediaLp.height = pageMediaSize;
                        pageMedia.setLayoutParams(pageMediaLp);
                        pageMedia.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {}

        });

        pageInfo = (LinearLayout) findViewById(R.id.bubble_indicator);

        //0: Icon column count, 1: Icon Row Count
        int[] pagesLayout = new int[2];

        sAppsList = new ArrayList();

        pagesLayout[0] = getResources().getInteger(2131820550);
        // Rows follow from the per-page count and column count by integer division, e.g. 12 icons
        // and 4 columns give 3 rows.
        pagesLayout[1] = mAppCountPerPage / pagesLayout[0];
        initLayoutParams(pagesLayout[0], pagesLayout[1]);
        getApps();
        this.initPageInfo();
        this.mAdapter = new AppPageAdapter(getSupportFragmentManager());
        this.mAdapter.setCount(this.sAppsList.size());
        this.mViewPager.setAdapter(this.mAdapter);

        timer = new Timer();


    }

    /**
     * Caches one AppPageFragment per page in a list indexed by page number; the count is set from
     * outside and can exceed the fragments built so far.
     */
    public static class AppPageAdapter extends FragmentPagerAdapter {

        private int mCount;
        private List mFragments;

        public AppPageAdapter(FragmentManager fm) {
            super(fm);
            this.mFragments = new ArrayList();
        }

        /**
         * List.add at pageNo needs pageNo to be at most the list size, so fragments must be built
         * in page order.
         */
        private Fragment makeFragment(int pageNo) {

            AppPageFragment appPageFragment = new AppPageFragment();

            Bundle args = new Bundle();
            args.putInt(AppPageFragment.ARG_PAGE_NO, pageNo);
            appPageFragment.setArguments(args);

            this.mFragments.add(pageNo, appPageFragment);

            return appPageFragment;
        }

        /**
         * Returns the fragment's apps_layout, which is assigned only in onCreateView; a fragment
         * whose view hasn't been created yet gives null.
         */
        public RelativeLayout getAppsLayout(int pageNo) {
            if (this.mFragments.size() >= pageNo + 1) {
                return ((AppPageFragment)this.mFragments.get(pageNo)).apps_layout;
            } else {
                return ((AppPageFragment)this.makeFragment(pageNo)).apps_layout;
            }
        }

        @Override
        public int getCount() {
            return this.mCount;
        }

        /**
         * Returns the cached fragment for a page or builds it, so getAppsLayout and the pager
         * share the same instance.
         */
        @Override
        public Fragment getItem(int pageNo) {
            if (this.mFragments.size() >= pageNo + 1) {
                return (Fragment) this.mFragments.get(pageNo);
            } else {
                return this.makeFragment(pageNo);
            }

        }

        /**
         * Callers must call notifyDataSetChanged after changing the count for the pager to pick it
         * up.
         */
        public void setCount(int count) {
            this.mCount = count;
        }


    }

    public static class AppPageFragment extends Fragment {
        public static final String ARG_PAGE_NO = "page_no";
        public RelativeLayout apps_layout;

        public static AppPageFragment newInstance() {
            AppPageFragment fragment = new AppPageFragment();
            return fragment;
        }

        public AppPageFragment() {
        }

        /**
         * Builds a page view and moves this page's icons from sAppsList into it; pages beyond
         * sAppsList, added by overflow, start empty.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            int pageNo = getArguments().getInt(ARG_PAGE_NO);
            View rootView = inflater.inflate(2130903139, container, false);
            // Both tags hold the page number; moveAppToNextPage reads the one on apps_layout.
            rootView.setTag(pageNo);

            this.apps_layout = (RelativeLayout) rootView.findViewById(R.id.apps_layout);
            this.apps_layout.setTag(pageNo);

            if (ReorderAllowAppsActivity.sAppsList.size() >= pageNo + 1) {
                for (int i = 0; i < ((List) ReorderAllowAppsActivity.sAppsList.get(pageNo)).size(); i++) {
                    View view = ((View) ((List) ReorderAllowAppsActivity.sAppsList.get(pageNo)).get(i));
                    // A view can have only one parent, so an icon still attached to an earlier
                    // view of this page is detached first.
                    if (view.getParent() != null) {
                        ((RelativeLayout) view.getParent()).removeView(view);
                    }
                    ReorderAppInfo info = (ReorderAppInfo) view.getTag();
                    // Cells are renumbered from child order, so a fresh view matches the
                    // index-based layout.
                    if (info.cell != i) {
                        info.cell = i;
                        view.setLayoutParams(ReorderAllowAppsActivity.mLayoutParamsList.get(i));
                    }
                    this.apps_layout.addView(view);
                }
            }

            return rootView;
        }
    }

    /**
     * Timer task scheduled by dragExit; the view work is posted back to the UI thread because
     * views must not be touched from the timer thread.
     */
    static class DragExitTask extends TimerTask {
        final ReorderAllowAppsActivity activity;

        public DragExitTask(ReorderAllowAppsActivity allowAppsActivity) {
            super();
            this.activity = allowAppsActivity;
        }

        @Override
        public void run() {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout clickedAppParent = (RelativeLayout) activity.mClickedApp.getParent();
                    int clickedAppCell = ReorderAllowAppsActivity.Info(activity.mClickedApp).cell;
                    // Example: five icons with the dragged one at cell 1 animates icons 2..4 to
                    // 1..3, then the dragged icon takes cell 4's slot and becomes the last child.
                    activity.reorderAppsMinus(clickedAppCell + 1, clickedAppParent.getChildCount() - 1, activity.mViewPager.getCurrentItem());

                    int viewCell = clickedAppParent.getChildCount() - 1;
                    activity.mClickedApp.setLayoutParams(ReorderAllowAppsActivity.mLayoutParamsList.get(viewCell));
                    clickedAppParent.removeView(activity.mClickedApp);
                    clickedAppParent.addView(activity.mClickedApp);
                }
            });
        }
    }

    /**
     * Per-icon tag: cell is the grid index, mAppCountPerPage meaning the hidden slot; packageName
     * holds the title column, which getApps uses as the package.
     */
    static class ReorderAppInfo {
        public int cell;
        public String componentName;
        public String packageName;

        public ReorderAppInfo(String title, String componentName, int cell) {
            super();
            packageName = title;
            this.componentName = componentName;
            this.cell = cell;
        }

    }

    /**
     * Commits a shift once its animation ends; setInfo must be called before the animation starts.
     */
    static class ReorderAppsAnimationListener implements Animation.AnimationListener {
        final ReorderAllowAppsActivity activity;
        int index;
        boolean isPlus;

        View view;

        ReorderAppsAnimationListener(ReorderAllowAppsActivity allowAppsActivity) {
            super();
            this.activity = allowAppsActivity;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Clearing the animation before setting the new slot keeps the icon from flashing back
            // to its old place.
            this.view.clearAnimation();

            if (isPlus) {
                this.view.setLayoutParams(ReorderAllowAppsActivity.mLayoutParamsList.get(index + 1));
                ReorderAllowAppsActivity.Info(this.view).cell = index + 1;
                // When the icon now in the last regular cell came from the second-to-last, the
                // overflowed icon goes to the hidden slot.
                if (index == this.activity.mAppCountPerPage - 2 && this.activity.mOverflowedApp != null) {
                    this.activity.mOverflowedApp.setLayoutParams(ReorderAllowAppsActivity.mLayoutParamsList.get(this.activity.mAppCountPerPage));
                    ReorderAllowAppsActivity.Info(this.activity.mOverflowedApp).cell = this.activity.mAppCountPerPage;
                }
            } else {
                this.view.setLayoutParams(ReorderAllowAppsActivity.mLayoutParamsList.get(index - 1));
                ReorderAllowAppsActivity.Info(this.view).cell = index - 1;
                // When the last regular cell moves back one and the dragged icon isn't taking it,
                // the overflowed icon fills that freed cell.
                if (index == this.activity.mAppCountPerPage - 1 && this.activity.mOverflowedApp != null) {
                    if (((ReorderAppInfo) this.activity.mClickedApp.getTag()).cell != this.activity.mAppCountPerPage - 1) {
                        this.activity.mOverflowedApp.setLayoutParams((RelativeLayout.LayoutParams) ReorderAllowAppsActivity.mLayoutParamsList.get(index));
                        ((ReorderAppInfo) this.activity.mOverflowedApp.getTag()).cell = index;
                    }
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        /**
         * Stores the icon, its starting child index, and the direction: true for one cell forward,
         * false for one back.
         */
        public void setInfo(View view, int index, boolean isPlus) {
            this.view = view;
            this.index = index;
            this.isPlus = isPlus;
        }
    }

    /**
     * Timer task scheduled on drag enter; it runs reorderApps on the UI thread for the icon under
     * the drag.
     */
    static class ReorderTask extends TimerTask {
        final ReorderAllowAppsActivity activity;
        View mView;

        public ReorderTask(ReorderAllowAppsActivity allowAppsActivity, View view) {
            super();
            this.activity = allowAppsActivity;
            this.mView = view;
        }

        @Override
        public void run() {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.reorderApps(mView);
                }
            });
        }
    }
}
