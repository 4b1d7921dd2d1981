package com.sec.android.app.torverel.birthdaynotification.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.birthdaynotification.util.CommonDataUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The birthday check opens the greeting of the character's birthday. */
public class BirthdayActivityTest extends ProgramTest {

    @Test
    public void theCharactersBirthdayIsGreeted() {
        // The intent that the birthday check sends.
        Intent intent = new Intent("com.sec.android.app.torverel.birthdaynotification.action.internal.BIRTHDAY_VIEW")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("EXTRA_BIRTHDAY_TYPE", CommonDataUtils.BirthdayType.CHARACTER);
        BirthdayActivity activity = Robolectric.buildActivity(BirthdayActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView greeting = activity.findViewById(R.id.tv_happy_birthday_text);
        assertEquals(String.format(activity.getString(R.string.birthday_welcome_text), ""),
                greeting.getContentDescription().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
    }
}
