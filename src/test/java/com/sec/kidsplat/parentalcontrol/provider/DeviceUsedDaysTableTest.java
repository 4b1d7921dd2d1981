package com.sec.kidsplat.parentalcontrol.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.apps.model.db.KidsProvider;
import com.sec.kidsplat.parentalcontrol.controller.manager.UserManager;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DeviceUsedDaysTableTest extends ProgramTest {

    @Rule
    public final FreshParentalControlDatabase database = new FreshParentalControlDatabase();

    private static Cursor sessions(Application context) {
        return context.getContentResolver().query(ProviderContract.DeviceUsedDaysContract.CONTENT_URI,
                new String[]{"kid_id", "end_time"}, null, null, null);
    }

    @Test
    public void theHomesStartIsRecordedOnceForTheKidAndAnUnfinishedOneIsDroppedAtTheNextStart() {
        Application context = RuntimeEnvironment.getApplication();
        UserManager.getInstance().insertUsers(new UserInfo(0, "Ann", "", "", 0, 0, 0, "", "", 1, "1", "1", "#FFAA00"));
        int ann = KidsProvider.getCurrentUserId(context);

        // as the home records its start, twice while the first session is still open
        KidsProvider.insertStartTime(context);
        KidsProvider.insertStartTime(context);
        try (Cursor cursor = sessions(context)) {
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals(ann, cursor.getInt(0));
            assertTrue(cursor.isNull(1));
        }

        // the home's next start drops the session that never got its end
        KidsProvider.deleteLastStartTimeIfNeeded(context);
        try (Cursor cursor = sessions(context)) {
            assertEquals(0, cursor.getCount());
        }
    }

    @Test
    public void theDevicesShutdownEndsTheOpenSession() {
        Application context = RuntimeEnvironment.getApplication();
        UserManager.getInstance().insertUsers(new UserInfo(0, "Ann", "", "", 0, 0, 0, "", "", 1, "1", "1", "#FFAA00"));
        KidsProvider.insertStartTime(context);

        context.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        shadowOf(Looper.getMainLooper()).idle();
        try (Cursor cursor = sessions(context)) {
            assertTrue(cursor.moveToFirst());
            assertFalse(cursor.isNull(1));
        }
    }
}
