package com.sec.android.app.torverel.parentalcontrol.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import androidx.appcompat.widget.SeslSwitchBar;

import app.torverel.data.ProfileFactory;
import app.torverel.util.UserProfileManager;
import app.ui.callbacks.ContentSettingFragment;
import app.usage3.DatabaseProvider;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.FreshDeviceTest;

import garririo.domain.model.UserProfile;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The content page setting: the switch offers the content page to the current child, stored on its row. */
public class ContentSettingActivityTest extends FreshDeviceTest {

    private static int showContentPage(int kidId) {
        try (Cursor row = DatabaseProvider.INSTANCE.getDatabase(RuntimeEnvironment.getApplication()).getOpenHelper()
                .getReadableDatabase().query("SELECT show_content_page FROM users WHERE _id = ?", new Object[] {kidId})) {
            row.moveToFirst();
            return row.getInt(0);
        }
    }

    @Test
    public void switchOffersTheContentPageToTheCurrentChild() throws Exception {
        UserProfile ada = new ProfileFactory(10).create(null, null, "Ada", LocalDate.of(2016, 7, 8));
        ada.setKidId((int) UserProfileManager.INSTANCE.getDbHolder().insertUser(ada));
        UserProfileManager.INSTANCE.setCurrentUserInfo(ada, false);
        assertEquals(0, showContentPage(ada.getKidId()));

        ContentSettingActivity activity = Robolectric.buildActivity(ContentSettingActivity.class).setup().get();
        // The collapsing bar leaves room between its title margins to draw the page's title.
        CollapsingToolbarLayout toolbar = activity.findViewById(R.id.collapsing_toolbar);
        assertTrue(toolbar.getHeight() - toolbar.getExpandedTitleMarginTop() - toolbar.getExpandedTitleMarginBottom() > toolbar.getExpandedTitleTextSize());
        SeslSwitchBar bar = activity.findViewById(R.id.content_page_switch);
        assertFalse(bar.isChecked());

        bar.performClick();
        await(() -> showContentPage(ada.getKidId()) == 1);

        assertEquals(1, showContentPage(ada.getKidId()));
        // Opened again, the page's on/off bar shows the stored choice.
        ContentSettingActivity again = Robolectric.buildActivity(ContentSettingActivity.class).setup().get();
        await(() -> ((SeslSwitchBar) again.findViewById(R.id.content_page_switch)).isChecked());
        assertTrue(((SeslSwitchBar) again.findViewById(R.id.content_page_switch)).isChecked());
    }

    @Test
    public void switchRowShowsItsTitle() {
        // The row's title comes from its layout attribute, which SwitchListView reads by number.
        ContentSettingActivity activity = Robolectric.buildActivity(ContentSettingActivity.class).setup().get();
        ContentSettingFragment page = (ContentSettingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        assertEquals(activity.getString(R.string.curation_card_default), page.getSwitchList().getTitleTextView().getText().toString());
    }
}
