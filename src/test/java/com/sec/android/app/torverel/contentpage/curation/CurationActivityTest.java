package com.sec.android.app.torverel.contentpage.curation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.actions.DeferredActionRunnable;
import app.curation2.CurationViewModel;

import com.sec.android.app.torverel.DatabaseTest;
import com.sec.android.app.torverel.R;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The curation screen lists the apps that the curation server picks; the content page has them
 * fetched from the server that the "curation" settings point at.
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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurationActivity.class)
                .putExtra("curation_keyword", "all");
        ActivityController<CurationActivity> controller = Robolectric.buildActivity(CurationActivity.class, intent).setup();
        CurationActivity activity = controller.get();

        // As the content page starts the load, once its screen time is shown.
        new DeferredActionRunnable(20, new ViewModelProvider(activity).get(CurationViewModel.class)).run();

        server.takeRequest(10, TimeUnit.SECONDS);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(2, server.getRequestCount());
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
