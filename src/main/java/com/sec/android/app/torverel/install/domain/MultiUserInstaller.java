/*
 * Installs one APK file through a PackageInstaller session in a fixed order. createSession opens a
 * full, internal-only session and registers a SessionCallback; writeSession streams the file in
 * and syncs it; commitSession commits with a broadcast IntentSender. The outcome comes from
 * SessionCallback.onFinished for the matching session id, or is false when creating or committing
 * fails. notifyResult posts the outcome to the main thread, calls each listener and then clears
 * the list, so listeners must be added before execute.
 */
package com.sec.android.app.torverel.install.domain;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.VisibleForTesting;

import com.sec.android.app.torverel.common.utils.FileUtils;
import com.sec.garririo.utils.KidsLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * This is an Install Request For User
 */
public class MultiUserInstaller {
    private static final String TAG = MultiUserInstaller.class.getSimpleName();

    private Context mContext;
    private PackageInstaller mPackageInstaller;
    private String mApkPath;
    private Handler mHandler;
    private List<IMultiUserInstallerCallback> listeners;
    /**
     * Stays -1 until createSession succeeds; SessionCallback compares reported ids against it.
     */
    private int mSessionId = -1;
    private SessionCallback mSessionCallback;

    /**
     * The interface Multi user installer callback.
     */
    public interface IMultiUserInstallerCallback {
        /**
         * On result.
         *
         * @param result the result
         */
        void onResult(boolean result);
    }

    /**
     * One is registered per created session. It holds the installer only weakly and unregisters
     * itself once its own session finishes.
     */
    private class SessionCallback extends PackageInstaller.SessionCallback {
        private WeakReference<MultiUserInstaller> multiUserInstallerWeakReference;

        private SessionCallback(MultiUserInstaller multiUserInstaller) {
            multiUserInstallerWeakReference = new WeakReference<>(multiUserInstaller);
        }

        @Override
        public void onCreated(int sessionId) {
        }

        @Override
        public void onFinished(int sessionId, boolean success) {
            MultiUserInstaller ownerInstaller = multiUserInstallerWeakReference.get();
            // The id check keeps events for other sessions from reporting a result through this
            // installer.
            if (ownerInstaller != null && sessionId == ownerInstaller.mSessionId) {
                ownerInstaller.notifyResult(success);
                if (ownerInstaller.mPackageInstaller != null) {
                    ownerInstaller.mPackageInstaller.unregisterSessionCallback(this);
                }
            }
        }

        @Override
        public void onProgressChanged(int sessionId, float progress) {
        }

        @Override
        public void onActiveChanged(int sessionId, boolean active) {
        }

        @Override
        public void onBadgingChanged(int sessionId) {
        }
    }

    /**
     * Instantiates a new Multi user installer.
     *
     * @param context the context
     * @param apkPath the apk path
     */
    public MultiUserInstaller(Context context, String apkPath) {
        listeners = new ArrayList<>();
        mContext = context.getApplicationContext();
        mPackageInstaller = context.getPackageManager().getPackageInstaller();
        mHandler = new Handler(Looper.getMainLooper());
        this.mApkPath = apkPath;
    }

    /**
     * Execute.
     */
    public void execute() {
        // -1 means creation failed and no callback was registered, so the failure is reported
        // directly and no write or commit is tried.
        int sessionId = createSession();
        if (sessionId == -1) {
            notifyResult(false);
            return;
        }
        writeSession(sessionId);
        commitSession(sessionId);
    }

    /**
     * Add listener.
     *
     * @param listener the listener
     */
    public void addListener(IMultiUserInstallerCallback listener) {
        listeners.add(listener);
    }

    /**
     * Create params package installer . session params.
     *
     * @return the package installer . session params
     */
    @VisibleForTesting
    protected PackageInstaller.SessionParams createParams() {
        PackageInstaller.SessionParams params =
                new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        params.setInstallLocation(PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY);
        return params;
    }

    /**
     * Returns -1 when createSession throws, before mSessionId or the callback is set. On success
     * the callback is registered right after the id is stored, so onFinished can match it.
     */
    private int createSession() {
        int sessionId = -1;
        try {
            sessionId = mPackageInstaller.createSession(createParams());
        } catch (Exception e) {
            KidsLog.w(TAG, "Failed to createSession. " + e.getMessage());
            return sessionId;
        }
        mSessionId = sessionId;
        SessionCallback sessionCallback = new SessionCallback(this);
        mSessionCallback = sessionCallback;
        mPackageInstaller.registerSessionCallback(sessionCallback);
        return sessionId;
    }

    /**
     * Copies the APK into the session in 65536-byte chunks, declaring the file size as the write
     * length from offset 0. The input stream is closed here; on IOException the partial output is
     * closed and null is returned.
     */
    private OutputStream getOutputStream(PackageInstaller.Session session) {
        // the returned stream stays open; the caller syncs and closes it
        OutputStream out = null;
        try (InputStream in = FileUtils.getFileInputStream(mApkPath)) {
            out = session.openWrite("Name", 0, FileUtils.getFileSize(mApkPath));
            byte[] buffer = new byte[65536];
            int readCnt;
            while ((readCnt = in.read(buffer)) != -1) {
                out.write(buffer, 0, readCnt);
            }
            return out;
        } catch (IOException e) {
            KidsLog.w(TAG, "Failed to getOutputStream. " + e.getMessage());
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    private void writeSession(int sessionId) {
        // A null stream from getOutputStream is allowed as a try-with-resources resource and is
        // skipped on close. Resources close in reverse order, so the stream closes before the
        // session handle.
        try (PackageInstaller.Session session = mPackageInstaller.openSession(sessionId);
             OutputStream out = getOutputStream(session)) {
            if (out != null) {
                session.fsync(out);
            }
        } catch (IOException e) {
            KidsLog.w(TAG, "Failed to writeSession. " + e.getMessage());
        }
    }

    private void commitSession(int sessionId) {
        // Closing the earlier Session handle does not abandon the session, so it is reopened here
        // by id for the commit.
        try (PackageInstaller.Session session = mPackageInstaller.openSession(sessionId)) {
            session.commit(createIntentSender(mContext));
        } catch (Exception e) {
            KidsLog.w(TAG, "Failed to commitSession. " + e.getMessage());
            if (mSessionCallback != null) {
                mPackageInstaller.unregisterSessionCallback(mSessionCallback);
            }
            notifyResult(false);
        }
    }

    /**
     * The commit sends its status to this sender, which wraps an explicit broadcast limited to
     * this app's own package.
     */
    private static IntentSender createIntentSender(Context context) {
        Intent intent = new Intent("com.sec.android.app.torverel.INSTALL_COMPLETE");
        intent.setPackage("com.sec.android.app.torverel");

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        return pendingIntent.getIntentSender();
    }

    private void notifyResult(boolean result) {
        // Runs on the main looper, so listeners always get results on the main thread. Clearing
        // afterwards means a second result finds no listeners.
        mHandler.post(() -> {
            for (IMultiUserInstallerCallback listener : listeners) {
                listener.onResult(result);
            }
            listeners.clear();
        });
    }
}
