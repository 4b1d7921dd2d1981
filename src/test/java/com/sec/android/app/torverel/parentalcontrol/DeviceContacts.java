package com.sec.android.app.torverel.parentalcontrol;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The device's contacts app, as far as the kid's contacts ask it: the contacts that stand on the
 * device, each with a phone number.
 */
public class DeviceContacts extends ContentProvider {
    private static final List<Long> IDS = new ArrayList<>();

    /** The device holds these contacts from now on. */
    public static void hold(long... ids) {
        IDS.clear();
        for (long id : ids) {
            IDS.add(id);
        }
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String[] columns = projection != null ? projection : new String[]{"_id"};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (long id : IDS) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = columns[i].endsWith("_id") || columns[i].equals("has_phone_number") ? id : null;
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
