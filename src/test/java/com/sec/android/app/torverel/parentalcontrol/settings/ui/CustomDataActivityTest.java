package com.sec.android.app.torverel.parentalcontrol.settings.ui;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.sandbox.SandboxCallbacks;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.parentalcontrol.FreshDeviceTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

import tree.DepthItem;

/** The custom data page that the settings open: the sandbox's stored packages under their depth's heading. */
public class CustomDataActivityTest extends FreshDeviceTest {

    @Test
    public void sandboxPackagesAreListedUnderTheirHeadings() {
        new SandboxCallbacks().database.insertApps(Arrays.asList(
                new DepthItem("com.example.blocked", 1), new DepthItem("com.example.allowed", 2)));

        CustomDataActivity page = Robolectric.buildActivity(CustomDataActivity.class,
                IntentUtils.getIntentToLaunchCustomInfo()).setup().get();

        String text = ((TextView) page.findViewById(R.id.description_text)).getText().toString();
        assertTrue(text, text.contains("[Blocked Package]\ncom.example.blocked\n[Allowed Package]\ncom.example.allowed\n"));
    }
}
