/*
 * Detects a sandbox config whose blocklist shares an entry with the allowlist or with the
 * installer list; invoke returns true as soon as either pair has a shared entry.
 */
package com.sec.android.app.torverel.melronia.manager.sandbox;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.melronia.data.CustomSandBox;

public class CheckRuleConflict {

    final CustomSandBox mData;

    public CheckRuleConflict(@NonNull CustomSandBox data) {
        mData = data;
    }

    private boolean conflictBlockWithAllow() {
        if (mData.getBlocklist() != null && mData.getAllowlist() != null) {
            // Each blocklist entry is tested with contains on the other list, e.g. blocklist [a,
            // b] with allowlist [b] gives true; a null list on either side counts as no conflict.
            return mData.getBlocklist().stream().anyMatch(s -> mData.getAllowlist().contains(s));
        }
        return false;
    }

    private boolean conflictBlockWithInstaller() {
        if (mData.getBlocklist() != null && mData.getInstallerlist() != null) {
            return mData.getBlocklist().stream().anyMatch(s -> mData.getInstallerlist().contains(s));
        }
        return false;
    }

    public boolean invoke() {
        return conflictBlockWithAllow() || conflictBlockWithInstaller();
    }
}
