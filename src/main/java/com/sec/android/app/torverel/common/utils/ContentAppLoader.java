/*
 * Holds a single content app model shared through a lazily created singleton. On creation it
 * checks the device country code against the countries_support_lego string array and, on a match,
 * builds the model from that array's first entry. Callers can later replace the model with
 * updateContentApp or clear it with disableContentApp, and getContentApp returns null when none is
 * set.
 */
package com.sec.android.app.torverel.common.utils;

import android.content.Context;

import com.sec.android.app.torverel.R;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.dto.apps.ContentAppModel;
import com.sec.garririo.utils.KidsLog;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ContentAppLoader {
    private static final String TAG = ContentAppLoader.class.getSimpleName();
    private Context mContext;
    private ContentAppModel mContentApp;

    private ContentAppLoader() {
        Context context = AndroidDevice.getInstance().getContext();
        if (context == null) {
            throw new ExceptionInInitializerError("ContentAppLoader not initiated!");
        }

        mContext = context;
        checkDefaultContentPage();
    }

    public static ContentAppLoader getInstance() {
        return ContentAppLoader.InstanceHolder.sInstance;
    }

    /**
     * The first array entry is split on '/', with the part after the slash used as class name and
     * the part before as package, so that entry must contain a slash. With no match the current
     * model is kept, not cleared.
     */
    public void checkDefaultContentPage() {
        String countryCode = AndroidDevice.getInstance().getCountryISOCode().toUpperCase(Locale.getDefault());
        List<String> contentPackageNames = Arrays.asList(mContext.getResources()
                .getStringArray(R.array.countries_support_lego));
        if (contentPackageNames.contains(countryCode)) {
            mContentApp = new ContentAppModel(contentPackageNames.get(0).split("/")[1],
                    contentPackageNames.get(0).split("/")[0]);
        }

        if (mContentApp != null) {
            KidsLog.i(TAG, mContentApp.getComponent().flattenToString());
        } else {
            KidsLog.w(TAG, "No content app for this country : " + countryCode);
        }
    }

    public void disableContentApp() {
        mContentApp = null;
    }

    public ContentAppModel getContentApp() {
        return mContentApp;
    }

    public void updateContentApp(String contentClassName, String contentPackageName) {
        mContentApp = new ContentAppModel(contentClassName, contentPackageName);
    }

    private static class InstanceHolder {
        private static final ContentAppLoader sInstance = new ContentAppLoader();
    }
}
