/*
 * Binds a cursor of contacts to checkable list rows, each with a masked photo or clip-art
 * placeholder, and can interleave alphabetical index header rows. The cursor holds either phone
 * rows keyed by CONTACT_ID or contact rows keyed by _ID. bindView fills each row and starts an
 * ImportContactAdapter$ImageContactLoader, which calls back into getBitmap and the LRU memory
 * cache. It marks the checkbox from a selected-contacts map keyed by user id and contact id.
 * getView builds header positions itself and passes the rest to CursorAdapter; setIndexHashMap
 * shifts header positions so they fit the combined list.
 */
package com.sec.kidsplat.parentalcontrol.controller.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import androidx.collection.LruCache;
import androidx.cursoradapter.widget.CursorAdapter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.model.ContactKid;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.kidsplat.parentalcontrol.util.ContactImageLoader;
import com.sec.kidsplat.parentalcontrol.util.ContactMask;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;
import com.sec.kidsplat.parentalcontrol.util.ImageLoader;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.ViewHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import com.samsung.android.compat.SemSystem;

@SuppressLint("UseSparseArrays")
public class ImportContactAdapter extends CursorAdapter {

    /**
     * Fraction passed to ImageLoader.calculateCacheSize when sizing the photo memory cache.
     */
    private static final float CACHE_SIZE_PERCENTAGE = 0.3f;

    /**
     * View type of cursor-backed contact rows; together with VIEW_TYPE_INDEX it must stay below
     * VIEW_TYPE_COUNT.
     */
    private static final int VIEW_TYPE_CONTACT = 0;

    /**
     * This variable is used to provide an index to be displayed to the user.
     */
    public static final int VIEW_TYPE_INDEX = 1;

    /**
     * Number of distinct values getItemViewType can return; ListView keeps a separate recycle pool
     * for each type.
     */
    private static final int VIEW_TYPE_COUNT = 2;

    private static final String EMPTY_STRING = "";

    private static final String WHITESPACE = " ";

    private static final String TAG = ImportContactAdapter.class.getSimpleName();

    /**
     * Localized ticked and unticked words, read once in the constructor and appended by
     * talkBackFormat.
     */
    private String mTalkbackTicked = null;

    private String mTalkbackUnticked = null;

    private LayoutInflater mInflater = null;

    /**
     * Set true by the constructor and never changed here, so highlighting in bindView depends only
     * on mSearchString being non-empty.
     */
    private boolean mIsSearch = false;

    /**
     * Current filter text. A non-empty value hides index headers, shows the divider line and turns
     * on match highlighting.
     */
    private String mSearchString;

    /**
     * Photo cache keyed by the contact id string. It does not override sizeOf, so its limit counts
     * entries, not bytes.
     */
    private LruCache mMemoryCache;

    /**
     * Keys of the form userId;contactId for contacts already chosen. While it is null, no row is
     * shown as selected.
     */
    private HashMap mSelectedContactHashMap = null;

    /**
     * Maps list positions, already shifted by setIndexHashMap, to header text; a position with an
     * entry is drawn as an index row.
     */
    public HashMap mIndexHashMap;

    /**
     * Remembers the clip-art index chosen per contact id (boxed Long keys), so a contact gets the
     * same placeholder on every bind.
     */
    private HashMap mClipArtMap = null;

    /**
     * DST_IN keeps the photo already on the canvas only where the mask is opaque, cutting it to
     * the mask's shape.
     */
    private PorterDuffXfermode xfermode;

    /**
     * Passes autoRequery false to CursorAdapter, so the list refreshes only when the cursor is
     * swapped or changed by the caller.
     */
    public ImportContactAdapter(Activity context, Cursor c, String searchString) {
        super(context, c, false);
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSearchString = searchString;
        mIsSearch = true;
        mTalkbackTicked = mContext.getResources().getString(R.string.talkback_ticked);
        mTalkbackUnticked = mContext.getResources().getString(R.string.talkback_unticked);

        int maxMemory = ImageLoader.calculateCacheSize(CACHE_SIZE_PERCENTAGE);

        mMemoryCache = new LruCache(maxMemory);

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

        mClipArtMap = new HashMap();
    }

