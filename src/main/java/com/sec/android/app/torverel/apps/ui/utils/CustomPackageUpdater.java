/*
 * Reacts only to updates: when isUpdated is true and CustomUtils reports the custom app as
 * updated, the listener is asked to show the custom-updated dialog.
 */
package com.sec.android.app.torverel.apps.ui.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.apps.ui.abst.IAppsListener;
import com.sec.android.app.torverel.apps.ui.abst.IPackageAdder;
import com.sec.android.app.torverel.common.utils.CustomUtils;
import com.sec.garririo.utils.KidsLog;

/**
 * IPackageAdder for Custom Package Updater
 */

public class CustomPackageUpdater implements IPackageAdder {
    private static final String TAG = CustomPackageUpdater.class.getSimpleName();
    private Context mContext;
    private IAppsListener mListener;

    public CustomPackageUpdater(@NonNull Context context, @NonNull IAppsListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public void doAddAction(boolean isUpdated) {
        // Short-circuit: with isUpdated false, the CustomUtils check never runs and fresh installs
        // do nothing.
        if (isUpdated && CustomUtils.isCustomAppUpdated(mContext)) {
            KidsLog.i(TAG, "Apply updated Custom apk");
            mListener.showCustomUpdatedDialog();
        }
    }
}
