package com.sec.android.app.torverel.install.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sec.android.app.torverel.R;
import com.sec.garririo.device.concrete.AndroidDevice;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The data charges prompt before content apps are downloaded over mobile data: it warns of the
 * charges, and OK tells the installer to start the download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShowDataUsingDialogTest {

    @Test
    public void okOnTheMobileDataWarningStartsTheDownload() {
        Application app = RuntimeEnvironment.getApplication();
        // The app's start sets up the device facts that the connectivity checks read.
        AndroidDevice.initInstance(app);
        // On mobile data at home, not roaming.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities mobile = ShadowNetworkCapabilities.newInstance();
        shadowOf(mobile).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(mobile).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), mobile);
        List<String> requests = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                requests.add(intent.getStringExtra("from_dialog_extra"));
            }
        }, new IntentFilter("com.sec.android.app.torverel.FROM_INSTALL_DIALOG"));

        // The intent that the installer sends for the mobile data case.
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.install.ui.ShowDataUsingDialog");
        intent.putExtra("isForChina", false);
        ActivityController<ShowDataUsingDialog> controller =
                Robolectric.buildActivity(ShowDataUsingDialog.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.text_view_charges_warning_message);
        assertEquals(app.getString(R.string.additional_charges_msg), message.getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("download_start"), requests);
        assertTrue(controller.get().isFinishing());
    }
}