    /**
     * Copies the photo into a new ARGB_8888 bitmap of the same size and recycles the source. It
     * then paints the mask, scaled to that size, with DST_IN so only the masked shape stays. On
     * any Throwable it logs, empties the photo cache on OutOfMemoryError, and returns whatever
     * result holds at that point, which may be null or an unmasked copy.
     */
    private Bitmap draw(Context context, Bitmap bitmap) {
        Bitmap result = null;
        Bitmap mask = null;

        Paint paint = new Paint();

        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(result);

            canvas.save();

            paint.setAlpha(0xFF);

            // Source and destination rectangles are the same size, so the photo is copied 1:1
            // without scaling.
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new Rect(0, 0, width, height), paint);

            // Prepare for drawing the mask
            paint.setXfermode(xfermode);

            // The source bitmap is no longer needed
            bitmap.recycle();

            // Always asks ContactMask for argument 0, whatever the contact.
            mask = BitmapFactory.decodeResource(context.getResources(),
                    ContactMask.getMaskResourceId(0));

            // Make the mask scale to the same dimension of the destination
            Bitmap maskScaled = Bitmap.createScaledBitmap(mask, width, height, true);

            // createScaledBitmap can return the same object when the size already matches;
            // recycling it then would destroy the mask that is about to be drawn.
            if (!mask.equals(maskScaled)) {
                mask.recycle();
            }

            mask = maskScaled;

            // Restore the canvas state before drawing the mask
            canvas.restore();

            // Draw mask
            canvas.drawBitmap(mask, 0, 0, paint);

            // Release resources
            paint.setXfermode(null);

