/*
 * Tutorial listener that copies each tutorial state change into mTutorialModeEnabled and updates
 * accessibility; when the tutorial turns off, it also posts the app zone croco animation task and
 * makes two views visible.
 */
package com.sec.android.app.torverel.apps;

import android.view.View;

import com.sec.android.app.torverel.tutorial.Tutorial;

class AppsActivity$6 implements Tutorial.TutorialChangeListener
{
    final AppsActivity activity;

    AppsActivity$6(AppsActivity arg)
    {
        super();
        activity = arg;
    }

    public void onChangeState(boolean mode)
    {
        activity.mTutorialModeEnabled = mode;
        activity.updateAccessibilityStatus();
        if(!mode)
        {
            activity.mHandlerAppZoneAnim.post(activity.mAppZoneCrocoAnimTask);
            activity.findViewById(2131755150).setVisibility(View.VISIBLE);
            activity.findViewById(2131755155).setVisibility(View.VISIBLE);
        }
    }
}
