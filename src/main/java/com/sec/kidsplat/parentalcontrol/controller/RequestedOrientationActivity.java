/*
 * Base activity that sets the screen orientation right after the framework's onCreate, using
 * SettingsUtils.getRequestedOrientation by default.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.sec.kidsplat.parentalcontrol.util.SettingsUtils;

public abstract class RequestedOrientationActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(SettingsUtils.getRequestedOrientation(this));
    }

    /**
     * Overload for subclasses that pass their own orientation instead of the settings value.
     */
    public void onCreate(Bundle savedInstanceState, int orientation) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(orientation);
    }
}
