package com.sec.android.app.torverel.contentpage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A content page whose app is missing opens the download page, which fetches the app at once;
 * here the store has no address, so the download fails and the page offers Install again.
 */
public class ContentPageInstallerActivityTest extends ProgramTest {

    @Test
    public void aFailedDownloadOffersInstallAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The intent that TorveRel sends when a content page's app can't be launched.
        Intent intent = new Intent().setComponent(new ComponentName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.contentpage.ContentPageInstallerActivity"));
        intent.putExtra("key_package_name", new ComponentName("com.sec.kidsplat.drawing", "com.sec.kidsplat.drawing.MainActivity"));
        ContentPageInstallerActivity page = Robolectric.buildActivity(ContentPageInstallerActivity.class, intent).setup().get();

        View install = page.findViewById(R.id.button_Install);
        for (int i = 0; i < 200 && install.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, install.getVisibility());
        assertEquals(app.getString(R.string.download_fail),
                ((TextView) page.findViewById(R.id.textview_Download)).getText().toString());
    }
}
