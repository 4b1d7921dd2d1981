/*
 * Base adapter for lists whose rows can be checked inside an ActionMode. It keeps a
 * position-to-checked map and a running count, and changes the action menu or an optional bottom
 * navigation bar to match them. startSelectionMode starts the mode, which calls
 * onCreateActionMode. That builds the menu and the SelectableAppBarView, selects every row when
 * there is only one, and fades the rows in after the next layout. Check changes go through
 * updateCheckState, followed by updateActionModeMenu and a rebind. onDestroyActionMode clears
 * everything and fades the rows out. Binding also works out each row's rounded-corner mask, which
 * RoundedCornerDecoration draws.
 */
package com.sec.android.app.torverel.parentalcontrol.common.ui;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.util.SeslRoundedCorner;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.parentalcontrol.common.utils.CollapsingToolbarUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableRecyclerViewAdapter<VH extends SelectableViewHolder>
        extends RecyclerView.Adapter<VH> implements ActionMode.Callback {

    public static final int VIEW_TYPE_LIST_HEADER = 1;
    public static final int VIEW_TYPE_LIST_ITEM = 2;
    private static final int ACTION_STATE_NONE = 0;
    private static final int ACTION_STATE_PERFORM = 1;
    private static final int AUTO_SCROLL_DURATION = 250;

    /**
     * Keys are adapter positions. An entry can hold false after being unchecked, so use
     * isItemChecked or getCheckedItems instead of size().
     */
    protected SparseBooleanArray mCheckStates;
    protected ActionMode mActionMode;
    protected SelectableAppBarView mCustomAppBar;
    /**
     * Updated together with mCheckStates by updateCheckState, so the two only stay in step when
     * changes go through that method.
     */
    protected int mCheckedItemCount;
    /**
     * Set to ACTION_STATE_PERFORM on the first tap of the done action, which blocks further taps
     * until resetActionState or onDestroyActionMode sets it back to ACTION_STATE_NONE.
     */
    protected int mState;

    private final AppCompatActivity mActivity;
    private final String mScreenID;
    @MenuRes
    private final int mMenuResId;
    private final BottomNavigationView mBottomView;

    private OnSelectionListener mSelectionListener;
    private RecyclerView mRecyclerView;
    /**
     * Bottom edge, in pixels, of the single checked row, captured before the bottom bar appears.
     * It is used to scroll that row back into view.
     */
    private int mScrollOffset;

    /**
     * Receives the done action and changes to the bottom bar's visibility.
     */
    public interface OnSelectionListener {
        void onActionItemClicked();

        /** Told after the bottom bar has been shown or hidden. */
        default void onBottomBarVisibilityChanged() {
        }
    }

    /**
     * A true value clears every selection and a false value selects every row. Either way the app
     * bar, the menu and all rows are then refreshed.
     */
    private final SelectableAppBarView.OnCheckedChangeListener mSelectAllClickListener =
            isChecked -> {
                if (isChecked) {
                    onDeSelectedAll();
                } else {
                    onSelectedAll();
                }
                updateActionModeMenu();
                notifyDataSetChanged();
            };

    protected SelectableRecyclerViewAdapter(@NonNull Activity activity, @MenuRes int menuResId,
                                            @NonNull String screenId, @Nullable BottomNavigationView bottomView) {
        // RecyclerView only allows stable ids to be set before observers are registered, which is
        // why it happens here. The ids are the positions themselves (see getItemId).
        setHasStableIds(true);

        // The activity has to be an AppCompatActivity, because it supplies the support action mode
        // and action bar.
        mActivity = (AppCompatActivity) activity;
        mMenuResId = menuResId;
        mScreenID = screenId;
        mBottomView = bottomView;

        if (mCheckStates == null) {
            mCheckStates = new SparseBooleanArray(0);
        }
    }

    /**
     * Only does anything when exactly one row is checked. For example, a row at y=900 with height
     * 120 gives an offset of 1020. A row that is not laid out gives 0, which later turns off the
     * scroll.
     */
    private void setScrollOffset() {
        if (mCheckedItemCount == 1) {
            View view = mRecyclerView.getLayoutManager().findViewByPosition(getCheckedItems().get(0));
            if (view != null) {
                mScrollOffset = (int) view.getY() + view.getMeasuredHeight();
            } else {
                mScrollOffset = 0;
            }
        }
    }

    /**
     * Does nothing until the adapter is attached to a RecyclerView. It also needs mCustomAppBar,
     * which onCreateActionMode sets.
     */
    private void startAnimation(boolean isFadeIn) {
        if (mRecyclerView == null) {
            return;
        }

        mCustomAppBar.startAnimation(isFadeIn);

        Context context = mRecyclerView.getContext();
        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; i++) {
            SelectableViewHolder vh =
                    (SelectableViewHolder) mRecyclerView.findViewHolderForAdapterPosition(i);
            // Rows that are not currently bound come back null and are skipped, as are headers.
            if (vh == null || vh.getItemViewType() == VIEW_TYPE_LIST_HEADER) {
                continue;
            }

            vh.startAnimation(context, isFadeIn);
        }
    }

    /**
     * Only called when a bottom bar exists. It returns early if the bar already has the requested
     * visibility or the list is empty.
     */
    private void startBottomViewAnimation(int visibility) {
        if (mBottomView.getVisibility() == visibility || getItemCount() == 0) {
            return;
        }

        if (visibility == View.VISIBLE) {
            setScrollOffset();
            mBottomView.setVisibility(View.VISIBLE);

            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.bottom_bar_fade_in);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Scrolls only if the single checked row now sits below the last fully visible
                    // row. For example, an offset of 1020 in a list 960 px high scrolls down by 60
                    // px over 250 ms.
                    if (mCheckedItemCount == 1 && mScrollOffset > 0
                            && ((LinearLayoutManager) mRecyclerView.getLayoutManager())
                            .findLastCompletelyVisibleItemPosition() < getCheckedItems().get(0)) {
                        mScrollOffset = mScrollOffset - mRecyclerView.getMeasuredHeight();
                        mRecyclerView.smoothScrollBy(0, mScrollOffset,
                                AnimationUtils.loadInterpolator(mRecyclerView.getContext(), R.anim.sine_out_90), 250);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mBottomView.startAnimation(animation);
        } else {
            mBottomView.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.bottom_bar_fade_out));
            mBottomView.setVisibility(View.GONE);
        }
        // The listener is told on both show and hide, but not when the method returned early.
        if (mSelectionListener != null) {
            mSelectionListener.onBottomBarVisibilityChanged();
        }
    }

    public void addOnSelectionListener(OnSelectionListener listener) {
        mSelectionListener = listener;
    }

    public void finishSelectionMode() {
        if (mActionMode != null) {
            mActionMode.finish();
        }
    }

    public int getCheckedItemCount() {
        return mCheckedItemCount;
    }

    public SparseBooleanArray getCheckedItemPositions() {
        return mCheckStates;
    }

    /**
     * Returns the positions whose value is true, in ascending order, because SparseBooleanArray
     * keeps its keys sorted.
     */
    public ArrayList<Integer> getCheckedItems() {
        ArrayList<Integer> checkedItems = new ArrayList<>();
        int size = mCheckStates.size();
        for (int i = 0; i < size; i++) {
            if (mCheckStates.valueAt(i)) {
                checkedItems.add(mCheckStates.keyAt(i));
            }
        }
        return checkedItems;
    }

    /**
     * Ids equal positions, so an item's id changes when it moves.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The base class reports an empty list, so subclasses are expected to return their real count.
     */
    @Override
    public int getItemCount() {
        return 0;
    }

    protected int getSelectedItemCount() {
        return mCheckedItemCount;
    }

    /**
     * A list with exactly one row is selected automatically when selection mode starts.
     */
    protected boolean isAutoSelectAll() {
        return (getItemCount() == 1);
    }

    public boolean isItemChecked(int position) {
        return mCheckStates != null && mCheckStates.get(position);
    }

    public boolean isLastItem(int position) {
        return position == getItemCount() - 1;
    }

    /**
     * Compares the checked count with the total count. An empty list with nothing checked counts
     * as all selected.
     */
    protected boolean isSelectAll() {
        return getSelectedItemCount() == getItemCount();
    }

    public boolean isSelectionMode() {
        return (mActionMode != null);
    }

    /**
     * Swaps the check flags of two positions and leaves the count unchanged. For example, if 2 is
     * checked and 5 is not, afterwards 5 is checked and 2 has no entry.
     */
    public void moveItem(int from, int to) {
        boolean fromValue = mCheckStates.get(from);
        boolean toValue = mCheckStates.get(to);
        mCheckStates.delete(from);
        mCheckStates.delete(to);
        if (fromValue) {
            mCheckStates.put(to, true);
        }
        if (toValue) {
            mCheckStates.put(from, true);
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Only the done action is handled. A repeat tap while mState is PERFORM returns false and
        // the listener is not called again.
        if (item.getItemId() == R.id.action_done) {
            if (mState != ACTION_STATE_NONE) {
                return false;
            }

            mState = ACTION_STATE_PERFORM;
            if (mSelectionListener != null) {
                mSelectionListener.onActionItemClicked();
            }
        }
        return true;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        mRecyclerView = recyclerView;
    }

    /**
     * Overriding subclasses must call this, since it sets the corner mask that
     * RoundedCornerDecoration reads.
     */
    @CallSuper
    @Override
    public void onBindViewHolder(@NonNull VH vh, int position) {
        int viewType = getItemViewType(position);
        // Position 0 and the last position use 0 for their missing neighbour, which matches
        // neither view type.
        int previousItemViewType = position == 0 ? 0 : getItemViewType(position - 1);
        int nextItemViewType = position == getItemCount() - 1 ? 0 : getItemViewType(position + 1);

        // For rows [header, item, item, header, item]: position 1 gets the top corners, position 2
        // the bottom corners (the next row is a header), and position 4 gets all four corners (it
        // follows a header and is last).
        if (viewType != VIEW_TYPE_LIST_HEADER && (previousItemViewType == VIEW_TYPE_LIST_HEADER || position == 0)) {
            vh.mRoundMode = nextItemViewType != VIEW_TYPE_LIST_HEADER && position != getItemCount() - 1
                    ? SeslRoundedCorner.ROUNDED_CORNER_TOP_LEFT | SeslRoundedCorner.ROUNDED_CORNER_TOP_RIGHT
                    : SeslRoundedCorner.ROUNDED_CORNER_ALL;
        } else if (viewType != VIEW_TYPE_LIST_HEADER && (position == getItemCount() - 1 || nextItemViewType == VIEW_TYPE_LIST_HEADER)) {
            vh.mRoundMode = SeslRoundedCorner.ROUNDED_CORNER_BOTTOM_LEFT | SeslRoundedCorner.ROUNDED_CORNER_BOTTOM_RIGHT;
        } else {
            vh.mRoundMode = 0;
        }
    }

    /**
     * mActionMode is assigned before setActionMenu, which reads it. The app bar exists before
     * updateActionModeMenu, which writes to it.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        SALogUtil.insertSALog(mScreenID);
        mActionMode = mode;

        setActionMenu();

        setCustomAppBar(new SelectableAppBarView(mRecyclerView.getContext()));
        mode.setCustomView(mCustomAppBar);

        CollapsingToolbarUtils.setActionChangeListener(mActivity, true);

        updateSelectionModeLayout();
        if (isAutoSelectAll()) {
            onSelectedAll();
        }
        updateActionModeMenu();
        notifyDataSetChanged();

        // The listener removes itself, so the fade-in runs once, after the layout caused by
        // notifyDataSetChanged.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                startAnimation(true);
            }
        });
        return true;
    }

    /**
     * Only rows that are currently checked are changed, so the count goes down once per checked
     * row.
     */
    protected void onDeSelectedAll() {
        SALogUtil.insertSALog(mScreenID, "2020");
        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; i++) {
            if (isItemChecked(i)) {
                updateCheckState(i, false);
            }
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (mBottomView != null) {
            mBottomView.setVisibility(View.GONE);
        }

        // Resets the done guard and every check so that the next selection mode starts empty.
        mState = ACTION_STATE_NONE;
        mCheckStates.clear();
        mCheckedItemCount = 0;
        // The app bar takes the action bar's title, and a null title becomes "", before that text
        // is pushed to the collapsing toolbar.
        CharSequence barTitle = mActivity.getSupportActionBar().getTitle();
        mCustomAppBar.setTitle(barTitle == null ? "" : barTitle.toString());
        CollapsingToolbarUtils.setTitle(mActivity, mCustomAppBar.getTitle());
        CollapsingToolbarUtils.setActionChangeListener(mActivity, false);
        // Cleared before the rebind so that isSelectionMode reports false while the rows are bound
        // again.
        mActionMode = null;
        notifyDataSetChanged();
        startAnimation(false);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        updateActionModeMenu();
        return true;
    }

    protected void onSelectedAll() {
        SALogUtil.insertSALog(mScreenID, "2020");
        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; i++) {
            if (!isItemChecked(i)) {
                updateCheckState(i, true);
            }
        }
    }

    public void resetActionState() {
        mState = ACTION_STATE_NONE;
    }

    /**
     * Without a bottom bar the menu goes into the action mode. With one, the bar's menu is cleared
     * and inflated again, and its selections go to onActionItemClicked.
     */
    protected void setActionMenu() {
        if (mBottomView == null) {
            mActionMode.getMenuInflater().inflate(mMenuResId, mActionMode.getMenu());
        } else {
            mBottomView.getMenu().clear();
            mBottomView.inflateMenu(mMenuResId);
            mBottomView.setOnNavigationItemSelectedListener(item -> onActionItemClicked(mActionMode, item));
        }
    }

    /**
     * Replaces every check. mCheckedItemCount is set to the list's size, not to the number of
     * distinct keys stored.
     */
    public void setCheckedItems(List<Integer> checkedList) {
        int count = checkedList.size();
        mCheckStates.clear();
        for (int i = 0; i < count; i++) {
            mCheckStates.put(checkedList.get(i), true);
        }
        mCheckedItemCount = count;
    }

    protected void setCustomAppBar(SelectableAppBarView appBarView) {
        mCustomAppBar = appBarView;
        mCustomAppBar.setOnCheckedChangeListener(mSelectAllClickListener);
    }

    /**
     * Does nothing outside selection mode. Every change updates the menu and rebinds all rows.
     */
    public void setItemChecked(int position, boolean isChecked) {
        if (isSelectionMode()) {
            updateCheckState(position, isChecked);
            updateActionModeMenu();
            notifyDataSetChanged();
            // The "2021" event is logged for every screen id except "207".
            if (!"207".equals(mScreenID)) {
                SALogUtil.insertSALog(mScreenID, "2021");
            }
        }
    }

    /**
     * The first call starts the mode through onCreateActionMode. Later calls invalidate it, which
     * runs onPrepareActionMode and refreshes the menu.
     */
    public void startSelectionMode() {
        if (mActionMode == null) {
            // Start ActionMode
            mActionMode = mActivity.startSupportActionMode(this);
        } else {
            mActionMode.invalidate();
        }
    }

    /**
     * Requires mCustomAppBar and, when there is no bottom bar, an action_done item in the action
     * mode menu.
     */
    protected void updateActionModeMenu() {
        boolean selectAll = isSelectAll();
        int checkedItemCount = getSelectedItemCount();
        mCustomAppBar.setSelectionState(selectAll, checkedItemCount);
        CollapsingToolbarUtils.setTitle(mActivity, mCustomAppBar.getTitle());

        if (mBottomView == null) {
            mActionMode.getMenu().findItem(R.id.action_done).setVisible(checkedItemCount > 0);
        } else {
            // The done item's title only switches between delete all and delete for the delete
            // menu, and only while something is checked.
            if (mMenuResId == R.menu.action_mode_delete) {
                MenuItem doneItem = mBottomView.getMenu().findItem(R.id.action_done);
                if (doneItem != null && checkedItemCount > 0) {
                    doneItem.setTitle(selectAll ? R.string.header_button_delete_all : R.string.header_button_delete);
                }
            }
            // The bottom bar shows while at least one row is checked and hides when none are.
            startBottomViewAnimation(checkedItemCount <= 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Always stores the value, but the count only changes on a real transition. For example,
     * checking position 3 twice adds 1 only once.
     */
    protected void updateCheckState(int position, boolean isChecked) {
        boolean oldValue = mCheckStates.get(position);
        mCheckStates.put(position, isChecked);
        boolean changed = (oldValue != isChecked);
        if (changed) {
            mCheckedItemCount = isChecked ? mCheckedItemCount + 1 : mCheckedItemCount - 1;
        }
    }

    /**
     * Stretches the custom app bar to the action mode's full height and pads it on both sides with
     * the display's horizontal margin.
     */
    public void updateSelectionModeLayout() {
        if (mActionMode != null) {
            View customView = mActionMode.getCustomView();
            if (customView != null) {
                customView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                int marginValue = DisplayUtils.getHorizontalMarginValue();
                customView.setPadding(marginValue, 0, marginValue, 0);
            }
        }
    }
}
