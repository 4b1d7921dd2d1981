package com.sec.kidsplat.parentalcontrol.controller;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.controller.manager.UserManager;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.kidsplat.parentalcontrol.provider.FreshParentalControlDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The older profile chooser, as the start screen opens it when more than one kid is set up: a cell per kid. */
public class ChooseKidsProfileActivityTest extends ProgramTest {

    @Rule
    public final FreshParentalControlDatabase database = new FreshParentalControlDatabase();

    @Test
    public void showsEachKidsName() {
        UserManager.getInstance().insertUsers(new UserInfo(0, "Ann", "", "", 0, 0, 0, "", "", 1, "1", "1", "#FFAA00"));
        UserManager.getInstance().insertUsers(new UserInfo(0, "Ben", "", "", 0, 1, 0, "", "", 0, "2", "2", "#00AAFF"));
        Intent start = new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(),
                "com.sec.kidsplat.parentalcontrol.controller.ChooseKidsProfileActivity");

        ChooseKidsProfileActivity chooser = Robolectric.buildActivity(ChooseKidsProfileActivity.class, start).setup().visible().get();
        GridView grid = chooser.findViewById(R.id.gridview);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);

        assertEquals(2, grid.getCount());
        assertEquals("Ann", ((TextView) grid.getChildAt(0).findViewById(R.id.user_name)).getText().toString());
        assertEquals("Ben", ((TextView) grid.getChildAt(1).findViewById(R.id.user_name)).getText().toString());
    }
}
