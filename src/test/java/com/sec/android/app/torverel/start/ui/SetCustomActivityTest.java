package com.sec.android.app.torverel.start.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import app.bitmap.PackageUtils;
import app.config.CopyErrorCode;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSigningInfo;

/**
 * The custom data screen, by its class name and update mode, on the custom data that the program
 * took at its start; the launcher start opens it while custom data waits to be applied.
 */
public class SetCustomActivityTest extends ProgramTest {
    private static final String CUSTOM_APP = "com.example.kids.custom";

    /** An apply that failed before leaves its code: the screen shows the error with that code. */
    @Test
    public void aStoredErrorShowsTheErrorWithItsCode() {
        Application application = RuntimeEnvironment.getApplication();
        SharedPreferences custom = application.getSharedPreferences("B2BCustom", Context.MODE_PRIVATE);
        custom.edit().putInt("error_code", 231).commit();

        Intent intent = new Intent().setClassName("com.sec.android.app.torverel",
                        "com.sec.android.app.torverel.start.ui.SetCustomActivity")
                .putExtra("is_update_mode", false);
        SetCustomActivity setter = Robolectric.buildActivity(SetCustomActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("false", custom.getString("apply_success", null));
        TextView error = setter.findViewById(R.id.error_text);
        assertTrue(error.getText().toString().startsWith(setter.getString(R.string.set_custom_apk_error_text)));
        assertTrue(error.getText().toString().contains("231"));
        assertErrorShown(error);
    }

    /**
     * A custom data app is installed and its data not applied yet: the launcher start opens the
     * custom data screen, which applies it. The app's data version is read, but the app holds no
     * custom_data.json here, so the apply fails: the failure and its code are stored and shown.
     */
    @Test
    public void launcherStartAppliesWaitingCustomDataAndStoresTheFailure() throws Exception {
        SharedPreferences custom = installCustomApp("1.0.3");

        Intent next = launcherStart();
        assertEquals(SetCustomActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("is_update_mode", true));

        TextView error = applyOnTheScreen(next, "304");

        assertEquals(CopyErrorCode.JSON_PARSING_FAIL_READ_INVALID_JSON_FILE.getCode(), custom.getInt("error_code", -1));
        assertEquals("false", custom.getString("apply_success", null));
        assertTrue(error.getText().toString().contains("304"));
        assertErrorShown(error);
    }

    /**
     * The custom data app gives a data version of two parts: the apply fails on it, and the failure
     * and its code are stored and shown like any other failure of the apply.
     */
    @Test
    public void anInvalidDataVersionFailsTheApplyWithItsCode() throws Exception {
        SharedPreferences custom = installCustomApp("1.0");

        TextView error = applyOnTheScreen(launcherStart(), "102");

        assertEquals(CopyErrorCode.PRECONDITION_FAIL_DATA_VERSION_INVALID.getCode(), custom.getInt("error_code", -1));
        assertEquals("false", custom.getString("apply_success", null));
        assertTrue(error.getText().toString().contains("102"));
        assertErrorShown(error);
    }

    /**
     * The applied custom data app was updated: the launcher start resets what it applied (keeping
     * the app and its signature) and opens the custom data screen in its update mode.
     */
    @Test
    public void launcherStartResetsUpdatedCustomDataForTheUpdateMode() throws Exception {
        SharedPreferences custom = installCustomApp("1.0.4");
        String signature = PackageUtils.INSTANCE.getPackageSignatureHash(RuntimeEnvironment.getApplication(), CUSTOM_APP);
        custom.edit().putString("caller", CUSTOM_APP).putString("apply_success", "true")
                .putString("custom_signature_key", signature).putString("plugin_version_name", "1.0.3").commit();

        Intent next = launcherStart();

        assertEquals(SetCustomActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_update_mode", false));
        assertFalse(custom.contains("apply_success"));
        assertEquals(CUSTOM_APP, custom.getString("plugin_path", null));
        assertEquals(signature, custom.getString("custom_signature_key", null));
    }

    /**
     * An apply that stopped before its end left its failure with no code: the launcher start opens
     * the custom data screen again, which shows the stored failure rather than the loading.
     */
    @Test
    public void aStoredFailureWithoutACodeShowsTheError() {
        SharedPreferences custom = installCustomApp("1.0.3");
        custom.edit().putString("apply_success", "false").commit();

        SetCustomActivity setter = Robolectric.buildActivity(SetCustomActivity.class, launcherStart()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertErrorShown(setter.findViewById(R.id.error_text));
    }

    /**
     * Opens the custom data screen by the start's intent; the apply runs on a background thread, so
     * this waits until the screen shows the code and its error part.
     */
    private static TextView applyOnTheScreen(Intent next, String code) throws InterruptedException {
        SetCustomActivity setter = Robolectric.buildActivity(SetCustomActivity.class, next).setup().get();
        TextView error = setter.findViewById(R.id.error_text);
        for (int i = 0; i < 100 && !(error.getText().toString().contains(code) && groups(error).get(0).getVisibility() == View.VISIBLE); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return error;
    }

    /** The error's group shows, the progress group hides. */
    private static void assertErrorShown(TextView error) {
        assertEquals(View.VISIBLE, groups(error).get(0).getVisibility());
        assertEquals(View.GONE, groups(error).get(1).getVisibility());
    }

    /** The screen's groups: the error's first, then the progress'. */
    private static List<Group> groups(TextView error) {
        List<Group> groups = new ArrayList<>();
        ViewGroup screen = (ViewGroup) error.getParent();
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i) instanceof Group) groups.add((Group) screen.getChildAt(i));
        }
        return groups;
    }

    /** A signed custom data app of this version, with its data version; the store names it. */
    private static SharedPreferences installCustomApp(String version) {
        Application application = RuntimeEnvironment.getApplication();
        SigningInfo signing = Shadow.newInstanceOf(SigningInfo.class);
        ((ShadowSigningInfo) Shadow.extract(signing)).setSignatures(new Signature[]{new Signature("0102030405")});
        PackageInfo customApp = new PackageInfo();
        customApp.packageName = CUSTOM_APP;
        customApp.versionName = version;
        customApp.signingInfo = signing;
        customApp.applicationInfo = new ApplicationInfo();
        customApp.applicationInfo.packageName = CUSTOM_APP;
        customApp.applicationInfo.metaData = new Bundle();
        customApp.applicationInfo.metaData.putString("com.sec.android.app.torverel.SDK.version", version);
        shadowOf(application.getPackageManager()).installPackage(customApp);
        SharedPreferences custom = application.getSharedPreferences("B2BCustom", Context.MODE_PRIVATE);
        custom.edit().putString("plugin_path", CUSTOM_APP).commit();
        return custom;
    }

    /** Starts the program as the launcher does, on a current build; the screen it opens next. */
    private static Intent launcherStart() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .setLongVersionCode(1_200_000_000L);
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        return shadowOf(start).getNextStartedActivity();
    }
}
