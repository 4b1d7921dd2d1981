/*
 * A base activity that takes the Home key for itself only while StateManager reports quick
 * parental control. In that mode it asks SemWindowManager for Home key events on create and gives
 * them back on destroy. On a Home key-up it stops the consistency checker and finishes every
 * activity in its task affinity. The mode is read anew in each callback, so the request and the
 * release pair up only if the mode stays the same in between.
 */
package com.sec.android.app.torverel.parentalcontrol.common.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.view.SemWindowManager;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.playtime.state.StateManager;

public abstract class MediaActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In quick parental control, the home key is delivered to this activity,
        // which then closes the task itself in onKeyUp.
        if (StateManager.getInstance().getIsQuickParentalControl()) {
            SemWindowManager.getInstance().requestSystemKeyEvent(KeyEvent.KEYCODE_HOME, getComponentName(), true);
        }
    }

    @Override
    protected void onDestroy() {
        if (StateManager.getInstance().getIsQuickParentalControl()) {
            SemWindowManager.getInstance().requestSystemKeyEvent(KeyEvent.KEYCODE_HOME, getComponentName(), false);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (StateManager.getInstance().getIsQuickParentalControl()) {
            if (keyCode == KeyEvent.KEYCODE_HOME) {
                IntentUtils.stopConsistencyChecker(this);
                finishAffinity();
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
