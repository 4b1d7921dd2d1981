/*
 * Backs the whitelist list view with a list of ContactKid entries and draws each row. The owning
 * activity's mActionMode decides whether a row shows selection state or plain display. Count, item
 * and id lookups treat a null list or a position at or past the end as empty and return 0 or null.
 * Rows reuse their views through a holder stored in the view tag, and each bind asks the
 * ContactImageLoader to load the contact photo.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.android.app.torverel.R;
import com.sec.kidsplat.parentalcontrol.model.ContactKid;
import com.sec.kidsplat.parentalcontrol.util.ContactImageLoader;
import com.sec.kidsplat.parentalcontrol.util.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactsWhiteListAdapter extends ArrayAdapter {
    /**
     * Fraction passed to ImageLoader.calculateCacheSize when the image loader is obtained.
     */
    private static final float CACHE_SIZE_PERCENTAGE = 0.1f;
    final ContactsActivity activity;
    private Context mContext;
    private ContactImageLoader mImageLoader = null;
    /**
     * The list handed to the constructor; count, item and id are answered from it rather than from
     * ArrayAdapter's own storage.
     */
    private List mItems = null;

    public ContactsWhiteListAdapter(ContactsActivity outer, Context context, List list) {
        super(context, R.layout.ln_contacts_item);
        this.activity = outer;
        this.mContext = context;
        this.mImageLoader = ContactImageLoader.getInstance(ImageLoader.calculateCacheSize(CACHE_SIZE_PERCENTAGE));
        this.mImageLoader.setContactMaskType(0);
        this.mItems = list;
    }

    @Override
    public int getCount() {
        List list = this.mItems;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public ContactKid getItem(int i) {
        List list = this.mItems;
        if (list == null || i >= list.size()) {
            return null;
        }
        return (ContactKid) this.mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        List list = this.mItems;
        if (list == null || i >= list.size()) {
            return 0;
        }
        return ((ContactKid) this.mItems.get(i)).getId();
    }

    /**
     * Collects getContactId, not getId, of each entry as a string for the mWhiteListIds extra.
     * mItems must not be null.
     */
    public ArrayList getListedContactsIds() {
        ArrayList arrayList = new ArrayList();
        int size = this.mItems.size();
        for (int i = 0; i < size; i++) {
            ContactKid item = getItem(i);
            if (item != null) {
                arrayList.add(String.valueOf(item.getContactId()));
            }
        }
        return arrayList;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ContactKid item = getItem(i);
        if (item == null) {
            return view;
        }
        // The parent is cast to AbsListView only to read each row's checked state.
        AbsListView absListView = (AbsListView) viewGroup;
        ContactsWhiteListAdapterViewHolder contactsWhiteListAdapterViewHolder;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.ln_contacts_item, null);
            contactsWhiteListAdapterViewHolder = new ContactsWhiteListAdapterViewHolder(this);
            contactsWhiteListAdapterViewHolder.mContactName = (TextView) view.findViewById(R.id.tv1);
            contactsWhiteListAdapterViewHolder.mDeleteCheck = (CheckBox) view.findViewById(R.id.checkBox);
            contactsWhiteListAdapterViewHolder.mDivider = view.findViewById(R.id.divider);
            contactsWhiteListAdapterViewHolder.mContactPhoto = (ImageView) view.findViewById(R.id.profile_icon);
            view.setTag(contactsWhiteListAdapterViewHolder);
        } else {
            contactsWhiteListAdapterViewHolder = (ContactsWhiteListAdapterViewHolder) view.getTag();
        }
        String name = item.getName();
        contactsWhiteListAdapterViewHolder.mContactName.setText(name);
        // In action mode the checkbox mirrors the list view's check. The content description joins
        // the name, the select label and the checked or not checked label with comma and space,
        // and checked rows get the highlight colour.
        if (this.activity.mActionMode != null) {
            contactsWhiteListAdapterViewHolder.mDeleteCheck.setVisibility(View.VISIBLE);
            boolean isItemChecked = absListView.isItemChecked(i);
            CheckBox checkBox = contactsWhiteListAdapterViewHolder.mDeleteCheck;
            checkBox.setChecked(isItemChecked);
            contactsWhiteListAdapterViewHolder.mDivider.setVisibility(View.VISIBLE);
            StringBuilder sb2 = new StringBuilder();
            String str2 = ", ";
            sb2.append(String.format("%s", contactsWhiteListAdapterViewHolder.mContactName.getText()));
            sb2.append(str2);
            sb2.append(this.mContext.getResources().getString(R.string.SREN_TBBODY_SELECT));
            sb2.append(str2);
            Resources resources = this.mContext.getResources();
            int stateText;
            if (contactsWhiteListAdapterViewHolder.mDeleteCheck.isChecked()) {
                stateText = R.string.GALLERY_POP3_CHECKED;
            } else {
                stateText = R.string.gallery_pop3_not_checked;
            }
            sb2.append(resources.getString(stateText));
            view.setContentDescription(sb2.toString());
            Context context = this.mContext;
            int backgroundColor;
            if (contactsWhiteListAdapterViewHolder.mDeleteCheck.isChecked()) {
                backgroundColor = R.color.cmf_highlight_background_color;
            } else {
                backgroundColor = R.color.cmf_background_color;
            }
            view.setBackgroundColor(context.getColor(backgroundColor));
        } else {
            // A reused view may carry selection state from action mode, so the check, highlight
            // and description are all reset here.
            contactsWhiteListAdapterViewHolder.mDeleteCheck.setChecked(false);
            contactsWhiteListAdapterViewHolder.mDeleteCheck.setVisibility(View.GONE);
            view.setContentDescription(name);
            view.setBackgroundColor(this.mContext.getColor(R.color.cmf_background_color));
        }
        this.mImageLoader.setContactMaskType(0);
        this.mImageLoader.load(item, contactsWhiteListAdapterViewHolder.mContactPhoto);
        return view;
    }

    /**
     * Positions at or past the end append; others shift later entries right. Unlike ArrayAdapter's
     * own insert, this does not call notifyDataSetChanged.
     */
    public void insert(int i, ContactKid contactKid) {
        if (i >= this.mItems.size()) {
            this.mItems.add(contactKid);
        } else {
            this.mItems.add(i, contactKid);
        }
    }

    public void remove(int i) {
        this.mItems.remove(i);
    }

    public void setNewIds(long[] jArr) {
        if (jArr != null) {
            Arrays.copyOf(jArr, jArr.length);
        }
    }

    /**
     * Clears and refills the held list in place, so mItems keeps its identity. A null argument or
     * a null held list leaves the contents as they are, but the views are still notified.
     */
    public void swapList(List list) {
        List list2 = this.mItems;
        if (!(list2 == null || list == null)) {
            list2.clear();
            this.mItems.addAll(list);
        }
        notifyDataSetChanged();
    }
}
