/*
 * Wraps TelephonyManager queries for service, network country, operator, SIM and call state. A
 * lazily created singleton, built through the holder class on the first getInstance call, keeps
 * one TelephonyManager from the AndroidDevice context for the instance methods. getServiceState is
 * static and looks the manager up again on each call, falling back to STATE_OUT_OF_SERVICE when
 * the context, manager or state is missing.
 */
package com.sec.android.app.torverel.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.utils.KidsLog;

import java.util.Locale;
import com.samsung.android.compat.SemSystem;

public class TelephonyUtils {
    private static final String TAG = TelephonyUtils.class.getSimpleName();
    private TelephonyManager mTelephonyManager;

    private TelephonyUtils() {
        Context context = AndroidDevice.getInstance().getContext();
        if (context == null) {
            // Thrown during the holder's static initialization, so the first getInstance call
            // fails if the device context is not yet set.
            throw new ExceptionInInitializerError("TelephonyUtils not initiated!");
        }
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * The JVM initializes this holder only when getInstance first reads it, which gives lazy,
     * thread-safe creation without locking.
     */
    private static class InstanceHolder {
        private static final TelephonyUtils sInstance = new TelephonyUtils();
    }

    public static TelephonyUtils getInstance() {
        return TelephonyUtils.InstanceHolder.sInstance;
    }

    @SuppressLint("MissingPermission")
    public static int getServiceState() {
        Context context = AndroidDevice.getInstance().getContext();
        if (context == null) {
            KidsLog.w(TAG, "MissingPermission. Context is null");
            return ServiceState.STATE_OUT_OF_SERVICE;
        }
        ServiceState serviceState = null;
        TelephonyManager telephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // From Android Q on, the state is read through SemSystem for the SIM slot of the
            // default voice subscription, using slot 0 when there is no active subscription info;
            // a SecurityException leaves the state null. Before Q, the plain TelephonyManager call
            // is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    SubscriptionManager subscriptionManager =
                            SubscriptionManager.from(context);
                    SubscriptionInfo subscriptionInfo =
                            subscriptionManager.getActiveSubscriptionInfo(
                                    SubscriptionManager.getDefaultVoiceSubscriptionId());
                    int slotIndex =
                            (subscriptionInfo == null)
                                    ? 0
                                    : subscriptionInfo.getSimSlotIndex();
                    serviceState = SemSystem.semGetServiceState(telephonyManager, slotIndex);
                } catch (SecurityException e) {
                    KidsLog.w(TAG, "Error on getServiceState : " + e.getMessage());
                }
            } else {
                serviceState = telephonyManager.getServiceState();
            }
        }
        KidsLog.i(TAG, "serviceState : " + serviceState);
        // A null state from any of the failure paths above is reported as out of service.
        return (serviceState != null) ? serviceState.getState() : ServiceState.STATE_OUT_OF_SERVICE;
    }

    public String getCountryID() {
        // The ISO code is upper-cased with the device's default locale.
        return mTelephonyManager.getNetworkCountryIso().toUpperCase(Locale.getDefault());
    }

    public boolean is46003MccMnc() {
        String networkOperator = mTelephonyManager.getNetworkOperator();
        KidsLog.i(TAG, "telephony.getNetworkOperator() : " + networkOperator);
        // Compares with the exact five-character operator string; a null or different operator
        // gives false.
        return "46003".equals(networkOperator);
    }

    public boolean isNoSim() {
        // An unknown SIM state counts as no SIM, the same as an absent one.
        return mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT || mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN;
    }

    public boolean isUserInCallState() {
        boolean result = false;

        // Both ringing and off-hook count as being in a call.
        if (mTelephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
            KidsLog.i(TAG, "Single sim call state occurred");
            result = true;
        }
        return result;
    }

    public void setPhoneStateListener(PhoneStateListener phoneStateListener, int events) {
        // Passes straight to TelephonyManager.listen; passing LISTEN_NONE as events unregisters
        // the listener.
        mTelephonyManager.listen(phoneStateListener, events);
    }
}
