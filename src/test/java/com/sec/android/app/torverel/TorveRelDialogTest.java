package com.sec.android.app.torverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.android.app.torverel.util.KidsModeUtilities;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The older version's notice: the start checks open it with the reason in its "type" extra. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TorveRelDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TorveRelDialog screen;

    private AlertDialog show(Intent intent) {
        screen = Robolectric.buildActivity(TorveRelDialog.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aLowBatteryStopsTheStartWithAWarningThatOkCloses() {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 3).putExtra(BatteryManager.EXTRA_PLUGGED, 0));
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();

        assertFalse(KidsModeUtilities.arePreConditionsMet(opener));

        AlertDialog dialog = show(shadowOf(opener).getNextStartedActivity());
        assertEquals(app.getString(R.string.dlg_msg_battery), message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theUpdateNoticeOpensThisAppsStorePage() {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        KidsModeUtilities.showErrorDialog(opener, TorveRelDialog.UPDATE_TORVEREL);
        AlertDialog dialog = show(shadowOf(opener).getNextStartedActivity());
        assertEquals(app.getString(R.string.dlg_update_torverel_messege), message(dialog));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.parse("samsungapps://ProductDetail/com.sec.android.app.torverel"), store.getData());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withAllChecksMetNoNoticeOpens() {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 3).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(KidsModeUtilities.arePreConditionsMet(opener));
        assertEquals(null, shadowOf(opener).getNextStartedActivity());
    }

    @Test
    public void aPermissionRefusedForGoodIsListedAndOnlyTheButtonsEndTheNotice() {
        PermissionGroupInfo phone = new PermissionGroupInfo();
        phone.name = "android.permission-group.PHONE";
        phone.nonLocalizedLabel = "Phone";
        phone.icon = android.R.drawable.ic_menu_call;
        PermissionInfo readPhoneState = new PermissionInfo();
        readPhoneState.name = Manifest.permission.READ_PHONE_STATE;
        readPhoneState.group = phone.name;
        shadowOf(app.getPackageManager()).addPermissionGroupInfo(phone);
        shadowOf(app.getPackageManager()).addPermissionInfo(readPhoneState);
        // As the older start screen hands them on when a permission is refused for good.
        TorveRelDialog.deniedPermissions.clear();
        TorveRelDialog.deniedPermissions.add(Manifest.permission.READ_PHONE_STATE);
        Intent intent = new Intent().setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.TorveRelDialog")
                .putExtra("type", TorveRelDialog.RUNTIME_PERMISSION_DENIED).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        AlertDialog dialog = show(intent);
        ListView list = dialog.findViewById(R.id.listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Phone", ((TextView) row.findViewById(R.id.text1)).getText().toString());

        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("com.sec.android.app.torverel.CLOSE_KIDS_HOME", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRefusedPermissionWhoseGroupHasNoIconIsListedByName() {
        PermissionGroupInfo storage = new PermissionGroupInfo();
        storage.name = "android.permission-group.STORAGE";
        storage.nonLocalizedLabel = "Storage";
        PermissionInfo write = new PermissionInfo();
        write.name = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        write.group = storage.name;
        shadowOf(app.getPackageManager()).addPermissionGroupInfo(storage);
        shadowOf(app.getPackageManager()).addPermissionInfo(write);

        View row = new KidsPermissionAdapter(app, R.layout.item,
                new ArrayList<>(Collections.singletonList(write.name))).getView(0, null, null);
        assertEquals("Storage", ((TextView) row.findViewById(R.id.text1)).getText().toString());
    }
}