            mask.recycle();
        } catch (Throwable e) {
            // An OutOfMemoryError may carry no message, so fixed text is logged instead.
            String logError = (e.getMessage() != null) ? e.getMessage() : "OutOfMemory - ContactImageLoader";
            KidsLog.d(TAG, logError);
            if (e instanceof OutOfMemoryError) clear();
        }
        return result;
    }

    /**
     * Picks a clip-art slot by remainder. For example, size 8 and id 19 gives 19 % 8 = 3. The cast
     * applies to id before %, so the remainder is taken of the truncated int value. size must be
     * non-zero or % throws ArithmeticException.
     */
    private int getFixedPosition(int size, long id) {
        return (int)id % size;
    }

    /**
     * Builds the key userId;contactId and reports whether the selected map contains it; for
     * example, user 3 and contact 42 give "3;42". The user comes from CurrentUser, with the setup
     * wizard's user as fallback. Returns false when no map is set or neither user source has one.
     */
    private boolean isSelectedItem(Cursor cursor) {
        long contactId = 0;
        boolean isSelected = false;

        if (mSelectedContactHashMap != null) {
            UserInfo currentUser = CurrentUser.getInstance().getCurrentUser();

            // If user is not available, we are probably in set up wizard
            if (currentUser == null) {
                currentUser = SetupWizardManager.getInstance().getCurrentUser(mContext);
                if (currentUser == null) {
                    return isSelected;
                }
            }

            String userId = String.valueOf(currentUser.getId());

            // Phone-data cursors carry CONTACT_ID; contact cursors have only _ID, so the key must
            // use whichever exists to match bindView's id.
            if (cursor.getColumnIndex(Phone.CONTACT_ID) != -1) {
                contactId = cursor.getLong(cursor.getColumnIndex(Phone.CONTACT_ID));
            } else {
                contactId = cursor.getLong(cursor.getColumnIndex(Contacts._ID));
            }

            String strContactId = String.valueOf(contactId);
            String key = userId + ";" + strContactId;

            isSelected = mSelectedContactHashMap.containsKey(key);
        }

        return isSelected;
    }

    /**
     * Opens the contact's photo stream, preferring the high-resolution photo (true flag), and
     * decodes it; try-with-resources closes the stream. When there is no photo or decoding yields
     * null, it decodes the clip art at the contact's clip-art index instead.
     */
    private Bitmap loadBitmap(Context c, ContactKid data) {
        long id = data.getContactId();
        Bitmap bitmap = null;
        Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, id);
        InputStream input = Contacts.openContactPhotoInputStream(c.getContentResolver(), uri, true);
        if (input != null) {
            try (input) {
                bitmap = BitmapFactory.decodeStream(input);
            } catch (IOException e) {
                KidsLog.d(TAG, e.getMessage());
            }
        }
        if (bitmap == null) {
            return ViewHelper.decodeBitmap(c.getResources(),
                    ContactImageLoader.CLIP_ART_LIST[data.getClipArtIndex()], 0);
        }

        return bitmap;
    }

    /**
     * Colors the first match of the search text inside the name. When
     * SemSystem.semGetPrefixCharForSpan returns characters, those characters and their length are
     * searched for. Otherwise a case-insensitive indexOf of the search string is used. Example:
     * text Anna and search nn give index 1 and a span from 1 to 3; with no match, the plain text
     * is set.
     */
    private void setHighlightText(String text, TextView nameText) {
        int numberColor = mContext.getResources().getColor(R.color.onprimary_text_color);

        int len = mSearchString.length();
        int index = -1;
        String textLower = text.toLowerCase(Locale.getDefault());
        char[] prefix = SemSystem.semGetPrefixCharForSpan(nameText.getPaint(), text,
                mSearchString.toCharArray());
        if (prefix != null) {
            String prefixString = new String(prefix);
            len = prefixString.length();
            index = textLower.indexOf(prefixString);
        } else {
            index = textLower.indexOf(mSearchString.toLowerCase(Locale.getDefault()));
        }

        SpannableString spanString = new SpannableString(text);
        if (index != -1) {
            spanString.setSpan(new ForegroundColorSpan(numberColor), index, index + len,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        nameText.setText(spanString);
        nameText.setMarqueeRepeatLimit(0);
    }

    /**
     * Builds the spoken row label as name, checkmark word and ticked or unticked word, joined by
     * comma-space.
     */
    private String talkBackFormat(boolean selected, String name) {
        StringBuilder sb = new StringBuilder(name);
        sb.append(", ");
        sb.append(mContext.getResources().getString(R.string.checkmark));
        sb.append(", ");

        if (selected) {
            sb.append(mTalkbackTicked);
        } else {
            sb.append(mTalkbackUnticked);
        }

        return sb.toString();
    }

    /**
     * Puts only when the key is absent, so the first bitmap cached for a contact is kept. The
     * loader checks that the key is non-null before calling.
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    /**
     * Reads name, id and photo id from whichever column set the cursor has and shows the contact
     * part of the row. It builds a ContactKid for the photo loader and tags the ImageView with the
     * id string so late loads for recycled views are dropped. The checkbox, background color and
     * spoken description follow the selection state.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ImportContactAdapter$ViewHolder holder = (ImportContactAdapter$ViewHolder)view.getTag();

        long contactId = 0;
        long photoId = 0;
        String contactName = EMPTY_STRING;

        if (cursor.getColumnIndex(Phone.CONTACT_ID) != -1) {
            contactName = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
            contactId = cursor.getLong(cursor.getColumnIndex(Phone.CONTACT_ID));
            photoId = cursor.getLong(cursor.getColumnIndex(Phone.PHOTO_ID));
        } else {
            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            photoId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_ID));
        }

        // getView hides contactInfo on index rows, so a contact row sets it visible again.
        holder.contactInfo.setVisibility(View.VISIBLE);
        holder.mContactName.setText(contactName);
        // With search text, headers are hidden and a plain divider line separates rows. Without
        // it, only the line is hidden, and indexDivider keeps whatever visibility it had.
        if (mSearchString.length() > 0) {
            holder.dividerViewLine.setVisibility(View.VISIBLE);
            holder.indexDivider.setVisibility(View.GONE);
        } else {
            holder.dividerViewLine.setVisibility(View.GONE);
        }

        ContactKid contact = new ContactKid();
        contact.setContactId(contactId);
        contact.setId(contactId);
        contact.setPhotoId(photoId);
        contact.setName(contactName);

        int position;
        // contactId is boxed to Long here, matching the keys put below. The first bind fixes the
        // slot; later binds reuse it.
        if (mClipArtMap.containsKey(contactId)) {
            position = (Integer)mClipArtMap.get(contactId);
        } else {
            position = getFixedPosition(ContactImageLoader.CLIP_ART_LIST.length, contactId);
            mClipArtMap.put(contactId, position);
        }

        contact.setClipArtIndex(position);

        // The tag ties the ImageView to this contact; ImageContactLoader compares it before
        // decoding and before setting the bitmap.
        String tag = String.valueOf(contactId);
        holder.mContactPhoto.setTag(tag);

        // A new AsyncTask per bind. AsyncTask.execute runs such tasks one after another on the
        // default serial executor.
        new ImportContactAdapter$ImageContactLoader(this, contact, holder.mContactPhoto)
                .execute(new String[] {
                    tag
                });

        holder.mCheckBox.setVisibility(View.VISIBLE);

        boolean isSelected = isSelectedItem(cursor);
        holder.mCheckBox.setChecked(isSelected);

        // Selected rows get a distinct background color as well as the checked box.
        int color = (isSelected ? R.color.selected_contact_color : R.color.contact_color);
        holder.contactInfo.setBackgroundColor(mContext.getColor(color));

        if (isSelected) {
            view.setContentDescription(talkBackFormat(true, contactName));
        } else {
            view.setContentDescription(talkBackFormat(false, contactName));
        }
        // Replaces the plain name set above with the highlighted version.
        if (mIsSearch && mSearchString.length() > 0) {
            setHighlightText(contactName, holder.mContactName);
        }
    }

    /**
     * Drops every cached photo; draw also calls this on OutOfMemoryError.
     */
    public void clear() {
        mMemoryCache.evictAll();
    }

    public void clearImageLoader() {
        clear();
    }

    /**
     * Runs on the loader's background thread. It decodes the photo or clip art through loadBitmap,
     * then masks it with draw. If even the clip-art decode gives null, null is returned without
     * drawing.
     */
    protected Bitmap getBitmap(ContactKid data) {
        Context context = mContext;
        Bitmap bmp = loadBitmap(context, data);
        if (bmp != null) return draw(context, bmp);
        return bmp;
    }

    /**
     * Returns null for a null key, or while the cache is unset, instead of passing null to
     * LruCache.get.
     */
    public Bitmap getBitmapFromMemCache(String key) {
        if (mMemoryCache == null || key == null) {
            return null;
        }
        return (Bitmap)mMemoryCache.get(key);
    }

    /**
     * Returns the live map, not a copy, so callers see and can change the per-contact clip-art
     * choices.
     */
    public HashMap getClipArtMap() {
        return mClipArtMap;
    }

    /**
     * Uses the list position as the id rather than the cursor row's _ID.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Headers exist only when an index map is set and the search string is empty; otherwise every
     * position is a contact row. Example: with headers at 0 and 4, position 4 is VIEW_TYPE_INDEX
     * and position 5 is VIEW_TYPE_CONTACT.
     */
    @Override
    public int getItemViewType(int position) {
        if (mIndexHashMap == null || !mSearchString.isEmpty()) {
            return VIEW_TYPE_CONTACT;
        }
        return (mIndexHashMap.get(position) != null) ? VIEW_TYPE_INDEX : VIEW_TYPE_CONTACT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        ImportContactAdapter$ViewHolder holder;
        View view = null;

        if (type == VIEW_TYPE_INDEX) {
            if (convertView == null) {
                view = mInflater.inflate(R.layout.list_people_view, null);
                holder = new ImportContactAdapter$ViewHolder();

                holder.mContactName = (TextView)view.findViewById(R.id.contact_name);
                holder.mContactPhoto = (ImageView)view.findViewById(R.id.contact_photo);
                holder.mCheckBox = (CheckBox)view.findViewById(R.id.contact_check);

                holder.indexDivider = (LinearLayout)view.findViewById(R.id.index_divider);
                holder.indexDividerText = (TextView)view.findViewById(R.id.index_divider_text);

                holder.dividerViewLine = view.findViewById(R.id.div_view);
                holder.contactInfo = view.findViewById(R.id.contatilayout);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ImportContactAdapter$ViewHolder)view.getTag();
            }
            // Hides the contact part so only the header shows in this row.
            holder.contactInfo.setVisibility(View.GONE);

            if (mSearchString.length() == 0) {
                holder.indexDivider.setVisibility(View.VISIBLE);
            } else {
                holder.indexDivider.setVisibility(View.GONE);
            }

            final String text = (String)mIndexHashMap.get(position);
            holder.indexDividerText.setText(text);
            // The spoken description adds the divider-heading word after the header letter.
            holder.indexDividerText.setContentDescription(text
                    + ", "
                    + mInflater.getContext().getResources()
                            .getString(R.string.tts_divider_heading));
        } else {
            view = super.getView(position, convertView, parent);
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * Inflates the shared row layout, which holds both the contact part and the index divider, and
     * caches its child views in a ViewHolder stored as the view tag for bindView.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.list_people_view, null);
        ImportContactAdapter$ViewHolder holder = new ImportContactAdapter$ViewHolder();
        holder.mContactName = (TextView)view.findViewById(R.id.contact_name);
        holder.mContactPhoto = (ImageView)view.findViewById(R.id.contact_photo);
        holder.mCheckBox = (CheckBox)view.findViewById(R.id.contact_check);

        holder.indexDivider = (LinearLayout)view.findViewById(R.id.index_divider);
        holder.indexDividerText = (TextView)view.findViewById(R.id.index_divider_text);

        holder.dividerViewLine = view.findViewById(R.id.div_view);
        holder.contactInfo = view.findViewById(R.id.contatilayout);

        view.setTag(holder);

        return view;
    }

    /**
     * Converts header positions counted in contact rows into positions in the combined list. Keys
     * are sorted, and the n-th header (counting from 0) moves down by n. Example: {0:A, 3:B, 5:C}
     * becomes {0:A, 4:B, 7:C}. Keys must be Integer for the sort and cast; a null argument leaves
     * an empty map.
     */
    public void setIndexHashMap(HashMap indexHashMap) {
        mIndexHashMap = new HashMap();

        if (indexHashMap != null) {
            List keys = new ArrayList(indexHashMap.keySet());
            Collections.sort(keys);

            // Each index row inserted before a position shifts it down by one
            int index = 0;
            Iterator it = keys.iterator();
            while (it.hasNext()) {
                Integer key = (Integer)it.next();
                mIndexHashMap.put(key + index, indexHashMap.get(key));
                index++;
            }
        }
    }

    /**
     * Only stores the text; rows already shown keep their old highlighting and headers until they
     * are rebound.
     */
    public void setSearchString(String searchString) {
        this.mSearchString = searchString;
    }

    /**
     * Keeps the caller's map by reference, so later changes to it take effect at the next bind.
     */
    public void setSelectedContactHashMap(HashMap selectedContactHashMap) {
        mSelectedContactHashMap = selectedContactHashMap;
    }
}
