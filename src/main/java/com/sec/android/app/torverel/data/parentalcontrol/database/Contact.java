/*
 * Maps one row of the "contacts" table to the fields below and converts it to and from the
 * ContactKid DTO through getEntity and initContact. Static migration routines, chosen by an exact
 * old/new version pair, rebuild the table across schema versions. The 7→8 step reads contact rows
 * from the app's content provider into a temporary table and joins them with the existing rows. It
 * then swaps in a freshly built table. The photo helpers decode a bitmap and hand it to
 * writeBytes, which stores it as PNG through a provider file descriptor.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.BitmapUtils;
import com.sec.garririo.data.contract.ProviderContract;
import com.sec.garririo.data.dao.EntityWrapper;
import com.sec.garririo.domain.dto.parentalcontrol.ContactKid;
import com.sec.garririo.utils.KidsLog;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import android.content.pm.PackageManager;

/**
 * The foreign key ties kid_id to users._id with cascade, so deleting a user row also removes every
 * contact row that carries its id.
 */
@Entity(tableName = Contact.TABLE_NAME,
        foreignKeys = @ForeignKey(entity = User.class,
                parentColumns = "_id",
                childColumns = Contact.KID_ID,
                onDelete = ForeignKey.CASCADE))
public class Contact implements EntityWrapper {
    private static final String TAG = Contact.class.getSimpleName();

    public static final String TABLE_NAME = "contacts";

    /**
     * With autoGenerate, an mId of 0 on insert lets SQLite assign the next id, and Room reports it
     * back as the returned row id.
     */
    @ColumnInfo(name = "_id")
    @PrimaryKey(autoGenerate = true)
    int mId;

    @ColumnInfo(name = "kid_id")
    int mKidId;

    @ColumnInfo(name = "contact_id")
    int mContactId;

    @ColumnInfo(name = "name")
    String mName;

    /**
     * Boxed so the column can hold NULL, matching the nullable INTEGER columns that the 7→8 step
     * creates for number_id and photo_id.
     */
    @ColumnInfo(name = "number_id")
    Integer mNumberId;

    @ColumnInfo(name = "photo_id")
    Integer mPhotoId;

    /**
     * A NOT NULL column whose migrated value comes from the old table's color column in the 7→8
     * join.
     */
    @ColumnInfo(name = "clipart_id")
    int mClipArtId;

    /**
     * Only the exact pairs 4→5, 6→7 and 7→8 do anything; any other pair, including a multi-step
     * span such as 4→8, returns without touching the database.
     */
    public static void migration(Context context, SupportSQLiteDatabase database, int migrationFrom, int migrationTo) {
        if (migrationFrom == 4 && migrationTo == 5) {
            Contact.migrationFrom4To5(context, database);
        } else if (migrationFrom == 6 && migrationTo == 7) {
            Contact.migrationFrom6To7(context, database);
        } else if (migrationFrom == 7 && migrationTo == 8) {
            Contact.migrationFrom7To8(context, database);
        }
    }

