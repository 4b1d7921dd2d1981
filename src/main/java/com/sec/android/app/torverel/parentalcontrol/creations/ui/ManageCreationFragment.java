/*
 * Shows the user's creations as a grid grouped under date headers, with a selection mode for
 * deleting several at once. The fragment asks its presenter to load creations with a freshly
 * refreshed SD card mount flag, and the results come back in showCreations, which hands them to
 * the inner adapter. Because the adapter interleaves header rows with items, adapter positions and
 * list indices differ, and translatePosition maps between them wherever an item is looked up,
 * decorated, opened or deleted. Confirming a delete, reloading after a delete or after the detail
 * screen, and restoring selection after recreation all go through one presenter, which must be set
 * before the view is created.
 */
package com.sec.android.app.torverel.parentalcontrol.creations.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.DateUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.TalkbackUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.parentalcontrol.common.ui.GridItemDecoration;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerViewAdapter;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableViewHolder;
import com.sec.android.app.torverel.parentalcontrol.common.utils.CreationImageLoader;
import com.sec.android.app.torverel.parentalcontrol.common.utils.CreationUtils;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.dto.CreationModel;
import com.sec.garririo.utils.MediaPath;

import java.util.ArrayList;
import java.util.List;
import com.samsung.android.compat.Sesl;

public class ManageCreationFragment extends Fragment implements IManageCreationContract.View {
    /**
     * Request code matched in onActivityResult to reload the grid after the detail screen returns.
     */
    private static final int REQ_CODE_CREATION_DETAIL = 1;
    /**
     * Bundle keys for the checked adapter positions and for whether selection mode was active,
     * written in onSaveInstanceState and read in onCreateView.
     */
    private static final String KEY_SELECTED_ITEM = "key_selected_item";
    private static final String KEY_SELECTION_MODE = "key_selection_mode";

    private RecyclerView mRecyclerView;
    private CreationAdapter mAdapter;

    private ProgressBar mProgressBar;

    /**
     * Kept so initRecyclerView can remove the previous decoration before adding a new one;
     * otherwise each rebuild would stack another set of offsets.
     */
    private GridItemDecoration mItemDecoration;

    /**
     * Must be supplied through setPresenter before onCreateView runs, because onCreateView calls
     * it directly.
     */
    private IManageCreationContract.Presenter mPresenter;
    /**
     * Set from saved state when selection mode was active; showCreations consumes it once the
     * reloaded grid has been laid out, then clears it.
     */
    private boolean mNeedToStartActionMode;

    public static ManageCreationFragment newInstance() {
        return new ManageCreationFragment();
    }

