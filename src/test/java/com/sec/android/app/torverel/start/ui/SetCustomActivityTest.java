package com.sec.android.app.torverel.start.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The custom data screen, by its class name and update mode, on the custom data that the program
 * took at its start (nothing in the program opens it yet: the start hands on to the home).
 */
public class SetCustomActivityTest extends ProgramTest {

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
        List<Group> groups = new ArrayList<>();
        ViewGroup screen = (ViewGroup) error.getParent();
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i) instanceof Group) groups.add((Group) screen.getChildAt(i));
        }
        // The error's group shows, the progress group hides.
        assertEquals(View.VISIBLE, groups.get(0).getVisibility());
        assertEquals(View.GONE, groups.get(1).getVisibility());
    }
}
