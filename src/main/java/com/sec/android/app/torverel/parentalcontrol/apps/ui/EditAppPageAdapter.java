/*
 * A ViewPager adapter for editing pages of apps, where each page is a List of AppModel inside
 * mPageList. mPageList is the caller's list, and this adapter changes it in place. Page views are
 * inflated lazily, cached by position in mHashPageItem and wired to mReorderStateListener, which
 * moves and deletes models between the page lists. Page turns during a drag are debounced on a
 * main-looper Handler, so at most one turn is pending at a time. getItemPosition returns
 * POSITION_NONE, so each notifyDataSetChanged re-instantiates every page from the cache.
 */
package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.AppConstant;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.dto.apps.AppModel;

import java.util.ArrayList;
import java.util.List;

public class EditAppPageAdapter extends PagerAdapter {
    /**
     * The message code acts only as a flag that a page move is pending; the move itself is the
     * posted runnable.
     */
    private static final int PAGE_MOVING = 1;
    /**
     * Delay in milliseconds before a pending page turn runs.
     */
    private static final int PAGE_MOVE_DELAY = 400;
    /**
     * Cached page views keyed by page index; destroyItem only detaches a view, so it is reused
     * later.
     */
    private final SparseArray<EditPageRootView> mHashPageItem = new SparseArray<>();
    private final List<List<AppModel>> mPageList;
    private final Handler mPageMoveHandler = new Handler(Looper.getMainLooper());
    private final EditPageContainer.StateListener mReorderStateListener = new EditPageContainer.StateListener() {
        @Override
        public void onItemDelete(int pageNo, AppModel appModel) {
            mPageList.get(pageNo).remove(appModel);
            notifyDataSetChanged();
        }

        @Override
        public void onItemMove(int pageNo, int position, AppModel appData) {
            // The old page number is read before setPageNo overwrites it.
            int previousPageNo = appData.getPageNo();
            // -99 is the page number of the hotseat
            if (previousPageNo == -99) {
                mDragStateCallBack.onHotseatItemMoved(appData);
            } else {
                // removeItem ignores page numbers outside the list.
                removeItem(previousPageNo, appData);
            }

            appData.setPageNo(pageNo);

            // The position is clamped to the page size, so a drop past the end appends; for
            // example, position 7 on a page of 3 inserts at 3. No notify happens here.
            mPageList.get(pageNo).add(Math.min(position, mPageList.get(pageNo).size()), appData);
        }

        @Override
        public void onPageMove(int movingPage) {
            EditAppPageAdapter.this.movePage(movingPage);
        }

        @Override
        public void onPageWrongEntered() {
            mDragStateCallBack.onPageWrongEntered();
        }

        @Override
        public void onReorderFinished() {
            // Drops any pending page turn when reordering finishes.
            mPageMoveHandler.removeCallbacksAndMessages(null);
        }
    };
    private final DragStateCallBack mDragStateCallBack;

    public interface DragStateCallBack {
        void onPageChange(int movingPage);
        void onPageWrongEntered();
        void onHotseatItemMoved(AppModel appData);
    }

    /**
     * Constructor of {@link EditAppPageAdapter}.
     * @param pageList is {@link List<List<AppModel>>} data object, not modify it directly.
     */
    EditAppPageAdapter(List<List<AppModel>> pageList,
                              @NonNull DragStateCallBack dragStateCallBack) {
        mPageList = pageList;
        mDragStateCallBack = dragStateCallBack;
    }

    /**
     * Places imported apps from startPageNo onward, skipping pages that hold APPS_COUNT_PER_PAGE
     * or more and appending empty pages when it runs past the end. It returns how many pages were
     * appended. startPageNo must be an existing page index. A null list returns 0 without a
     * notify.
     */
    int addImportedPageList(int startPageNo, List<AppModel> appList) {
        int addedPageCount = 0;
        if (appList != null) {
            int pageNo = startPageNo;
            int currentUserId = CurrentUserMgr.getInstance().getCurrentUser().getId();
            for (AppModel appData : appList) {
                // Advances while the page is full; a newly appended page is empty, so the loop
                // always ends.
                while (mPageList.get(pageNo).size() >= AppConstant.APPS_COUNT_PER_PAGE) {
                    if (mPageList.size() <= ++pageNo) {
                        mPageList.add(new ArrayList<>());
                        addedPageCount++;
                    }
                }
                // Each imported model is stamped with the current user's id and its page.
                appData.setKidId(currentUserId);
                appData.setPageNo(pageNo);
                mPageList.get(pageNo).add(appData);
            }

            notifyDataSetChanged();
        }
        return addedPageCount;
    }

