package com.sec.kidsplat.parentalcontrol.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ParentalControlProviderTest {

    @Rule
    public final FreshParentalControlDatabase database = new FreshParentalControlDatabase();

    private static ContentValues contact(int kidId, int contactId) {
        ContentValues values = new ContentValues();
        values.put("kid_id", kidId);
        values.put("kids_contact_id", contactId);
        return values;
    }

    @Test
    public void bulkInsertedWhitelistIsAnsweredPerKid() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = ProviderContract.ContactsWhitelistContract.CONTENT_URI;

        assertEquals(3, resolver.bulkInsert(uri,
                new ContentValues[]{contact(3, 11), contact(4, 12), contact(3, 13)}));

        try (Cursor cursor = resolver.query(uri, new String[]{"kids_contact_id", "cell"},
                "kid_id=?", new String[]{"3"}, "kids_contact_id")) {
            assertEquals(2, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals(11, cursor.getInt(0));
            assertEquals(1, cursor.getInt(1));
            assertTrue(cursor.moveToNext());
            assertEquals(13, cursor.getInt(0));
        }
    }
}
