package com.sec.kidsplat.parentalcontrol.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.parentalcontrol.common.utils.BCrypt;
import com.sec.android.app.torverel.parentalcontrol.media.ui.ManageAlbumActivity;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.controller.DashboardActivity;
import com.sec.kidsplat.parentalcontrol.provider.FreshParentalControlDatabase;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The older PIN screen as the sleep screen opens it, against the PIN that the program's setup stores. */
public class PincodeActivityTest extends ProgramTest {

    @Rule
    public final FreshParentalControlDatabase database = new FreshParentalControlDatabase();

    private static final int[] DIGITS = {R.id.number_0, R.id.number_1, R.id.number_2, R.id.number_3,
            R.id.number_4, R.id.number_5, R.id.number_6, R.id.number_7, R.id.number_8, R.id.number_9};

    @Before
    public void storeThePin() {
        RuntimeEnvironment.getApplication().getSharedPreferences("pincode", Context.MODE_PRIVATE).edit()
                .putString("pincode", BCrypt.hashpw("1234", BCrypt.gensalt(4))).commit();
    }

    private static PincodeActivity fromTheSleepScreen() {
        Intent request = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.SLEEP_SCREEN_PIN")
                .putExtra("pincode_mode", "Confirm").putExtra("pincode_from", "SleepToParental");
        return Robolectric.buildActivity(PincodeActivity.class, request).setup().get();
    }

    private static void enter(Activity pin, String code) {
        for (char digit : code.toCharArray()) {
            pin.findViewById(DIGITS[digit - '0']).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void theRightPinOpensParentalControl() {
        PincodeActivity pin = fromTheSleepScreen();

        enter(pin, "1234");

        Intent next = shadowOf(pin).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        assertTrue(pin.isFinishing());
    }

    @Test
    public void aWrongPinIsRefusedAndTheFifthAsksForTheAccount() {
        PincodeActivity pin = fromTheSleepScreen();

        for (int i = 0; i < 4; i++) {
            enter(pin, "4321");
        }
        assertNull(shadowOf(pin).getNextStartedActivity());
        assertFalse(pin.isFinishing());

        enter(pin, "4321");
        Intent next = shadowOf(pin).getNextStartedActivity();
        assertEquals(AccountConfirmPinActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void parentalControlsMediaEntryOpensTheAlbumsScreen() {
        PackageInfo kidsMedia = new PackageInfo();
        kidsMedia.packageName = "com.sec.kidsplat.media.kidsmedia";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(kidsMedia);
        PincodeActivity pin = fromTheSleepScreen();
        enter(pin, "1234");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class,
                shadowOf(pin).getNextStartedActivity()).setup().get();

        ListView menu = dashboard.findViewById(R.id.dashboard_listmenu);
        shadowOf(menu).populateItems();
        int media = shadowOf(menu).findIndexOfItemContainingText(dashboard.getString(R.string.PC_MEDIA));
        assertEquals(R.string.PC_MEDIA, menu.getItemIdAtPosition(media));
        menu.performItemClick(menu.getChildAt(media), media, menu.getItemIdAtPosition(media));

        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ManageAlbumActivity.class.getName(), next.getComponent().getClassName());
    }
}
