package com.sec.kidsplat.parentalcontrol.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.controller.manager.UserManager;
import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.kidsplat.parentalcontrol.provider.FreshParentalControlDatabase;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.UsedTimeLimitContract;
import com.sec.kidsplat.parentalcontrol.provider.ProviderUtils;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The dashboard's charts, as the dashboard opens them: a kid with no app used yet is told so. */
public class ChartActivityTest extends ProgramTest {

    @Rule
    public final FreshParentalControlDatabase database = new FreshParentalControlDatabase();

    @Test
    public void aKidWithNoAppUsedSeesNoRecentApps() {
        // The kid that the setup wizard saved, whose days the charts show.
        UserManager.getInstance().insertUsers(new UserInfo(0, "Ann", "", "", 0, 0, 0, "", "", 1, "1", "1", "#FFAA00"));
        ChartActivity charts = Robolectric.buildActivity(ChartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView noApps = charts.findViewById(R.id.no_apps);
        assertEquals(charts.getString(R.string.no_recent_apps), noApps.getText().toString());
        // Laid out once, the play time page's scale tops out at 40 minutes when nothing was used.
        assertEquals("40", ((TextView) charts.findViewById(R.id.y_val1)).getText().toString());
    }

    @Test
    public void theOldestDayOfTheFourWeeksShowsItsPlayTime() {
        UserManager.getInstance().insertUsers(new UserInfo(0, "Ann", "", "", 0, 0, 0, "", "", 1, "1", "1", "#FFAA00"));
        // Ann played every day of the four weeks: 200 minutes on the first day, 10 on the others.
        long today = ProviderUtils.normalizeDate(System.currentTimeMillis());
        for (int day = 0; day < 28; day++) {
            ContentValues played = new ContentValues();
            played.put("kid_id", CurrentUser.getInstance().getCurrentUser().getId());
            played.put("used_time", (day == 27 ? 200 : 10) * 60);
            played.put("time_limit", 0);
            played.put("date", today - day * 24 * 60 * 60 * 1000L);
            RuntimeEnvironment.getApplication().getContentResolver().insert(UsedTimeLimitContract.CONTENT_URI, played);
        }
        ChartActivity charts = Robolectric.buildActivity(ChartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Swiped back to the oldest week, its scale tops out at the first day's 200 minutes.
        ((ViewPager) charts.findViewById(R.id.graph_pager)).setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment chart = charts.getSupportFragmentManager().findFragmentById(R.id.legacy_chart_playtime);
        View oldestWeek = chart.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.graph_pager + ":0").getView();
        assertEquals("200", ((TextView) oldestWeek.findViewById(R.id.y_val1)).getText().toString());
    }

    @Test
    public void afterARestartTheChartsShowTheSavedKidsApps() {
        UserManager.getInstance().insertUsers(new UserInfo(0, "Ann", "", "", 0, 0, 0, "", "", 1, "1", "1", "#FFAA00"));
        // Ann opens TorveRel's home today.
        ContentValues launch = new ContentValues();
        launch.put("kid_id", SetupWizardManager.getInstance().mKidID);
        launch.put("day", System.currentTimeMillis());
        launch.put("componentName", "com.sec.android.app.torverel/com.sec.android.app.torverel.apps.ui.AppsActivity");
        launch.put("launchedCount", 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ProviderContract.MostUsedApplicationDaysContract.CONTENT_URI, launch);
        // After a restart the setup wizard holds no kid; the saved active profile is still Ann.
        SetupWizardManager.getInstance().mKidID = 0;

        ChartActivity charts = Robolectric.buildActivity(ChartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Ann's home is listed, with no time yet.
        View apps = charts.findViewById(R.id.legacy_chart_apps);
        assertEquals(charts.getApplicationInfo().loadLabel(charts.getPackageManager()).toString(),
                ((TextView) apps.findViewById(R.id.app_1_name)).getText().toString());
        assertEquals(0, apps.findViewById(R.id.app_1_time).getLayoutParams().height);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAppAndCallChartsDrawTheirGraphBehindTheBars() {
        UserManager.getInstance().insertUsers(new UserInfo(0, "Ann", "", "", 0, 0, 0, "", "", 1, "1", "1", "#FFAA00"));
        ChartActivity charts = Robolectric.buildActivity(ChartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Each chart is drawn as its page draws it; the graph's first band and line start at the top edge.
        for (int chart : new int[] {R.id.legacy_chart_apps, R.id.legacy_chart_calls}) {
            View page = charts.findViewById(chart);
            Bitmap picture = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
            page.draw(new Canvas(picture));
            assertTrue(Color.alpha(picture.getPixel(1, 0)) > 0);
        }
    }
}
