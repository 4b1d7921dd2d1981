/*
 * Shows the birthday card popup in an activity that stays open on outside touches and zeroes the
 * window's rounded corners and cutout background colour. It hosts a single BirthdayFragment in
 * contentFrame, and any Home key press that reaches onKeyDown closes it.
 */
package com.sec.android.app.torverel.birthday.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.ActivityUtils;
import com.samsung.android.compat.SemView;

/**
 * BirthdayActivity class
 * This class is to show the Birthday card, which has a Birthday greeting message. <br/>
 */
public class BirthdayActivity extends FragmentActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setFinishOnTouchOutside(false);

        View view = getWindow().getDecorView();
        SemView.semSetRoundedCorners(view, 0);
        SemView.semSetDisplayCutoutBackgroundColor(view, 0);

        BirthdayFragment birthdayFragment = (BirthdayFragment)getSupportFragmentManager().
                findFragmentById(R.id.contentFrame);
        // After a recreation the fragment manager restores the existing fragment into
        // contentFrame, so a new one is added only when none is found; adding one anyway would
        // stack a second fragment.
        if (birthdayFragment == null) {
            birthdayFragment = BirthdayFragment.newInstance();
            ActivityUtils.addFragmentToActivity(this, getSupportFragmentManager(),
                                                birthdayFragment, R.id.contentFrame);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When home key is pressed, close popup
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
