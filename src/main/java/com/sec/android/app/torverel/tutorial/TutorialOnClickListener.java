/*
 * Handles clicks on the tutorial, and only a click on the tutorial_button view does anything. That
 * click hides the overlay and records through TutorialManager that the tutorial is off. It then
 * passes false to any registered change listener and starts the birthday check service by explicit
 * component. Clicks on other views, including the overlay itself, reach the default branch and are
 * ignored.
 */
package com.sec.android.app.torverel.tutorial;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.sec.android.app.torverel.R;
import com.sec.kidsplat.parentalcontrol.controller.manager.TutorialManager;

class TutorialOnClickListener  implements View.OnClickListener{

    private final Tutorial tutorial;

    TutorialOnClickListener(Tutorial tutorial) {
        this.tutorial = tutorial;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tutorial_button:
                // Close the tutorial and start the birthday check service
                tutorial.mTutorial.setVisibility(View.GONE);
                TutorialManager.getInstance().updateTutorial(false);
                Intent intent;
                // Without a registered listener, the off state is only recorded in
                // TutorialManager.
                if (tutorial.mTutorialChangeListener != null) {
                    tutorial.mTutorialChangeListener.onChangeState(false);
                }
                intent = new Intent("com.sec.android.app.torverel.birthdaynotification.service.CheckBirthdayService");
                intent.setComponent(new ComponentName("com.sec.android.app.torverel",
                        "com.sec.android.app.torverel.birthdaynotification.service.CheckBirthdayService"));
                // Started through the application context, not the view's own context.
                tutorial.getContext().getApplicationContext().startService(intent);
                break;
            default:
                break;
        }
    }
}
