package com.sec.android.app.torverel.install.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import account.sa.AboutFragment;
import app.databinding2.AboutBaseBinding;

import com.sec.android.app.torverel.DatabaseTest;
import com.sec.android.app.torverel.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The settings' about entry shows TorveRel's version. */
public class AboutTorveRelActivityTest extends DatabaseTest {

    @Test
    public void theAboutPageShowsTheInstalledVersion() throws Exception {
        chooseProfile(RuntimeEnvironment.getApplication(), "Mia");
        AboutTorveRelActivity activity = Robolectric.buildActivity(AboutTorveRelActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment about = activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        assertEquals(AboutFragment.class, about.getClass());
        PackageInfo installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        TextView version = ((AboutBaseBinding) DataBindingUtil.getBinding(about.getView())).versionText;
        assertEquals(activity.getString(R.string.about_page_version, installed.versionName), version.getText().toString());
    }
}
