package com.sec.android.app.torverel.start.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSigningInfo;

/**
 * The custom data setter as the custom data app starts it: by class name, with its package as the
 * caller, the update mode and the data's uri.
 */
public class SetVelveVioActivityTest extends ProgramTest {
    private static final String CUSTOM_APP = "com.example.kids.custom";

    @Test
    public void aFailedApplyIsStoredShownAndClosesForTheCaller() {
        Application application = RuntimeEnvironment.getApplication();
        SigningInfo signing = Shadow.newInstanceOf(SigningInfo.class);
        ShadowSigningInfo shadowSigning = Shadow.extract(signing);
        shadowSigning.setSignatures(new Signature[]{new Signature("0102030405")});
        PackageInfo customApp = new PackageInfo();
        customApp.packageName = CUSTOM_APP;
        customApp.versionName = "1.0.3";
        customApp.signingInfo = signing;
        shadowOf(application.getPackageManager()).installPackage(customApp);
        SharedPreferences custom = application.getSharedPreferences("B2BCustom", Context.MODE_PRIVATE);
        custom.edit().putString("plugin_path", CUSTOM_APP).commit();

        Intent fromTheCustomApp = new Intent().setClassName("com.sec.android.app.torverel",
                        "com.sec.android.app.torverel.start.ui.SetVelveVioActivity")
                .putExtra("is_update_mode", false)
                .putExtra("caller", CUSTOM_APP)
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.example.kids.custom/data.zip"));
        assertTrue(application.getPackageManager().resolveActivity(fromTheCustomApp, 0).activityInfo.exported);
        SetVelveVioActivity setter = Robolectric.buildActivity(SetVelveVioActivity.class, fromTheCustomApp).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The custom app's signature is kept; its package holds no custom_data.json here, so the
        // apply fails, the failure is stored and shown, and the screen closes for the caller. (The
        // result that it then starts for the caller is not seen here: Android hands the receiver
        // the activity, Robolectric its base context, which refuses a start without a new task.)
        assertNotNull(custom.getString("custom_signature_key", null));
        assertEquals("false", custom.getString("apply_success", null));
        TextView error = setter.findViewById(R.id.error_text);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(setter.getString(R.string.set_custom_apk_error_text), error.getText().toString());
        assertEquals(View.GONE, setter.findViewById(R.id.progress_bar_loading).getVisibility());
        assertTrue(setter.isFinishing());
    }
}
