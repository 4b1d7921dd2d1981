package com.sec.android.app.torverel.contentpage.curation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.imageui.CardType;
import app.ui.callbacks.ContentSettingFragment;
import app.usage3.DatabaseProvider;

import com.sec.android.app.torverel.DatabaseTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.contentpage.ContentPageActivity;
import com.sec.android.app.torverel.contentpage.ContentPageActivityTest;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;
import com.sec.android.app.torverel.parentalcontrol.settings.ui.ContentSettingActivity;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The curation screen lists the apps that the curation server picks; the content page has them
 * fetched from the server that the "curation" settings point at once the parent turns on "Recommended
 * apps", and its curation card opens them.
 */
public class CurationActivityTest extends DatabaseTest {
    private MockWebServer server;

    @Before
    public void startTheServer() throws Exception {
        server = new MockWebServer();
        server.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("curation", 0).edit()
                .putString("base_url", server.url("/").toString()).commit();
    }

    @After
    public void stopTheServer() throws Exception {
        DashboardActivityTest.closeAll();
        server.shutdown();
    }

    @Test
    public void theCuratedAppsFromTheServerAreListed() throws Exception {
        server.enqueue(new MockResponse().setBody("<?xml version=\"1.0\"?><result><resultCode>1</resultCode>"
                + "<keywords><value>all</value></keywords></result>"));
        server.enqueue(new MockResponse().setBody("<?xml version=\"1.0\"?><result><resultCode>0</resultCode>"
                + "<endOfList>true</endOfList><resultCount>2</resultCount><curationInfo><title>For you</title></curationInfo>"
                + "<appInfo><appId>com.example.first</appId><productName>First</productName><versionCode>3</versionCode></appInfo>"
                + "<appInfo><appId>com.example.second</appId><productName>Second</productName><versionCode>7</versionCode></appInfo>"
                + "</result>"));
        Application app = RuntimeEnvironment.getApplication();
        chooseProfile(app, "Mia");
        // The parent turns on "Recommended apps" in the content page's settings.
        SupportSQLiteDatabase db = DatabaseProvider.INSTANCE.getDatabase(app).getOpenHelper().getWritableDatabase();
        db.execSQL("UPDATE users SET show_recommended_app = 0");
        ContentSettingActivity settings = DashboardActivityTest.open(ContentSettingActivity.class, new Intent());
        DashboardActivityTest.waitFor(() -> settings.getSupportFragmentManager().findFragmentById(R.id.contentFrame) != null);
        ((ContentSettingFragment) settings.getSupportFragmentManager().findFragmentById(R.id.contentFrame)).getSwitchList().performClick();
        DashboardActivityTest.waitFor(() -> {
            try (Cursor row = db.query("SELECT show_recommended_app FROM users")) {
                return row.moveToFirst() && row.getInt(0) == 1;
            }
        });
        // The home opens the content page; on it, the device's network is there.
        ContentPageActivity page = DashboardActivityTest.open(ContentPageActivity.class, new Intent()
                .setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.contentpage.ContentPageActivity"));
        page.onEnterAnimationComplete();
        String greeting = page.getString(R.string.content_page_greeting_everyday, "Mia");
        DashboardActivityTest.waitFor(() -> page.findViewById(R.id.greeting_text) != null
                && greeting.equals(((TextView) page.findViewById(R.id.greeting_text)).getText().toString()));
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        shadowOf(Looper.getMainLooper()).idle();

        server.takeRequest(10, TimeUnit.SECONDS);
        server.takeRequest(10, TimeUnit.SECONDS);
        // The page's curation card is drawn (its banner loads through the program's Glide module)
        // and a tap opens the curation's apps.
        RecyclerView.ViewHolder card = ContentPageActivityTest.card(page, CardType.CURATION);
        DataBindingUtil.getBinding(card.itemView).executePendingBindings();
        card.itemView.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("all", next.getStringExtra("curation_keyword"));
        CurationActivity activity = DashboardActivityTest.open(CurationActivity.class, next);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(2, server.getRequestCount());
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