    /**
     * Adapter over a flat list of creations that inserts a full-width date header before each run
     * of same-day items. It also serves as its own selection listener for select-all, deselect-all
     * and the delete action.
     */
    public class CreationAdapter extends SelectableRecyclerViewAdapter<SelectableViewHolder>
            implements SelectableRecyclerViewAdapter.OnSelectionListener {
        /**
         * TYPE_ITEM doubles as the default value for mHeaders lookups, so a position with no
         * header entry reads back as an item.
         */
        static final int TYPE_ITEM = -1;
        static final int TYPE_HEADER = 0;

        private List<CreationModel> mItems;
        /**
         * mHeaders maps a header's adapter position to that day's midnight in epoch millis, and
         * mHeadersChildCount maps the same position to how many items follow it; setList rebuilds
         * both.
         */
        private SparseLongArray mHeaders;
        private SparseIntArray mHeadersChildCount;
        private final CreationImageLoader mImageLoader;

        CreationAdapter(List<CreationModel> items, BottomNavigationView bottomNavigationView) {
            // Uses the enclosing fragment's activity, so the adapter can only be built while the
            // fragment is attached. setList runs first, so the header tables exist before any
            // count is requested.
            super(getActivity(), R.menu.action_mode_delete, "207", bottomNavigationView);
            setList(items);
            mImageLoader = CreationImageLoader.getInstance();
            addOnSelectionListener(this);
        }

        /**
         * Takes an index into mItems, not an adapter position; callers pass the result of
         * translatePosition.
         */
        public CreationModel getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public int getItemCount() {
            // Rows are the items plus one header per day group. For example, 4 items over 3 days
            // give 7 rows, and a null list gives 0.
            return mItems != null ? (mItems.size() + mHeaders.size()) : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // A position is a header only if it is a key in mHeaders.
            if (mHeaders.get(position, TYPE_ITEM) != TYPE_ITEM) {
                return TYPE_HEADER;
            }
            return TYPE_ITEM;
        }

        @Override
        public void onBindViewHolder(@NonNull SelectableViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            if (holder instanceof HeaderViewHolder) {
                bindHeaderViewHolder((HeaderViewHolder) holder, position);
            }  else if (holder instanceof ItemViewHolder) {
                bindItemViewHolder((ItemViewHolder) holder, position);
            }
        }

        /**
         * Rebuilds the header tables before notifying, so the counts and view types read during
         * the refresh match the new list.
         */
        public void replaceData(List<CreationModel> items) {
            setList(items);
            notifyDataSetChanged();
        }

        @Override
        @NonNull
        public SelectableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Headers and items inflate different layouts, and every other view type is treated as
            // an item.
            if (viewType == TYPE_HEADER) {
                return new HeaderViewHolder(LayoutInflater.from(getContext())
                        .inflate(R.layout.creation_header, parent, false));
            }

            return new ItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.creation_item, parent, false));
        }

        @Override
        public void onActionItemClicked() {
            SALogUtil.insertSALog("207", "2030");

            // Collects the media paths of checked items. With nothing checked, the action mode is
            // reset instead of opening a confirmation dialog for zero items.
            final List<MediaPath> itemUriList = makeCheckedFilePathList();
            if (itemUriList.isEmpty()) {
                resetActionState();
            } else {
                showDeleteDialog(itemUriList);
            }
        }

        @Override
        public void onDeSelectedAll() {
            SALogUtil.insertSALog("207", "2028");
            int itemCount = getItemCount();
            for (int i = 0; i < itemCount; i++) {
                // Only item rows change state; header rows are skipped, so their positions never
                // enter the checked set.
                if (getItemViewType(i) == TYPE_ITEM) {
                    updateCheckState(i, false);
                }
            }
        }

        @Override
        protected boolean isSelectAll() {
            // Compares against the item count alone, so headers do not need to be checked for the
            // selection to count as complete.
            return getSelectedItemCount() == getSelectionItemCount();
        }

        @Override
        public void onSelectedAll() {
            SALogUtil.insertSALog("207", "2028");
            int itemCount = getItemCount();
            for (int i = 0; i < itemCount; i++) {
                // Skips headers the same way as onDeSelectedAll, here checking every item.
                if (getItemViewType(i) == TYPE_ITEM) {
                    updateCheckState(i, true);
                }
            }
        }

        int getSelectionItemCount() {
            return mItems != null ? mItems.size() : 0;
        }

        public List<CreationModel> getItems() {
            return mItems;
        }

        private void bindHeaderViewHolder(HeaderViewHolder holder, int position) {
            // The title shows the today label for the current day and a month-and-date string for
            // any other day.
            String title = DateUtils.isToday(mHeaders.get(position)) ? getString(R.string.today) :
                    DateUtils.getMonthDateString(mHeaders.get(position));

            holder.title.setText(title);

            // The first header gets a taller minimum height from resources. Other headers restore
            // the height captured when their holder was built, because a recycled holder may still
            // carry the taller value.
            if (position == 0) {
                holder.itemView.setMinimumHeight(getResources()
                        .getDimensionPixelSize(R.dimen.creation_header_first_item_height));
            } else {
                holder.itemView.setMinimumHeight(holder.defaultMinHeight);
            }

            if (isSelectionMode()) {
                holder.checkbox.setChecked(isHeaderChecked(position));
                holder.checkbox.setVisibility(View.VISIBLE);
                // Passes the header's current state, and setHeaderChecked applies its inverse to
                // every child. The click therefore toggles the group: a fully checked group is
                // cleared, and any other group becomes fully checked.
                holder.checkbox.setOnClickListener(v -> {
                    if (isSelectionMode()) {
                        setHeaderChecked(position, isHeaderChecked(position));
                    }
                });
            } else {
                holder.checkbox.setVisibility(View.GONE);
                holder.checkbox.setChecked(false);
            }
        }

        private void bindItemViewHolder(ItemViewHolder holder, int position) {
            // Maps the adapter position to a list index before reading the item; a null entry
            // returns without binding.
            CreationModel item = mItems.get(translatePosition(position));
            if (item == null) {
                return;
            }

            String type = item.getType();
            // Only items whose type is video show the play overlay.
            if ("video".equals(type)) {
                holder.playButton.setVisibility(View.VISIBLE);
            } else {
                holder.playButton.setVisibility(View.GONE);
            }

            String talkback = CreationUtils.makeCreationTalkBack(type, item.getDate(), item.getMediaPath());

            // In selection mode the accessibility description also reports the check state.
            // Outside it, the checkbox is hidden and cleared so a recycled holder never shows an
            // old tick.
            if (isSelectionMode()) {
                boolean isSelected = isItemChecked(position);
                holder.checkbox.setChecked(isSelected);
                holder.checkbox.setVisibility(View.VISIBLE);
                holder.itemView.setContentDescription(TalkbackUtils.makeCheckBoxTalkBack(isSelected, talkback));
            } else {
                holder.checkbox.setVisibility(View.GONE);
                holder.checkbox.setChecked(false);
                holder.itemView.setContentDescription(talkback);
            }

            // Tints the thumbnail with the selection color while it is checked. A color of 0 is
            // fully transparent and leaves the thumbnail untinted.
            holder.thumbnail.setColorFilter(holder.checkbox.isChecked()? getResources().getColor(R.color.winset_checkbox_selection_color, null) : 0);

            mImageLoader.load(item, holder.thumbnail);

            // The click handler captures the adapter position at bind time. In selection mode a
            // click toggles the item. Otherwise it logs an analytics event with 2 for video and 1
            // for other types, clears any old check and opens the detail screen.
            holder.itemView.setOnClickListener(v -> {
                if (isSelectionMode()) {
                    SALogUtil.insertSALog("207", "2029");
                    setItemChecked(position, !isItemChecked(position));
                } else {
                    SALogUtil.insertSALog("205", "2026", "video".equals(type) ? 2L : 1L);
                    setItemChecked(position, false);
                    openCreationDetail(position);
                }
            });

            // Outside selection mode, a long press starts selection with this item checked and
            // consumes the event. Inside selection mode it returns false, leaving the event
            // unconsumed.
            holder.itemView.setOnLongClickListener(v -> {
                if (isSelectionMode()) {
                    return false;
                }

                startSelectionMode();
                setItemChecked(position, true);

                return true;
            });
        }

        /**
         * A header counts as checked when every child position from headerPos+1 to
         * headerPos+childCount is checked. A header with no recorded children reads as checked.
         */
        private boolean isHeaderChecked(int headerPos) {
            int childCount = mHeadersChildCount.get(headerPos);
            boolean isHeaderChecked = true;
            for (int i = 1; i <= childCount; i++) {
                int childPos = headerPos + i;
                if (!isItemChecked(childPos)) {
                    isHeaderChecked = false;
                    break;
                }
            }
            return isHeaderChecked;
        }

        /**
         * isChecked is the header's state before the click, and each child is set to its inverse.
         * The action mode menu is then refreshed and the whole list rebound, so the header
         * checkbox and its children redraw together.
         */
        private void setHeaderChecked(int headerPos, boolean isChecked) {
            int childCount = mHeadersChildCount.get(headerPos);
            for (int i = 1; i <= childCount; i++) {
                int childPos = headerPos + i;
                updateCheckState(childPos, !isChecked);
            }
            updateActionModeMenu();
            notifyDataSetChanged();
        }

        // Converts an adapter position into an index in mItems by skipping the preceding headers.
        int translatePosition(int position) {
            int telPosition = position;

            // Walks the headers from the last one back and stops at the first whose position is
            // below the given one; i+1 headers precede it. With headers at 0, 3 and 5, position 4
            // passes header 5, stops at header 3 with i=1, and returns 4-2=2. With no headers the
            // position comes back unchanged. Callers must pass item positions only, since a header
            // position does not map to its own entry.
            for (int i = mHeaders.size() - 1; i >= 0; --i) {
                telPosition = position - i - 1;
                if (position > mHeaders.keyAt(i)) {
                    break;
                }
            }

            return telPosition;
        }

        // Builds a date header in front of each group of items that share the same day.
        private void setList(List<CreationModel> items) {
            mItems = items;
            mHeaders = new SparseLongArray();
            mHeadersChildCount = new SparseIntArray();
            // A null or empty list leaves both header tables empty, so getItemCount returns 0.
            if (mItems == null || mItems.size() <= 0) {
                return;
            }

            // Dates are epoch millis stored as strings, and parseLong throws NumberFormatException
            // on anything else. Each date is reduced to its day's midnight, so items from the same
            // day compare equal.
            long prevDate = DateUtils.getMidnightEpochMillis(Long.parseLong(mItems.get(0).getDate()));
            int position = 0;

            mHeaders.append(position, prevDate);
            mHeadersChildCount.append(position, 1);

            for (int i = 1; i < mItems.size(); ++i) {
                long curDate = DateUtils.getMidnightEpochMillis(Long.parseLong(mItems.get(i).getDate()));

                if (prevDate != curDate) {
                    // A new header sits after the i items and the headers already added. For dates
                    // A, A, B, C, headers go to 0, to 3 (i=2 with one header before) and to 5 (i=3
                    // with two before). Only a change from the previous item starts a group, so
                    // same-day items that are not adjacent get separate headers.
                    position = i + mHeaders.size();
                    mHeaders.append(position, curDate);
                    mHeadersChildCount.append(position, 1);
                    prevDate = curDate;
                } else {
                    // Same day as the previous item, so the current group's child count grows by
                    // one.
                    mHeadersChildCount.put(position, mHeadersChildCount.get(position) + 1);
                }
            }
        }

        class ItemViewHolder extends SelectableViewHolder {
            ImageView thumbnail;
            ImageView playButton;
            CheckBox checkbox;

            ItemViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.thumbnail);
                playButton = view.findViewById(R.id.play_img);
                checkbox = view.findViewById(R.id.creation_item_checkbox);
            }
        }

        class HeaderViewHolder extends SelectableViewHolder {
            TextView title;
            CheckBox checkbox;
            /**
             * Minimum height from the inflated layout, kept so bindHeaderViewHolder can restore it
             * on every header except the first.
             */
            final int defaultMinHeight;

            HeaderViewHolder(View view) {
                super(view);
                defaultMinHeight = view.getMinimumHeight();
                title = view.findViewById(R.id.header_title);
                checkbox = view.findViewById(R.id.creation_header_checkbox);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_creation, container, false);
        // The adapter starts with an empty list and the activity's bottom navigation bar, so it
        // exists before any load result arrives.
        setHasOptionsMenu(true);
        BottomNavigationView bottomNavigationView = getActivity().findViewById(R.id.bottom_navigation);
        mAdapter = new CreationAdapter(new ArrayList<>(), bottomNavigationView);

        mRecyclerView = rootView.findViewById(R.id.creation_grid);
        mProgressBar = rootView.findViewById(R.id.progress_bar);

        initRecyclerView();

        // After recreation, checked positions are restored only if selection mode was active, and
        // start() is called instead of an explicit load. On a first creation, the SD card mount
        // state is refreshed and passed to loadCreations.
        if (savedInstanceState != null) {
            mNeedToStartActionMode = savedInstanceState.getBoolean(KEY_SELECTION_MODE);
            if (mNeedToStartActionMode) {
                mAdapter.setCheckedItems(savedInstanceState.getIntegerArrayList(KEY_SELECTED_ITEM));
            }
            mPresenter.start();
        } else {
            AndroidDevice androidDevice = AndroidDevice.getInstance();
            androidDevice.updateMountedState();
            mPresenter.loadCreations(androidDevice.isSdCardMounted());
        }

        return rootView;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Span count and spacing come from resources that may differ in the new configuration, so
        // the layout manager and decoration are rebuilt.
        initRecyclerView();
        mAdapter.updateSelectionModeLayout();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // State is written only while selection mode is active; otherwise the keys are absent and
        // the restore path reads false.
        if(mAdapter.isSelectionMode()) {
            outState.putBoolean(KEY_SELECTION_MODE, true);
            outState.putSerializable(KEY_SELECTED_ITEM, mAdapter.getCheckedItems());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setPresenter(IManageCreationContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showCreations(List<CreationModel> items) {
        // Returns early only when an activity is attached to finish; when detached, the null or
        // empty list is still passed to the adapter.
        if ((items == null || items.isEmpty()) && getActivity() != null) {
            getActivity().finish();
            return;
        }

        mProgressBar.setVisibility(View.GONE);
        mAdapter.replaceData(items);

        // A restored selection mode is started after the next global layout, once the grid
        // reflects the new data, and the listener removes itself so it runs only once. Otherwise
        // any selection mode is finished, for example when a deletion reloads the list.
        if (mNeedToStartActionMode) {
            mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            mAdapter.startSelectionMode();
                            mNeedToStartActionMode = false;
                        }
                    });
        } else {
            mAdapter.finishSelectionMode();
        }
    }

    private void initRecyclerView() {
        // Column count and spacing are resource values, read again on each call.
        final int spanCount = getResources().getInteger(R.integer.creation_card_column_num);
        final int horizontalSpacing = getResources().getDimensionPixelOffset(R.dimen.creation_thumb_horizontal_spacing);
        final int verticalSpacing = getResources().getDimensionPixelOffset(R.dimen.creation_thumb_vertical_spacing);
        mRecyclerView.setAdapter(mAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        // Headers span every column so each date starts a new row, while items take one column
        // each.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.getItemViewType(position) == CreationAdapter.TYPE_HEADER ? spanCount : 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        if (mItemDecoration != null) {
            mRecyclerView.removeItemDecoration(mItemDecoration);
        }
        // Headers get no offsets. Items are inset using their mItems index and that index modulo
        // spanCount, not their adapter position.
        mItemDecoration = new GridItemDecoration(spanCount, horizontalSpacing, verticalSpacing) {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (mAdapter.getItemViewType(position) != CreationAdapter.TYPE_HEADER) {
                    int translatedPosition = mAdapter.translatePosition(position);
                    getInsetPixels(outRect, translatedPosition, translatedPosition % spanCount);
                }
            }
        };
        mRecyclerView.addItemDecoration(mItemDecoration);

        // Turns on the fast scroller and the go-to-top button for the grid through the Sesl
        // helpers.
        Sesl.seslSetFastScrollerEnabled(mRecyclerView, true);
        Sesl.seslSetGoToTopEnabled(mRecyclerView, true);
    }

    private List<MediaPath> makeCheckedFilePathList() {
        List<MediaPath> itemUriList = new ArrayList<>();
        // Checked state is keyed by adapter position. Only entries with a true value are kept, and
        // each is translated to an mItems index before its media path is read. Paths come out in
        // ascending position order, because SparseBooleanArray keeps its keys sorted.
        SparseBooleanArray checkedItems = mAdapter.getCheckedItemPositions();
        int size = checkedItems.size();
        for (int i = 0; i < size; i++) {
            if (checkedItems.valueAt(i)) {
                int translatedPosition = mAdapter.translatePosition(checkedItems.keyAt(i));
                itemUriList.add(mAdapter.getItem(translatedPosition).getMediaPath());
            }
        }
        return itemUriList;
    }

    private void openCreationDetail(int position) {
        int translatedPosition = mAdapter.translatePosition(position);
        Intent intent = new Intent();
        // Opens the detail activity by explicit class name, passing the mItems index to start from
        // and the whole list. The cast requires the adapter's list to be an ArrayList.
        intent.setClassName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.parentalcontrol.creations.ui.CreationDetailActivity");
        intent.putExtra("start_position", translatedPosition);
        intent.putExtra("creation_list", (ArrayList<CreationModel>) mAdapter.getItems());
        startActivityForResult(intent, REQ_CODE_CREATION_DETAIL);
    }

    private void showDeleteDialog(final List<MediaPath> itemUriList) {
        // No dialog is shown when the fragment has no context.
        if (getContext() == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // The message uses the path count both to choose the plural form and as its format
        // argument, so 3 paths select the plural form and print 3.
        String title = getResources().getQuantityString(R.plurals.plural_delete_items,
                itemUriList.size(), itemUriList.size());
        builder.setMessage(title);
        // Confirming logs the checked count and hands the paths to the presenter; the result
        // arrives in onDeleteCompleted.
        builder.setPositiveButton(R.string.header_button_delete, (dialog, which) -> {
            SALogUtil.insertSALog("207", "2032", mAdapter.getCheckedItemCount());
            mPresenter.deleteCreations(itemUriList);
        });
        builder.setNegativeButton(R.string.header_button_cancel,
                (dialog, which) -> SALogUtil.insertSALog("207", "2031"));
        // Any dismissal, whether after delete, cancel or back, resets the adapter's action state.
        builder.setOnDismissListener(dialog -> mAdapter.resetActionState());

        builder.show();
    }

    @Override
    public void onDeleteCompleted(int numberOfItems) {
        // Shows a toast with the count, broadcasts the change, refreshes the SD card mount state
        // and reloads. showCreations then ends selection mode, or closes the screen if nothing is
        // left.
        Toast.makeText(getContext(), getString(R.string.creations_deleted, numberOfItems), Toast.LENGTH_SHORT).show();
        IntentUtils.sendBroadcastToNotifyNorbeBexChange(getContext());
        AndroidDevice androidDevice = AndroidDevice.getInstance();
        androidDevice.updateMountedState();
        mPresenter.loadCreations(androidDevice.isSdCardMounted());
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.delete_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        // Home finishes the activity, and the delete item enters selection mode. True is returned
        // for every item, so no menu item is passed on.
        if (itemId == android.R.id.home) {
            SALogUtil.insertSALog("205", "A");
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (itemId == R.id.action_delete) {
            SALogUtil.insertSALog("205", "2025");
            mAdapter.startSelectionMode();
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads with a fresh mount state whenever the detail screen returns, whatever its result
        // code.
        if (requestCode == REQ_CODE_CREATION_DETAIL) {
            AndroidDevice androidDevice = AndroidDevice.getInstance();
            androidDevice.updateMountedState();
            mPresenter.loadCreations(androidDevice.isSdCardMounted());
        }
    }
}