    /**
     * Runs in one transaction over the rows of ContactsWhitelist, updating bg_color and writing a
     * default photo for each row's kids_contact_id; an SQLException is logged and the whole step
     * rolls back.
     */
    private static void migrationFrom4To5(Context context, SupportSQLiteDatabase db) {
        String getContactsT4 = "SELECT * FROM ContactsWhitelist";
        db.beginTransaction();
        try (Cursor contacts = db.query(getContactsT4)) {
            if (contacts != null) {
                while (contacts.moveToNext()) {
                    // Update color
                    db.execSQL("UPDATE ContactsWhitelist SET bg_color = 2131230783");
                    // Update photo
                    Contact.updatePhotoFrom4To5(context, contacts.getLong(contacts.getColumnIndex("kids_contact_id")));
                }
                // Reached only after the loop finishes, so an exception mid-loop leaves the
                // transaction unmarked and endTransaction rolls it back.
                db.setTransactionSuccessful();
            }
        } catch (SQLException e) {
            KidsLog.w(TAG, "Error Upgrading SQL" + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Creates the contacts table and moves the whitelist rows into it, renaming kids_contact_id to
     * kid_contact_id and bg_color to color, then drops the old table.
     */
    private static void migrationFrom6To7(Context context, SupportSQLiteDatabase db) {
        String newTable = "CREATE TABLE " + TABLE_NAME + " (" +
        Contact.ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
        Contact.KID_ID + " INTEGER NOT NULL, " +
                "kid_contact_id" + " INTEGER NOT NULL, " +
                "color" + " INTEGER NOT NULL, " +
        "FOREIGN KEY (kid_id) REFERENCES users(_id) ON DELETE CASCADE" + ")";
        String oldTable = "ContactsWhitelist";

        db.execSQL(newTable);
        // The INSERT has no column list, so the SELECT order (_id, kid_id, kids_contact_id,
        // bg_color) must line up with the CREATE order (_id, kid_id, kid_contact_id, color).
        db.execSQL("INSERT INTO " + TABLE_NAME + " SELECT _id, kid_id, kids_contact_id, bg_color FROM " + oldTable);
        db.execSQL("DROP TABLE " + oldTable);
    }

    private static void migrationFrom7To8(Context context, SupportSQLiteDatabase db) {
        // Create new table with new columns
        String newTable = "CREATE TABLE new_" + TABLE_NAME + " (" + Contact.ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT" +
                ", " + Contact.KID_ID + " INTEGER NOT NULL" +
                ", " + Contact.CONTACT_ID+ " INTEGER NOT NULL" +
                ", " + Contact.NAME + " TEXT" +
                ", " + Contact.NUMBER_ID + " INTEGER" +
                ", " + Contact.PHOTO_ID + " INTEGER" +
                ", " + Contact.CLIPART_ID + " INTEGER NOT NULL" +
                ", FOREIGN KEY (kid_id) REFERENCES users(_id) ON DELETE CASCADE" + ")";
        // The new table is created before the permission check so that the drop-and-rename at the
        // end always has a table to rename.
        db.execSQL(newTable);

        // Without the permission the new table
        // stays empty, and the old rows are still dropped below.
        if (context.checkSelfPermission("android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED) {
            // Create temp table
            String tempTableName = "tempTable";
            // Holds the provider rows for the duration of the copy, keyed by the provider's _id so
            // they can be joined to contacts.kid_contact_id.
            String createTempTable = "CREATE TABLE " + tempTableName
                    + " (" + "_id" + " INTEGER" + ", "
                    + "kids_id" + " INTEGER" + ", "
                    + "contact_id" + " INTEGER" + ", "
                    + "screen_name" + " TEXT" + ", "
                    + "number_data_id" + " INTEGER" + ", "
                    + "photo_id" + " INTEGER" + ")";
            db.execSQL(createTempTable);

            db.beginTransaction();
            try {
                // Copy values to new temp table
                String tableName = "contacts";
                // The try-with-resources closes the provider cursor even when the copy below
                // throws.
                try (Cursor contactsKidCursor = context.getContentResolver().query(ProviderContract.ContactContract.CONTENT_URI,
                        new String[]{"_id", "kids_id", "contact_id", "screen_name", "number_data_id", "photo_id"}, null, null, null)) {
                    // A null or empty cursor skips the loop but still runs the join; with an empty
                    // temp table the INNER JOIN copies no rows.
                    if (contactsKidCursor != null && contactsKidCursor.getCount() > 0) {
                        // One ContentValues is reused and cleared for each row, so no key from the
                        // previous contact carries over.
                        ContentValues values = new ContentValues();
                        while (contactsKidCursor.moveToNext()) {
                            long contactKidId = contactsKidCursor.getLong(contactsKidCursor.getColumnIndex("_id"));
                            int kidId = contactsKidCursor.getInt(contactsKidCursor.getColumnIndex("kids_id"));
                            long contactId = contactsKidCursor.getLong(contactsKidCursor.getColumnIndex("contact_id"));
                            String name = contactsKidCursor.getString(contactsKidCursor.getColumnIndex("screen_name"));
                            long number = contactsKidCursor.getLong(contactsKidCursor.getColumnIndex("number_data_id"));
                            long photo = contactsKidCursor.getLong(contactsKidCursor.getColumnIndex("photo_id"));

                            values.clear();
                            values.put("_id", contactKidId);
                            values.put("contact_id", contactId);
                            values.put("screen_name", name);
                            values.put("number_data_id", number);
                            values.put("photo_id", photo);
                            // A conflict algorithm of 0 corresponds to
                            // SQLiteDatabase.CONFLICT_NONE.
                            db.insert(tempTableName, 0 /* CONFLICT ALGORITHM */, values);

                            // Copies the contact's existing provider photo to the per-kid photo
                            // location; failures there are logged inside the helper and do not
                            // stop the loop.
                            Contact.updatePhotoFrom7To8(context, kidId, contactKidId);
                        }
                    }

                    // Builds each new row from both tables. For example, a contacts row with
                    // kid_contact_id 12, kid_id 3 and color 5, plus a temp row with _id 12, gives
                    // a new row with _id 12, kid_id 3 and clipart_id 5, and the name, number and
                    // photo come from the provider. Rows with no match on the other side are not
                    // copied.
                    String copyToNewTableQuery = "INSERT INTO new_" + tableName
                            + " ("
                            + ID
                            + ", " + KID_ID
                            + ", " + CONTACT_ID
                            + ", " + NAME
                            + ", " + NUMBER_ID
                            + ", " + PHOTO_ID
                            + ", " + CLIPART_ID
                            + ") SELECT "
                            + tempTableName + "." + "_id"
                            + ", " + tableName + "." + KID_ID
                            + ", " + tempTableName + "." + "contact_id"
                            + ", " + tempTableName + "." + "screen_name"
                            + ", " + tempTableName + "." + "number_data_id"
                            + ", " + tempTableName + "." + "photo_id"
                            + ", " + tableName + "." + "color"
                            + " FROM " + tableName
                            + " INNER JOIN " + tempTableName
                            + " ON " + tableName + "." + "kid_contact_id" + " = " + tempTableName + "." + "_id";
                    db.execSQL(copyToNewTableQuery);
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    // Any failure is logged and rethrown, and without setTransactionSuccessful the
                    // temp inserts and the copy roll back.
                    KidsLog.d("Contacts migration", e.getMessage());
                    // Rethrown unchecked so the migration fails; the finally block still runs
                    // first.
                    throw new RuntimeException(e);
                }
            } finally {
                // Delete temp table
                db.execSQL("DROP TABLE " + tempTableName);
                // Commits only if setTransactionSuccessful was reached; otherwise the temp-table
                // inserts and the copy are rolled back.
                db.endTransaction();
            }
        }

        // Delete old table
        db.execSQL("DROP TABLE " + "contacts");

        // Rename new table to old table name
        String oldTableName = "new_" + TABLE_NAME;
        // The rename must follow the DROP, because renaming to a name that still exists would
        // fail.
        db.execSQL("ALTER TABLE " + oldTableName + " RENAME TO " + TABLE_NAME);
    }

    /**
     * Decodes the bundled drawable on each call and writes it as the display_photo of the provider
     * contact with the given id; if decoding yields null, nothing is written.
     */
    private static void updatePhotoFrom4To5(Context context, long contactId) {
        KidsLog.i(TAG, "Upgrading db to 5");
        Bitmap photoBitmap = BitmapUtils.decodeBitmap(context.getResources(), R.drawable.contacts_img_16, 0);
        if (photoBitmap != null) {
            Uri kidContactUri = ContentUris.withAppendedId(ProviderContract.ContactContract.CONTENT_URI, contactId);
            Uri contactPhotoUri = Uri.withAppendedPath(kidContactUri, "display_photo");
            Contact.writeBytes(context, contactPhotoUri, photoBitmap);
        }
    }

    /**
     * Reads the contact's current display_photo and writes it under the kid's photo URI. Any
     * decode error is logged and leaves the bitmap null, so nothing is written. With kidId 3 and
     * contactKidId 12, the target is the KidContactContract URI followed by /photo/3/12.
     */
    private static void updatePhotoFrom7To8(Context context, int kidId, long contactKidId) {
        Bitmap photoBitmap = null;
        try {
            Uri kidContactUri = ContentUris.withAppendedId(ProviderContract.ContactContract.CONTENT_URI, contactKidId);
            Uri contactPhotoUri = Uri.withAppendedPath(kidContactUri, "display_photo");
            photoBitmap = BitmapUtils.decodeBitmap(context, contactPhotoUri.toString(), 0);
        } catch (Exception ex) {
            KidsLog.w(TAG, ex.getMessage());
        }

        if (photoBitmap != null) {
            Uri kidContactPhotoUri = Uri.withAppendedPath(ProviderContract.KidContactContract.CONTENT_URI,
                    "photo");
            kidContactPhotoUri = Uri.withAppendedPath(kidContactPhotoUri, String.valueOf(kidId));
            Uri photoFileUri = ContentUris.withAppendedId(kidContactPhotoUri, contactKidId);
            Contact.writeBytes(context, photoFileUri, photoBitmap);
        }
    }

    /**
     * If opening the descriptor throws or returns null, this returns without writing. Otherwise
     * the whole bitmap is compressed in memory first and then written in one call, and
     * try-with-resources closes the output stream.
     */
    private static void writeBytes(Context context, Uri uri, Bitmap bitmap) {
        AssetFileDescriptor afd;
        try {
            afd = context.getContentResolver().openAssetFileDescriptor(uri, "rw");
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
            return;
        }

        if (afd == null) {
            return;
        }

        try (FileOutputStream fos = afd.createOutputStream()) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so Android ignores the quality argument of 100 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            fos.write(baos.toByteArray());
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
    }

    /**
     * Builds a new ContactKid on every call from the row's fields; mPhotoId goes through
     * EntityWrapper.getInt, while mNumberId is passed as is.
     */
    @Override
    public ContactKid getEntity() {
        ContactKid contact = new ContactKid();

        contact.setId(mId);
        contact.setKidId(mKidId);
        contact.setContactId(mContactId);
        contact.setName(mName);
        contact.setNumberDataId(mNumberId);
        contact.setPhotoId(EntityWrapper.getInt(mPhotoId));
        contact.setClipArtIndex(mClipArtId);

        return contact;
    }

    /**
     * Does the reverse of getEntity. The (int) casts keep only the low 32 bits of any long value,
     * so an id above Integer.MAX_VALUE would not come back unchanged. mNumberId and mPhotoId are
     * boxed from primitives, so they are never null after this call.
     */
    public void initContact(ContactKid contact) {
        mId = (int) contact.getId();
        mKidId = contact.getKidId();
        mContactId = (int) contact.getContactId();
        mName = contact.getName();
        mNumberId = (int) contact.getNumberDataId();
        mPhotoId = (int) contact.getPhotoId();
        mClipArtId = contact.getClipArtIndex();
    }

    public static final String ID = "_id";
    public static final String KID_ID = "kid_id";
    /**
     * kid_contact_id and color are columns of the layout built by the 6→7 step; the current entity
     * has no field for either.
     */
    public static final String KID_CONTACT_ID = "kid_contact_id";
    public static final String CONTACT_ID = "contact_id";
    public static final String NAME = "name";
    public static final String NUMBER_ID = "number_id";
    public static final String PHOTO_ID = "photo_id";
    public static final String CLIPART_ID = "clipart_id";

    public static final String BG_COLOR = "color";
}