    void addNewPage() {
        mPageList.add(mPageList.size(), new ArrayList<>());
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container,
                            int position, @NonNull Object object) {
        // Only detaches the view; its cache entry stays.
        container.removeView((View) object);
    }

    void doDragExit(int currentPage) {
        EditPageRootView editPageRootView = mHashPageItem.get(currentPage);
        if (editPageRootView != null) {
            editPageRootView.doContainerDragExit();
        }
    }

    @Override
    public int getCount() {
        return mPageList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager rebuild every page on each notify.
        return POSITION_NONE;
    }

    int getLastPageIndex() {
        return getCount() - 1;
    }

    /**
     * Flattens the pages in order without renumbering the models.
     */
    List<AppModel> getPageModelList() {
        List<AppModel> appModelList = new ArrayList<>();
        for (List<AppModel> iterator : mPageList) {
            appModelList.addAll(iterator);
        }
        return appModelList;
    }

    /**
     * Renumbers the models in place; empty pages are skipped and use no number, so [A],[],[B,C]
     * gives A(0,0), B(1,0), C(1,1).
     */
    List<AppModel> getReorderedList() {
        List<AppModel> packageModelList = new ArrayList<>();
        int pageNo = 0;
        for (List<AppModel> appList : mPageList) {
            if (appList.isEmpty()) {
                continue;
            }

            int position = 0;
            for (AppModel item : appList) {
                item.setPageNo(pageNo);
                item.setPosition(position++);
                packageModelList.add(item);
            }
            pageNo++;
        }
        return packageModelList;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        // A cached view is initialized only once; refreshContainer runs on every instantiation to
        // pick up list changes.
        EditPageRootView editPageRootView = mHashPageItem.get(position);
        if (editPageRootView == null) {
            editPageRootView = (EditPageRootView) (LayoutInflater.from(context)
                    .inflate(R.layout.edit_apps_page_item, container, false));
            editPageRootView.init(mPageList.get(position), position, mReorderStateListener);
            mHashPageItem.put(position, editPageRootView);
        }
        editPageRootView.refreshContainer();
        container.addView(editPageRootView);

        return editPageRootView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        return (view == obj);
    }

    void movePage(int page) {
        // Page 0 cancels any pending turn. Any other value schedules a turn only if none is
        // pending, since the marker message has the same delay and stays queued until the runnable
        // clears the handler.
        if (page != 0) {
            if (!mPageMoveHandler.hasMessages(PAGE_MOVING)) {
                mPageMoveHandler.postDelayed(new PageMoveRunnable(page), PAGE_MOVE_DELAY);
                mPageMoveHandler.sendEmptyMessageDelayed(PAGE_MOVING, PAGE_MOVE_DELAY);
            }
        } else {
            mPageMoveHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Remove page which has no child.
     * @return whether the page is removed.
     */
    boolean removeEmptyPage() {
        int pageIndex = getLastPageIndex();
        // Only the last page is checked, and at least one page is always kept.
        if ((mPageList.size() <= 1) || !mPageList.get(pageIndex).isEmpty()) {
            return false;
        }

        mPageList.remove(pageIndex);
        // The cache entry is also removed so a stale view is not reused for a later page at that
        // index.
        mHashPageItem.remove(pageIndex);
        notifyDataSetChanged();
        return true;
    }

    void removeItem(int pageNo, AppModel appData) {
        if (pageNo >= 0 && pageNo < mPageList.size()) {
            mPageList.get(pageNo).remove(appData);
        }
    }

    /**
     * Delivers the stored page offset and then clears the handler, which also removes the marker
     * and lets movePage schedule again.
     */
    private class PageMoveRunnable implements Runnable {
        int mPageOffset;

        PageMoveRunnable(int page) {
            mPageOffset = page;
        }

        @Override
        public void run() {
            mDragStateCallBack.onPageChange(mPageOffset);
            mPageMoveHandler.removeCallbacksAndMessages(null);
        }
    }
}
