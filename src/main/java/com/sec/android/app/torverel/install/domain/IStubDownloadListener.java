package com.sec.android.app.torverel.install.domain;

/**
 * The interface Stub download listener.
 */
public interface IStubDownloadListener {
    /**
     * On installation succeeded.
     */
    void onInstallationSucceeded();

    /**
     * On installation failed.
     *
     * @param packageName the package name
     */
    void onInstallationFailed(String packageName);
    /**
     * On update progress.
     *
     * @param progress the progress
     */
    void onUpdateProgress(int progress);

    /**
     * On the apk's size being known, before the download starts.
     *
     * @param apkSize the size in bytes
     */
    default void onUpdateApkSize(int apkSize) {
    }

    /**
     * On the task's status changing.
     *
     * @param status 1 when the install starts
     */
    default void onStatusChanged(int status) {
    }
}
