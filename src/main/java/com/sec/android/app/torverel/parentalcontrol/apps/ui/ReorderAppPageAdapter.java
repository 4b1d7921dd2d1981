/*
 * A ViewPager adapter over a list of page lists; each page view hosts a ReorderPageContainer bound
 * to that page's list and to a shared state listener. Drops move an AppModel between pages, or
 * report hotseat moves to the DragStateCallBack. Edge drags are throttled through a Handler and
 * then reported as page changes. Page views are cached by position, and getItemPosition returns
 * POSITION_NONE, so every notifyDataSetChanged re-adds the cached views.
 */
package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.sec.android.app.torverel.R;
import com.sec.garririo.domain.dto.apps.AppModel;

import java.util.ArrayList;
import java.util.List;

public class ReorderAppPageAdapter extends PagerAdapter {
    public interface DragStateCallBack {
        void onPageChange(int pageOffset);
        void onHotseatItemMoved(AppModel itemInfo);
    }

    private DragStateCallBack mDragStateCallBack;
    private List<List<AppModel>> mPageList;
    private SparseArray<View> mHashPageItem = new SparseArray<>();
    /**
     * The no-argument Handler binds to the looper of the thread that creates the adapter.
     */
    private Handler mPageMoveHandler = new Handler();

    private static final int PAGE_MOVING = 1;
    private static final int PAGE_MOVE_DELAY = 400;

    private ReorderPageContainer.StateListener mReorderStateListener = new ReorderPageContainer.StateListener() {
        @Override
        public void onItemMove(int targetPageNo, int dropTargetItem, AppModel appModel) {
            // The item is removed from its origin before the drop index is computed, so a move
            // within one page uses the size after removal.
            int originPageNo = appModel.getPageNo();
            // -99 marks an item coming from the hotseat
            if (originPageNo == -99) {
                mDragStateCallBack.onHotseatItemMoved(appModel);
            } else {
                removeItem(originPageNo, appModel);
            }

            appModel.setPageNo(targetPageNo);
            // An index past the end is clamped to an append: on a page of 3 items, a drop at 5
            // inserts at index 3.
            int target = (dropTargetItem <= mPageList.get(targetPageNo).size()) ? dropTargetItem : mPageList.get(targetPageNo).size();
            mPageList.get(targetPageNo).add(target, appModel);
        }

        @Override
        public void onPageMove(int pageOffset) {
            movePage(pageOffset);
        }

        @Override
        public void onReorderFinished() {
            // Ending a drag cancels any pending page flip.
            mPageMoveHandler.removeCallbacksAndMessages(null);
        }
    };

    private class PageMoveRunnable implements Runnable {
        int mPageOffset;

        PageMoveRunnable(int pageOffset) {
            mPageOffset = pageOffset;
        }

        @Override
        public void run() {
            // Clearing the handler after the flip also removes the PAGE_MOVING marker, so the next
            // edge event can schedule another flip.
            mDragStateCallBack.onPageChange(mPageOffset);
            mPageMoveHandler.removeCallbacksAndMessages(null);
        }
    }

    ReorderAppPageAdapter(List<List<AppModel>> pageList, @NonNull DragStateCallBack dragStateCallBack) {
        mPageList = pageList;
        mDragStateCallBack = dragStateCallBack;
    }

    void addNewPage() {
        // Only appends; the page view is built later by instantiateItem.
        mPageList.add(mPageList.size(), new ArrayList<>());
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mPageList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notify, which picks up
        // added or removed pages.
        return POSITION_NONE;
    }

    int getLastPageIndex() {
        return mPageList.size() - 1;
    }

    // Returns the models of all pages without renumbering them.
    List<AppModel> getPageModelList() {
        List<AppModel> list = new ArrayList<>();
        for (List<AppModel> appModels : mPageList) {
            list.addAll(appModels);
        }
        return list;
    }


    /**
     * Empty pages are skipped and the remaining pages are renumbered without gaps. For example,
     * pages [A,B], [], [C] give A(0,0), B(0,1), C(1,0). The models themselves are changed.
     */
    List<AppModel> getReorderedList() {
        List<AppModel> list = new ArrayList<>();

        int pageNo = 0;
        for (List<AppModel> appModels : mPageList) {
            if (appModels.isEmpty()) {
                continue;
            }

            int position = 0;
            for (AppModel appModel : appModels) {
                appModel.setPageNo(pageNo);
                appModel.setPosition(position++);
                list.add(appModel);
            }
            pageNo++;
        }

        return list;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        // Cached views are reused after destroyItem, so a page keeps its container and list
        // binding.
        View view = mHashPageItem.get(position);
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.reorder_page_item, container, false);
            ((ReorderPageRootView)view).initGridLine();

            ReorderPageContainer pageContainer = view.findViewById(R.id.apps_page);
            // The container's tag holds its page index, which is the same value the listener later
            // receives as targetPageNo.
            pageContainer.setTag(position);
            pageContainer.setParameter(mPageList.get(position));
            pageContainer.setListener(mReorderStateListener);
            mHashPageItem.put(position, view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    void movePage(int pageOffset) {
        if (pageOffset != 0) {
            // The delayed PAGE_MOVING message only marks that a flip is pending. While it is
            // queued, repeated edge events are ignored, so a held drag flips at most one page
            // every 400 ms. An offset of 0 cancels the flip.
            if(!mPageMoveHandler.hasMessages(PAGE_MOVING)) {
                mPageMoveHandler.postDelayed(new PageMoveRunnable(pageOffset), PAGE_MOVE_DELAY);
                mPageMoveHandler.sendEmptyMessageDelayed(PAGE_MOVING, PAGE_MOVE_DELAY);
            }
        } else {
            mPageMoveHandler.removeCallbacksAndMessages(null);
        }
    }

    void removeEmptyPage() {
        int index = getLastPageIndex();
        // Only the trailing page is checked, and at least one page always remains. Its cached view
        // is dropped as well, so a later page at that index is inflated again.
        if ((mPageList.size() > 1) && mPageList.get(index).isEmpty()) {
            mPageList.remove(index);
            mHashPageItem.remove(index);
            notifyDataSetChanged();
        }
    }

    void removeItem(int pageNo, AppModel appModel) {
        // Page numbers beyond the last page are ignored.
        if (pageNo < mPageList.size()) {
            mPageList.get(pageNo).remove(appModel);
        }
    }

}
