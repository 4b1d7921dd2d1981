/*
 * Backs a RecyclerView of kid contacts that can be reordered by dragging and selected for
 * deletion. In normal mode rows show only photo, name and divider. When the selection action mode
 * starts, mEditMode turns on checkboxes and drag handles and lets the ItemTouchHelper accept
 * vertical drags. A touch-down on a handle starts the drag, onMove swaps entries in the shared
 * mContacts list, and clearView records in mIsItemMoved whether the net position changed.
 * setRecyclerView must be called to attach the touch helper.
 */
package com.sec.android.app.torverel.parentalcontrol.contacts.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.util.Preconditions;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.TalkbackUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerViewAdapter;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableViewHolder;
import com.sec.android.app.torverel.parentalcontrol.common.utils.ContactImageLoader;
import com.sec.garririo.domain.dto.parentalcontrol.ContactKid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactDragAdapter extends SelectableRecyclerViewAdapter<ContactDragAdapter.ContactViewHolder> implements SelectableRecyclerViewAdapter.OnSelectionListener {
    private final Context mContext;
    private final ContactImageLoader mContactImageLoader;
    /**
     * Set by updateItem; the next bind of an equal contact reloads its photo and then clears this
     * field.
     */
    private ContactKid mEditedContact;
    private final ItemTouchHelper mItemTouchHelper;
    private OnItemClickListener mOnItemClickListener;
    private OnSelectionModeListener mOnSelectionModeListener;
    /**
     * Holds the list object passed in rather than a copy, so drags and reorderedItems change the
     * caller's list in place.
     */
    private List<ContactKid> mContacts = null;
    private boolean mEditMode = false;
    /**
     * Set when a drag ends at a new position and reset on entering and leaving action mode, so it
     * covers only the current edit session.
     */
    private boolean mIsItemMoved = false;

    public interface OnItemClickListener {
        void onActionItemClick();

        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    public interface OnSelectionModeListener {
        void onSelectionModeFinished();

        void onSelectionModeStarted();
    }

    class ContactViewHolder extends SelectableViewHolder implements View.OnTouchListener {
        private final CheckBox checkbox;
        private final View divider;
        private final ImageView dragHandle;
        private final ImageView image;
        private final TextView name;

        ContactViewHolder(View view) {
            super(view);
            this.checkbox = (CheckBox) view.findViewById(R.id.contact_checkbox);
            this.image = (ImageView) view.findViewById(R.id.contact_image);
            this.name = (TextView) view.findViewById(R.id.contact_name);
            this.divider = view.findViewById(R.id.contact_divider);
            ImageView imageView = (ImageView) view.findViewById(R.id.dragHandle);
            this.dragHandle = imageView;
            imageView.setOnTouchListener(this);
            view.setOnClickListener(clickedView -> {
                // -1 means the holder currently has no adapter position, and such clicks are
                // dropped.
                int adapterPosition = getAdapterPosition();
                if (adapterPosition != -1 && ContactDragAdapter.this.mOnItemClickListener != null) {
                    ContactDragAdapter.this.mOnItemClickListener.onItemClick(clickedView, adapterPosition);
                }
            });
            view.setOnLongClickListener(clickedView -> {
                int adapterPosition = getAdapterPosition();
                if (adapterPosition != -1 && ContactDragAdapter.this.mOnItemClickListener != null) {
                    ContactDragAdapter.this.mOnItemClickListener.onItemLongClick(clickedView, adapterPosition);
                }
                // The listener's result is ignored, and the long press is always reported as not
                // consumed.
                return false;
            });
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Action 0 is ACTION_DOWN, so the drag starts on the first touch of the handle, and
            // only in edit mode; the event is left unconsumed either way.
            if (ContactDragAdapter.this.mEditMode && motionEvent.getAction() == 0) {
                SALogUtil.insertSALog("213", "2044");
                ContactDragAdapter.this.mItemTouchHelper.startDrag(this);
                return false;
            }
            return false;
        }
    }

    ContactDragAdapter(Activity activity, List<ContactKid> list, BottomNavigationView bottomNavigationView) {
        super(activity, R.menu.action_mode_delete, "213", bottomNavigationView);
        setHasStableIds(false);
        this.mContext = activity;
        this.mContactImageLoader = ContactImageLoader.getInstance();
        // Created here, but it reacts to touches only after setRecyclerView attaches it.
        this.mItemTouchHelper = getItemTouchHelper();
        setList(list);
        addOnSelectionListener(this);
    }

    private ItemTouchHelper getItemTouchHelper() {
        // 3 = UP | DOWN: vertical drag only, no swipe
        return new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(3, 0) {
            // First source and last target of one drag gesture; -1 means unset, and both are reset
            // when the drag ends.
            int dragFrom = -1;
            int dragTo = -1;

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Compares where the drag began with where it ended. Dragging 0 to 1 to 2 leaves
                // from 0 and to 2 and marks a move, while 0 to 1 and back to 0 leaves from 0 and
                // to 0 and does not.
                if (this.dragFrom != -1 && this.dragTo != -1 && this.dragFrom != this.dragTo) {
                    ContactDragAdapter.this.mIsItemMoved = true;
                    // The full refresh redraws position-based state such as dividers, and it is
                    // skipped during layout, where RecyclerView rejects change notifications.
                    if (!recyclerView.isComputingLayout()) {
                        ContactDragAdapter.this.notifyDataSetChanged();
                    }
                }
                this.dragFrom = -1;
                this.dragTo = -1;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Outside edit mode no movement flags are returned, so touches never start a drag.
                if (!ContactDragAdapter.this.mEditMode) {
                    return 0;
                }
                return ItemTouchHelper.Callback.makeMovementFlags(3, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder2) {
                int adapterPosition = viewHolder.getAdapterPosition();
                int adapterPosition2 = viewHolder2.getAdapterPosition();
                // Only the first onMove of a gesture sets dragFrom, while every later call
                // overwrites dragTo.
                if (this.dragFrom == -1) {
                    this.dragFrom = adapterPosition;
                }
                this.dragTo = adapterPosition2;
                // If either holder has lost its position (-1), nothing is swapped, but true is
                // still returned.
                if (adapterPosition >= 0 && adapterPosition2 >= 0) {
                    // The backing list is swapped first, and moveItem and notifyItemMoved then
                    // apply the same move, so the data matches what the view shows.
                    Collections.swap(ContactDragAdapter.this.mContacts, adapterPosition, adapterPosition2);
                    ContactDragAdapter.this.moveItem(adapterPosition, adapterPosition2);
                    ContactDragAdapter.this.notifyItemMoved(adapterPosition, adapterPosition2);
                }
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            }
        });
    }

    private void setList(List<ContactKid> list) {
        Preconditions.checkNotNull(list);
        this.mContacts = list;
    }

    /**
     * Gives getContactId of each non-null contact as a string in the current list order, so a
     * reordered list yields reordered ids.
     */
    public ArrayList<String> getContactIds() {
        ArrayList<String> arrayList = new ArrayList<>();
        for (ContactKid contactKid : this.mContacts) {
            if (contactKid != null) {
                arrayList.add(String.valueOf(contactKid.getContactId()));
            }
        }
        return arrayList;
    }

    public ContactKid getItem(int i) {
        List<ContactKid> list = this.mContacts;
        if (list != null && i < list.size()) {
            return this.mContacts.get(i);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        List<ContactKid> list = this.mContacts;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public boolean isItemMoved() {
        return this.mIsItemMoved;
    }

    @Override
    public void onActionItemClicked() {
        OnItemClickListener onItemClickListener = this.mOnItemClickListener;
        if (onItemClickListener != null) {
            onItemClickListener.onActionItemClick();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder contactViewHolder, int i) {
        super.onBindViewHolder(contactViewHolder, i);
        ContactKid contactKid = this.mContacts.get(i);
        if (contactKid == null) {
            return;
        }
        // Matching uses equals. The view is blanked and unload is called before load, so the old
        // photo is not left showing after an edit.
        if (contactKid.equals(this.mEditedContact)) {
            this.mEditedContact = null;
            this.mContactImageLoader.unload(contactKid);
            contactViewHolder.image.setImageBitmap(null);
        }
        this.mContactImageLoader.load(contactKid, contactViewHolder.image);
        contactViewHolder.name.setText(contactKid.getName());
        // The last row has no divider.
        contactViewHolder.divider.setVisibility(isLastItem(i) ? View.GONE : View.VISIBLE);
        if (this.mEditMode) {
            contactViewHolder.checkbox.setChecked(isItemChecked(i));
            // A single contact cannot be reordered, so its drag handle is hidden.
            contactViewHolder.dragHandle.setVisibility(getItemCount() > 1 ? View.VISIBLE : View.GONE);
            // Checked rows get the selected-background color; 0 is fully transparent and clears
            // any earlier highlight on a recycled view.
            contactViewHolder.itemView.setBackgroundColor(contactViewHolder.checkbox.isChecked() ? this.mContext.getResources().getColor(R.color.winset_list_selected_background_color, null) : 0);
            contactViewHolder.itemView.setContentDescription(TalkbackUtils.makeCheckBoxTalkBack(contactViewHolder.checkbox.isChecked(), contactKid.getName()));
            return;
        }
        // Outside edit mode every selection-related view is reset, because a recycled holder may
        // still carry edit-mode state.
        contactViewHolder.checkbox.setChecked(false);
        contactViewHolder.dragHandle.setVisibility(View.GONE);
        contactViewHolder.itemView.setBackgroundColor(0);
        contactViewHolder.itemView.setContentDescription(contactKid.getName());
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        super.onCreateActionMode(actionMode, menu);
        // Entering action mode turns on checkboxes, handles and dragging, and starts a fresh
        // mIsItemMoved record.
        this.mEditMode = true;
        this.mIsItemMoved = false;
        OnSelectionModeListener onSelectionModeListener = this.mOnSelectionModeListener;
        if (onSelectionModeListener != null) {
            onSelectionModeListener.onSelectionModeStarted();
            return true;
        }
        return true;
    }

    @Override
    @NonNull
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ContactViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.list_item_contact, viewGroup, false));
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        super.onDestroyActionMode(actionMode);
        // Leaving action mode also clears mIsItemMoved, so isItemMoved reports a move only while
        // the mode is still active.
        this.mEditMode = false;
        this.mIsItemMoved = false;
        OnSelectionModeListener onSelectionModeListener = this.mOnSelectionModeListener;
        if (onSelectionModeListener != null) {
            onSelectionModeListener.onSelectionModeFinished();
        }
    }

    /**
     * Removes in place every contact whose getId is in the list and returns the same mContacts
     * object; a null list removes nothing. For example, ids [5] on contacts with ids 4, 5 and 6
     * leaves 4 and 6 in their current order.
     */
    public List<ContactKid> reorderedItems(List<Long> list) {
        if (list != null) {
            this.mContacts.removeIf(contactKid -> list.contains(contactKid.getId()));
        }
        return this.mContacts;
    }

    public void replaceData(List<ContactKid> list) {
        setList(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnSelectionModeListener(@Nullable OnSelectionModeListener onSelectionModeListener) {
        this.mOnSelectionModeListener = onSelectionModeListener;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public void updateItem(ContactKid contactKid) {
        // Only records the contact; its photo is refreshed when that row is next bound.
        this.mEditedContact = contactKid;
    }
}
