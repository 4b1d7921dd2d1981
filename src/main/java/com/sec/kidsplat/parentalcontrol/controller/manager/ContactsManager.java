/*
 * Keeps a kid's contact list and its whitelist in the app's own content provider, and reads the
 * platform contacts to fill in and count entries. The shared instance from getInstance has no
 * resolver or URIs until setContext is called, so that call must come before any query, insert or
 * delete. Contact rows live under the contacts URI, and each has whitelist rows tied to it by
 * kids_contact_id that hold its grid cell and clip-art colour. Deletes run down that link, so a
 * contact's whitelist rows and, in one path, its most-used rows go with it. A static array of up
 * to 16 entries caches whitelist lookups by id.
 */
package com.sec.kidsplat.parentalcontrol.controller.manager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.sec.kidsplat.parentalcontrol.model.ContactKid;
import com.sec.kidsplat.parentalcontrol.model.ContactNative;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.ContactsConstants;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.ContactsWhitelistContract;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.MostUsedContactsDaysContract;
import com.sec.kidsplat.parentalcontrol.util.ContactImageLoader;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * A process-wide singleton; every method goes through the resolver set in setContext, and most
 * filter on the kid returned by CurrentUser.
 */
public class ContactsManager {
    private static ContactsManager mInstance;
    private Context mContext;
    private ContentResolver mContentResolver;
    private Uri mContactUri;
    private Uri mContactUriImport;
    /**
     * Static, so it is shared by every caller. Slots fill front to back without gaps, so the first
     * null slot marks the end of the cached entries.
     */
    private static ContactKid[] mContactKidCache = new ContactKid[16];
    private static final int MAX_TOP_COUNT = 16;

    private static final String BIRTHDAY = "birthday";
    private static final String NUMBER = "number";
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Private so that instances come only from getInstance.
     */
    private ContactsManager() {
    }

    /**
     * The cast applies to contactId before the modulo, so the result is the low int bits of the id
     * taken modulo range; for example range 10 and contactId 37 give 7. The same contact id always
     * maps to the same position.
     */
    public static int getRandomPosition(int range, long contactId) {
        int random = (int) contactId % range;
        return random;
    }

    /**
     * Builds a literal IN list from the ids' toString values, so [3, 5] becomes "kids_contact_id
     * IN (3, 5)". A null or empty list deletes nothing.
     */
    private void deleteWhitelistContacts(ArrayList contactIds) {
        if (null != contactIds && contactIds.size() > 0) {
            StringBuilder whereBuilder = new StringBuilder();
            whereBuilder.append("kids_contact_id IN (").append(TextUtils.join(", ", contactIds)).append(")");
            String where = whereBuilder.toString();
            mContext.getContentResolver().delete(ContactsWhitelistContract.CONTENT_URI, where, null);
        }
    }

    /**
     * Returns favourite rows for every kid, not only the current one, sorted by screen name; the
     * caller must close the cursor.
     */
    private Cursor getFavouriteContactKidCursor() {
        StringBuilder selection = new StringBuilder();
        selection.append("favorite").append("= 1");
        Cursor cursor = mContentResolver.query(mContactUri, null, selection.toString(), null,
                "screen_name");
        return cursor;
    }

    /**
     * The lock makes sure only one instance is created even when the first calls race.
     */
    public static ContactsManager getInstance() {
        synchronized (ContactsManager.class) {
            if (null == mInstance) {
                mInstance = new ContactsManager();
            }
        }

        return mInstance;
    }

    /**
     * Addresses a single row by adding the id as the last path segment of the contacts URI.
     */
    private Cursor getKidContactCursorFromId(long id) {
        Uri uri = Uri.withAppendedPath(mContactUri, Long.toString(id));
        Cursor cursor = mContentResolver.query(uri, null, null, null, null);
        return cursor;
    }

