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
}
