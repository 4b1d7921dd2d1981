package com.sec.kidsplat.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.util.ConnectivityUtil;
import com.sec.kidsplat.parentalcontrol.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/**
 * The older installer, opened as the update check opens it when there is no connection: in flight
 * mode it shows its slideshow, keeps the download progress hidden and asks the user to turn
 * flight mode off. The check stops before the network.
 */
public class InstallerScreenTest extends ProgramTest {

    @After
    public void forgetTheConnectivityManager() throws Exception {
        cachedConnectivityManager().set(null, null);
        StubDownloadManager.mForceFinishDownload = false;
    }

    @Test
    public void offlineShowsTheSlideshowAndTheFlightModeNotice() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        cachedConnectivityManager().set(null, connectivity);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        Intent start = new Intent().setClassName("com.sec.android.app.torverel", "com.sec.kidsplat.installer.BaseActivity")
                .putExtra("isUpdateMode", false);

        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class, start).setup().visible();
        BaseActivity installer = controller.get();

        assertTrue(installer.findViewById(R.id.viewFlipper).isShown());
        assertEquals(View.INVISIBLE, installer.findViewById(R.id.install_progressing_layout).getVisibility());
        AlertDialog notice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(app.getString(R.string.base_installfailed_check_flightmode),
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void anOutdatedHomeIsAskedToUpdateOrCancel() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent start = new Intent().setClassName("com.sec.android.app.torverel", "com.sec.kidsplat.installer.BaseActivity")
                .putExtra("isNeedUpdateKidsMode", true);

        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class, start).setup();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        controller.pause().stop().destroy();
    }

    private static Field cachedConnectivityManager() throws Exception {
        Field field = ConnectivityUtil.class.getDeclaredField("sConnectivityManager");
        field.setAccessible(true);
        return field;
    }
}