    /**
     * Matches rows whose contact_id is the given native id and whose kids_id is the current kid.
     * The id string is pasted into the selection as it is, so it must be numeric text. Throws if
     * there is no current user.
     */
    private Cursor getKidsContactFromNativeContactId(String nativeContactId) {
        StringBuilder selection = new StringBuilder();
        selection.append("contact_id").append(" = ").append(nativeContactId).append(" AND ").append("kids_id").append(" = ")
                .append(CurrentUser.getInstance().getCurrentUser().getId());
        return mContext.getContentResolver().query(mContactUri, null, selection.toString(), null, null);
    }

    /**
     * Loads the contact row by id and then overlays its whitelist row, so the result carries the
     * stored grid cell as order index and bg_color as clip-art index. Returns null when no contact
     * row matches; when there is no whitelist row for this contact and kid, those two fields keep
     * the defaults of a new ContactKid.
     */
    private ContactKid getWhiteListContactKid(long id) {
        ContactKid contactKid = null;

        Cursor contactKidCursor = getKidContactCursorFromId(id);
        if (null != contactKidCursor) {
            if (contactKidCursor.moveToNext()) {
                contactKid = fillContactKidByCursor(contactKidCursor);
                // The whitelist is keyed on both the contact row id and the kid id, so a row
                // stored for another kid is never picked up.
                String selection = "kids_contact_id"
                        + " =? AND "
                        + "kid_id"
                        + " =?";
                String contactKidId = String.valueOf(contactKid.getId());
                String kidId = String.valueOf(contactKid.getKidsId());
                String contactCellColumn = "cell";
                String clipartColumn = "bg_color";

                String[] selectionArgs = { contactKidId, kidId };

                Cursor cursor = mContentResolver.query(ContactsWhitelistContract.CONTENT_URI, null, selection, selectionArgs, null);

                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int imageIndexColumn = cursor.getColumnIndex(contactCellColumn);
                        int clipArtColumnIndex = cursor.getColumnIndex(clipartColumn);
                        long imagePosition = cursor.getLong(imageIndexColumn);
                        int clipArtIndex = cursor.getInt(clipArtColumnIndex);
                        contactKid.setOrderIndex(imagePosition);
                        contactKid.setClipArtIndex(clipArtIndex);
                    }
                    cursor.close();
                }
            }
            contactKidCursor.close();
        }
        return contactKid;
    }

    /**
     * Takes only the first phone number, so the list must not be empty. Returns the provider's URI
     * for the new row, or whatever the provider returns when the insert fails.
     */
    public Uri addNewContact(ContactKid contactInfo, String birthday, int kidId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(BIRTHDAY, birthday);
        contentValues.put(NUMBER, (String) contactInfo.getPhoneNumber().get(0));
        contentValues.put("kids_id", kidId);
        contentValues.put("screen_name", contactInfo.getScreenName());
        contentValues.put("favorite", contactInfo.isFavorite() ? 1 : 0);
        contentValues.put("number_data_id", contactInfo.getNumberDataId());

        Uri uri = mContentResolver.insert(mContactUri, contentValues);
        return uri;
    }

    /**
     * Without WRITE_CONTACTS granted it returns silently and nothing is deleted. Otherwise every
     * contact row for every kid is removed, followed by the whole whitelist.
     */
    public void deleteAllContact() {
        if (!(mContext.checkSelfPermission("android.permission.WRITE_CONTACTS") == PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        mContentResolver.delete(mContactUri, null, null);
        mContentResolver.delete(ContactsWhitelistContract.CONTENT_URI, "", null);
    }

    /**
     * Deletes contact by contact through deleteContact(long), so each contact's whitelist rows are
     * removed only when its contact row was actually deleted.
     */
    public void deleteAllContact(int kidId) {
        String projection[] = { "_id" };
        StringBuilder cellQuery = new StringBuilder();
        cellQuery.append("kids_id").append(" = ").append(kidId);

        Cursor contactsCursor = mContentResolver.query(ContactsConstants.CONTENT_URI, projection, cellQuery.toString(), null, null);
        if (null != contactsCursor) {
            if (contactsCursor.getCount() > 0) {
                boolean moveToNext = contactsCursor.moveToNext();
                while (moveToNext) {
                    long id = contactsCursor.getLong(contactsCursor.getColumnIndex("_id"));
                    deleteContact(id);
                    moveToNext = contactsCursor.moveToNext();
                }
            }
            contactsCursor.close();
        }
    }

    /**
     * Returns how many whitelist rows were removed, across all kids.
     */
    public int deleteAllContactWhiteList() {
        return mContentResolver.delete(ContactsWhitelistContract.CONTENT_URI, "", null);
    }

    /**
     * Whitelist cleanup runs only when the provider reports at least one contact row removed.
     */
    public void deleteContact(long id) {
        Uri uri = Uri.withAppendedPath(mContactUri, Long.toString(id));
        int result = mContentResolver.delete(uri, "", null);

        if (result > 0) {
            deleteContactWhiteList(id);
        }
    }

    /**
     * Cascades in three steps, each one only when the step before it removed rows: the contact
     * row, its whitelist rows, then the most-used-days rows that match its native contact id and
     * the current kid.
     */
    public void deleteContact(ContactKid contactKid) {
        Uri uri = Uri.withAppendedPath(mContactUri, Long.toString(contactKid.getId()));
        int number = mContentResolver.delete(uri, "", null);

        if (number > 0) {
            number = deleteContactWhiteList(contactKid);
            if (number > 0) {
                // Reads the current user only at this point, so a missing user matters only after
                // both earlier deletes have succeeded.
                long currentId = CurrentUser.getInstance().getCurrentUser().getId();
                StringBuilder selectionBuilder = new StringBuilder();
                selectionBuilder.append("contact_id")
                        .append(" = ")
                        .append(contactKid.getContactId())
                        .append(" AND ")
                        .append("kid_id")
                        .append(" = ")
                        .append(currentId);
                mContext.getContentResolver().delete(MostUsedContactsDaysContract.CONTENT_URI, selectionBuilder.toString(), null);
            }
        }
    }

    /**
     * Matches on kids_contact_id alone, so whitelist rows for this contact are removed for every
     * kid.
     */
    public int deleteContactWhiteList(long id) {
        String selection = "kids_contact_id"
                + "= ?";
        String kid = String.valueOf(id);
        String[] selectionArgs = { kid };
        return mContentResolver.delete(ContactsWhitelistContract.CONTENT_URI, selection, selectionArgs);
    }

    public int deleteContactWhiteList(ContactKid contactKid) {
        String selection = "kids_contact_id"
                + "= ?";
        String kidContactId = String.valueOf(contactKid.getId());
        String[] selectionArgs = { kidContactId };
        return mContentResolver.delete(ContactsWhitelistContract.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Contact rows go first, then whitelist rows with the same ids; the ids go into the IN list as
     * literals, so [3, 5] gives "_id IN (3, 5)".
     */
    public void deleteContacts(ArrayList contactIds) {
        if (null != contactIds && contactIds.size() > 0) {
            StringBuilder whereBuilder = new StringBuilder();
            whereBuilder.append("_id IN (").append(TextUtils.join(", ", contactIds)).append(")");
            String where = whereBuilder.toString();

            mContentResolver.delete(mContactUri, where, null);
            deleteWhitelistContacts(contactIds);
        }
    }

    /**
     * Reads the cursor's current row, so the caller has to position it first. The columns kids_id,
     * _id, contact_id, screen_name, number_data_id, favorite and photo_id must be present.
     */
    public ContactKid fillContactKidByCursor(Cursor cursor) {
        ContactKid contactKid = new ContactKid();
        long kidId = cursor.getLong(cursor.getColumnIndex("kids_id"));
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        long contactId = cursor.getLong(cursor.getColumnIndex("contact_id"));

        contactKid.setId(id);
        contactKid.setKidsId(kidId);
        contactKid.setContactId(contactId);

        contactKid.setName(cursor.getString(cursor.getColumnIndex("screen_name")));

        long numberDataId = cursor.getLong(cursor.getColumnIndex("number_data_id"));

        // Fall back to the native contact when no number data id was stored
        if (numberDataId <= 0) {
            // Only runs for rows with a zero or negative number data id; if the native lookup
            // returns null, the stored value is kept.
            ContactKid contactNative = ContactLoader.getNativeContactById(mContext, contactId);
            if (null != contactNative) {
                numberDataId = contactNative.getNumberDataId();
            }
        }

        contactKid.setNumberDataId(numberDataId);
        contactKid.setFavorite(cursor.getInt(cursor.getColumnIndex("favorite")) == 1 ? true : false);

        long photoId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Data.PHOTO_ID));
        contactKid.setPhotoId(photoId);
        // The photo path is the data row URI for the photo id, for example photo id 42 gives the
        // platform data URI ending in /42. It is set only when the id is positive, so contacts
        // without a photo keep no path.
        Uri photoUri = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, Long.toString(photoId));

        if (null != photoUri && photoId > 0) {
            contactKid.setPhotoPath(photoUri.toString());
        }

        return contactKid;
    }

    /**
     * Same as fillContactKidByCursor but without number data id and favourite, so it never reaches
     * into the platform contacts; this keeps listing the whitelist cheap.
     */
    public ContactKid fillContactKidWithoutNumber(Cursor cursor) {
        ContactKid contactKid = new ContactKid();
        long kidId = cursor.getLong(cursor.getColumnIndex("kids_id"));
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        long contactId = cursor.getLong(cursor.getColumnIndex("contact_id"));

        contactKid.setId(id);
        contactKid.setKidsId(kidId);
        contactKid.setContactId(contactId);

        contactKid.setName(cursor.getString(cursor.getColumnIndex("screen_name")));

        long photoId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Data.PHOTO_ID));
        contactKid.setPhotoId(photoId);
        Uri photoUri = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, Long.toString(photoId));

        if (null != photoUri && photoId > 0) {
            contactKid.setPhotoPath(photoUri.toString());
        }

        return contactKid;
    }

    /**
     * Maps a row from the platform contacts data table; display name fills both the display name
     * and the primary name. A null cursor gives null. The cursor's position is left as it is.
     */
    public ContactNative fillContactNativeByCursor(Cursor cursor) {
        ContactNative contactNative = null;
        if (null != cursor) {
            int idColumn = cursor.getColumnIndex(ContactsContract.Data._ID);
            int displayColumnIndex = cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME);
            int displayColumnAlternativeIndex = cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME_ALTERNATIVE);
            int photoIdColumnIndex = cursor.getColumnIndex(ContactsContract.Data.PHOTO_ID);
            int starredIndex = cursor.getColumnIndex(ContactsContract.Data.STARRED);
            int photoFileIdIndex = cursor.getColumnIndex(ContactsContract.Data.PHOTO_FILE_ID);

            contactNative = new ContactNative();
            contactNative.setId(cursor.getLong(idColumn));
            contactNative.setDisplayName(cursor.getString(displayColumnIndex));
            contactNative.setDisplayNamePrimary(cursor.getString(displayColumnIndex));
            contactNative.setDisplayNameAlternative(cursor.getString(displayColumnAlternativeIndex));
            contactNative.setPhotoId(cursor.getLong(photoIdColumnIndex));
            contactNative.setStarred(cursor.getInt(starredIndex) == 1 ? true : false);
            contactNative.setPhotoFileId(cursor.getLong(photoFileIdIndex));
        }
        return contactNative;
    }

    /**
     * Takes the first row only and closes the cursor; returns null when the query fails or returns
     * no rows.
     */
    public ContactKid getContactByUri(Uri uri) {
        ContactKid contactKid = null;
        Cursor contactsCursor = mContentResolver.query(uri, null, null, null, null);
        if (null != contactsCursor) {
            if (contactsCursor.moveToFirst()) {
                contactKid = fillContactKidByCursor(contactsCursor);
            }
            contactsCursor.close();
        }
        return contactKid;

    }

    /**
     * Consumes rows from the current position onward and leaves the cursor open, so closing it is
     * up to the caller.
     */
    public List getContactKidListByCursor(Cursor cursor) {
        List<ContactKid> contactKidList = new ArrayList<ContactKid>();
        if (null != cursor) {
            boolean moveToNext = cursor.moveToNext();
            while (moveToNext) {
                ContactKid contactKid = fillContactKidByCursor(cursor);
                contactKidList.add(contactKid);
                moveToNext = cursor.moveToNext();
            }
        }

        return contactKidList;
    }

    /**
     * Unlike getContactKidListByCursor, this one closes the cursor once it has read it.
     */
    public List getContactNativeListByCursor(Cursor cursor) {
        List<ContactNative> list = new ArrayList<ContactNative>();
        if (null != cursor) {
            boolean moveToNext = cursor.moveToNext();
            while (moveToNext) {
                ContactNative contactNative = fillContactNativeByCursor(cursor);
                list.add(contactNative);
                moveToNext = cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    public Cursor getContactsCursor() {
        Cursor cursor = null;
        if (null != CurrentUser.getInstance().getCurrentUser()) {
            StringBuilder selection = new StringBuilder();
            selection.append("kids_id").append(" = ").append(CurrentUser.getInstance().getCurrentUser().getId());
            cursor = mContentResolver.query(mContactUri, null, selection.toString(), null, "screen_name");
        }
        return cursor;
    }

    /**
     * The i-th row returned takes its clip-art and order index from the i-th element of
     * contactKids, so that list must have as many entries as rows, in the provider's row order.
     */
    public List getContactsInfo(String[] contactIds, List contactKids) {
        // One placeholder per id, so every id is bound on its own
        String[] placeholders = new String[contactIds.length];
        java.util.Arrays.fill(placeholders, "?");
        String where = TextUtils.join(",", placeholders);
        String[] selectionArgs = contactIds;
        List<ContactKid> contacts = new ArrayList<ContactKid>();
        // Rows come back in whatever order the provider picks, since no sort order is passed.
        Cursor cursor = mContext.getContentResolver().query(ContactsConstants.CONTENT_URI, null, ContactsContract.Data._ID + " IN (" + where + ") ", selectionArgs, null);
        if (cursor != null) {
            int index = 0;
            boolean moveToNext = cursor.moveToNext();
            while (moveToNext) {
                ContactKid contact = fillContactKidByCursor(cursor);
                ContactKid contact_color = (ContactKid) contactKids.get(index++);
                contact.setClipArtIndex(contact_color.getClipArtIndex());
                contact.setOrderIndex(contact_color.getOrderIndex());
                contacts.add(contact);
                moveToNext = cursor.moveToNext();
            }
            cursor.close();
        }
        return contacts;
    }

    /**
     * Gathers the native contact ids already stored in the kid contact table for all kids, then
     * counts platform phone rows whose contact is not among them. The count is of phone rows, so a
     * contact with two numbers counts twice. Returns 0 when either query returns null.
     */
    public int getCountContactsNative() {
        String[] contactIds = null;
        Cursor contactsCursor = mContext.getContentResolver().query(mContactUri, new String[] { "contact_id" }, null, null, null);
        if (null != contactsCursor) {
            // The array is sized from the row count, so every slot is filled by the loop that
            // follows.
            contactIds = new String[contactsCursor.getCount()];
            int i = 0;
            boolean moveToNext = contactsCursor.moveToNext();
            while (moveToNext) {
                contactIds[i] = String.valueOf(contactsCursor.getLong(contactsCursor.getColumnIndex("contact_id")));
                i++;
                moveToNext = contactsCursor.moveToNext();
            }
            contactsCursor.close();

            String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                    + " NOT IN ("
                    + TextUtils.join(",", contactIds)
                    + ")";

            contactsCursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID }, selection, null, null);

            if (contactsCursor != null) {
                int counter = contactsCursor.getCount();
                contactsCursor.close();
                return counter;
            }
        }
        return 0;
    }

    /**
     * Parses with a fixed US locale so that digits and separators do not depend on the device
     * locale; text that does not match the year-month-day pattern throws ParseException.
     */
    public Date getDateByString(String dayCreated) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        return simpleDateFormat.parse(dayCreated);
    }

    public List getFavouriteWhiteListContacts() {
        List<ContactKid> contactKidList = new ArrayList<ContactKid>();
        Cursor contactsCursor = getFavouriteContactKidCursor();

        if (null != contactsCursor) {
            boolean moveToNext = contactsCursor.moveToNext();
            while (moveToNext) {
                ContactKid contactKid = fillContactKidByCursor(contactsCursor);
                contactKidList.add(contactKid);
                moveToNext = contactsCursor.moveToNext();
            }
            contactsCursor.close();
        }
        return contactKidList;
    }

    /**
     * When several rows match, the last row's _id wins; returns 0 when nothing matches or the
     * query fails.
     */
    public long getKidsContactIdFromNativeContactId(String nativeContactId) {
        Cursor cursor = getKidsContactFromNativeContactId(nativeContactId);
        long kidsContactId = 0;

        if (null != cursor) {
            if (cursor.moveToLast()) {
                int idIndex = cursor.getColumnIndex("_id");
                kidsContactId = cursor.getLong(idIndex);
            }
            cursor.close();
        }
        return kidsContactId;
    }

    /**
     * Returns the cached entry when its id matches, otherwise loads it with getWhiteListContactKid
     * and stores it. With 16 slots, the 17th distinct id empties the cache and is stored in slot
     * 0. A null from the loader is stored as well, and that slot then counts as free again on the
     * next miss.
     */
    public ContactKid getWhiteListContactKidCache(long id) {
        ContactKid contactKid = null;

        // Stops at the first null slot, because no filled slot ever comes after an empty one.
        for (int j = 0; j < mContactKidCache.length && mContactKidCache[j] != null; j++) {
            if (mContactKidCache[j].getId() == id) {
                contactKid = mContactKidCache[j];
                return contactKid;
            }
        }

        // Not cached: take the first free slot, or clear the whole cache when it is full
        for (int j = 0; j < mContactKidCache.length; j++) {
            if (j != mContactKidCache.length && mContactKidCache[j] == null) {
                mContactKidCache[j] = getWhiteListContactKid(id);
                contactKid = mContactKidCache[j];
                break;
            } else if (j == mContactKidCache.length - 1) {
                for (int i = 0; i < mContactKidCache.length; i++) {
                    mContactKidCache[i] = null;
                }
                mContactKidCache[0] = getWhiteListContactKid(id);
                contactKid = mContactKidCache[0];
                break;
            }
        }

        return contactKid;
    }

    /**
     * Lists only the current kid's contacts, sorted by screen name; returns an empty list when
     * there is no current user.
     */
    public List getWhiteListContacts() {
        List<ContactKid> list = new ArrayList<ContactKid>();
        Cursor contactsCursor = getContactsCursor();

        if (null != contactsCursor) {
            boolean moveToNext = contactsCursor.moveToNext();
            while (moveToNext) {
                ContactKid contactKid = fillContactKidWithoutNumber(contactsCursor);
                list.add(contactKid);
                moveToNext = contactsCursor.moveToNext();
            }
            contactsCursor.close();
        }
        return list;
    }

    /**
     * True as soon as one whitelist row exists for the current kid; false when there is no current
     * user or the query fails.
     */
    public boolean hasWhiteListContacts() {
        if (null != CurrentUser.getInstance().getCurrentUser()) {
            StringBuilder selection = new StringBuilder();
            selection.append("kid_id").append(" = ").append(CurrentUser.getInstance().getCurrentUser().getId());

            Cursor cursor = mContentResolver.query(ContactsWhitelistContract.CONTENT_URI, null, selection.toString(), null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    cursor.close();
                    return true;
                }
                cursor.close();
            }
        }

        return false;
    }

    /**
     * Inserts each contact through the import URI, then bulk-inserts one whitelist row per contact
     * that was created. Nothing happens without a current user. Whitelist rows are added only
     * after the loop, so the contact rows already exist when the bulk insert runs.
     */
    public void importContactsOnWhiteList(List contactKids) {
        UserInfo currentUser = CurrentUser.getInstance().getCurrentUser();

        if (null != currentUser) {
            long kidId = currentUser.getId();
            int contactKidsSize = contactKids.size();
            ContentValues whitelistValues[] = new ContentValues[contactKidsSize];
            int counter = 0;
            ContentValues contentValues = null;
            long contactId = 0;
            long kidsContactId = 0;
            long numberDataId = 0;

            for (Iterator storedIterator = contactKids.iterator(); storedIterator.hasNext();) {

                ContactKid contactKid = (ContactKid) storedIterator.next();
                contentValues = new ContentValues();

                contactId = contactKid.getContactId();
                numberDataId = contactKid.getNumberDataId();

                contentValues.clear();
                contentValues.put("kids_id", kidId);
                contentValues.put("contact_id", contactId);
                contentValues.put("screen_name", contactKid.getName());
                contentValues.put("favorite", contactKid.isFavorite() ? 1 : 0);
                contentValues.put("photo_id", contactKid.getPhotoId());
                contentValues.put("number_data_id", numberDataId);

                Uri newContactUri = mContentResolver.insert(mContactUriImport, contentValues);

                if (null != newContactUri) {
                    // The new row's id is read from the last path segment of the returned URI, so
                    // the provider must append a numeric id.
                    kidsContactId = Long.parseLong(newContactUri.getLastPathSegment());
                    contentValues.clear();
                    contentValues.put("kid_id", kidId);
                    contentValues.put("kids_contact_id", kidsContactId);
                    // Every imported contact starts at cell 1; order indexes are set later through
                    // updateContactWhiteList.
                    contentValues.put("cell", 1);
                    // A clip-art index of -1 means none was chosen yet, so one is derived from the
                    // native contact id. With a list of 10 clip arts, contact 37 always gets 7.
                    // The caller's ContactKid is updated too.
                    if (contactKid.getClipArtIndex() == -1) {
                        int imagPosition = getRandomPosition(ContactImageLoader.CLIP_ART_LIST.length, contactId);
                        contactKid.setClipArtIndex(imagPosition);
                    }
                    contentValues.put("bg_color", contactKid.getClipArtIndex());
                    // Filled only for contacts whose insert returned a URI, so later slots stay
                    // null when an insert fails.
                    whitelistValues[counter] = contentValues;
                    counter++;
                }
            }
            mContentResolver.bulkInsert(ContactsWhitelistContract.CONTENT_URI, whitelistValues);
        }
    }

    /**
     * Updates the single row addressed by id; the flag is stored as 1 or 0, as the favourite query
     * expects.
     */
    public void setContactAsFavourite(long id, boolean favourite) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("favorite", favourite ? 1 : 0);

        Uri uri = Uri.withAppendedPath(mContactUri, Long.toString(id));
        mContentResolver.update(uri, contentValues, null, null);
    }

    /**
     * Must run before any other instance method. Imports use their own URI while every other
     * operation uses the contacts URI.
     */
    public void setContext(Context context) {
        mContext = context;
        mContentResolver = mContext.getContentResolver();
        mContactUri = ContactsConstants.CONTENT_URI;
        mContactUriImport = ContactsConstants.CONTENT_URI_IMPORT;
    }

    /**
     * Changes only the screen name and number data id; favourite, photo and whitelist data stay as
     * they are.
     */
    public void updateContact(ContactKid contactKid) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("screen_name", contactKid.getName());
        contentValues.put("number_data_id", contactKid.getNumberDataId());

        Uri uri = Uri.withAppendedPath(mContactUri, Long.toString(contactKid.getId()));
        mContentResolver.update(uri, contentValues, null, null);
    }

    /**
     * Despite its name, the key is the contact row id, matched against kids_contact_id. Only the
     * cell column changes, for every kid's row of that contact.
     */
    public void updateContactWhiteList(ContactKid contactKid) {
        ContentValues contentValues = new ContentValues();
        String kidId = String.valueOf(contactKid.getId());
        String[] selectionArgs = { kidId };
        contentValues.put("cell", contactKid.getOrderIndex());

        mContentResolver.update(ContactsWhitelistContract.CONTENT_URI, contentValues, "kids_contact_id" + " = ?", selectionArgs);
    }

}
