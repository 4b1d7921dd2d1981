package com.sec.android.app.torverel;

import android.content.Context;

import com.samsung.android.sepunion.SemEventDelegationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The vendor device's service lookup, for the start and the tests (robolectric.properties names
 * it): getSystemService("semeventdelegator") answers with the device's event delegation (the
 * stand-in in stubs/), one per context as the platform keeps its services; every other name as
 * Robolectric answers it.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowDeviceContextImpl extends ShadowContextImpl {
    @RealObject
    private Context context;
    private SemEventDelegationManager eventDelegator;

    @Implementation
    @Override
    protected Object getSystemService(String name) {
        if (!"semeventdelegator".equals(name)) {
            return super.getSystemService(name);
        }
        synchronized (this) {
            if (eventDelegator == null) {
                eventDelegator = new SemEventDelegationManager(context);
            }
            return eventDelegator;
        }
    }
}
