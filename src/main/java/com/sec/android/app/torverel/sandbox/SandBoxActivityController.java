/*
 * Decides whether an activity may start by running it past four checkers, which are native and
 * custom blocklists and allowlists filled from SandBoxData. checkAllowedActivity tries them in a
 * fixed priority order: custom blocklist, then custom allowlist, then native blocklist, then
 * native allowlist. The parental control flag skips both allowlists and lets anything not
 * blocklisted through. Lock screen mode with no remaining play time can still block an allowlisted
 * package. The shared app list, the app list and the badge check all go to the native allowlist
 * checker alone. The constructor must create the checkers before updateData fills them.
 */
package com.sec.android.app.torverel.sandbox;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.common.keybox.ApplicationBox;
import com.sec.android.app.torverel.common.utils.ActivityManagerUtils;
import com.sec.android.app.torverel.common.utils.CustomUtils;
import com.sec.android.app.torverel.playtime.PlayTimeManager;
import com.sec.android.app.torverel.playtime.state.StateManager;
import com.sec.android.app.torverel.sandbox.abst.ISandBoxActivityController;
import com.sec.android.app.torverel.sandbox.checker.CustomAllowlistChecker;
import com.sec.android.app.torverel.sandbox.checker.CustomBlocklistChecker;
import com.sec.android.app.torverel.sandbox.checker.NativeAllowlistChecker;
import com.sec.android.app.torverel.sandbox.checker.NativeBlocklistChecker;
import com.sec.android.app.torverel.sandbox.checker.SandBoxChecker;
import com.sec.android.app.torverel.sandbox.data.SandBoxData;
import com.sec.android.app.torverel.sandbox.utils.SandBoxToaster;
import com.sec.garririo.utils.KidsLog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

public class SandBoxActivityController implements ISandBoxActivityController {

    private static final String TAG = SandBoxActivityController.class.getSimpleName();

    private SandBoxChecker mNativeBlocklistChecker;
    private SandBoxChecker mNativeAllowlistChecker;
    private SandBoxChecker mCustomBlocklistChecker;
    private SandBoxChecker mCustomAllowlistChecker;

    private final SandBoxToaster mToaster;

    /**
     * initChecker has to run first, because updateData calls init on each checker and would
     * otherwise hit null fields.
     */
    SandBoxActivityController(SandBoxToaster toaster, @NonNull SandBoxData sandBoxData) {
        this.mToaster = toaster;
        initChecker();
        updateData(sandBoxData);
    }

    /**
     * The result starts false, and only a package and class the allowlist contains takes the
     * checker's own isAllowed value. Two overrides follow. A not-allowed result is flipped to true
     * by a special case. An allowed result is flipped to false when the lock and sleep rule blocks
     * the package. For example, a class missing from the allowlist still returns true if it is the
     * privileged outgoing call class while the emergency call list is in front.
     */
    private boolean checkNativeAllowlist(String packageName, String className) {
        boolean isAllowed = false;
        if (mNativeAllowlistChecker.contains(packageName, className)) {
            KidsLog.d(TAG, "Is Allowlist app : " + packageName);
            isAllowed = mNativeAllowlistChecker.isAllowed();
        }

        // for the special cases which cannot be allowed in previous processes, allow them and return true
        if (isAllowed == false && isAllowedInSpecialCases(className) == true) {
            return true;
        } else if (isAllowed == true && isBlockedInLockAndSleepState(packageName) == true) {
            return false;
        } else {
            return isAllowed;
        }
    }

    private void initChecker() {
        mNativeBlocklistChecker = new NativeBlocklistChecker();
        mNativeAllowlistChecker = new NativeAllowlistChecker();
        mCustomBlocklistChecker = new CustomBlocklistChecker();
        mCustomAllowlistChecker = new CustomAllowlistChecker();
    }

    /**
     * Both the exact class name and the emergency call list being in front are required, and the
     * package is not looked at.
     */
    private boolean isAllowedInSpecialCases(String className) {
        if ("com.android.phone.PrivilegedOutgoingCallBroadcaster".equals(className)
                && ActivityManagerUtils.getInstance().isEmergencyCallListInFront()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * All four conditions must hold for a block: lock screen mode is on, no play time remains, the
     * package is absent from the allowed list for lock and sleep state, and the package differs
     * from the in-call UI package. The array is turned into a list again on every call.
     */
    private boolean isBlockedInLockAndSleepState(String packageName) {
        return StateManager.getInstance().getIsLockScreenMode()
                && PlayTimeManager.getInstance().hasNoRemainingTime()
                && !Arrays.stream(ApplicationBox.ALLOWED_PACKAGES_IN_LOCK_AND_SLEEP_STATE)
                        .collect(Collectors.toList()).contains(packageName)
                && !ApplicationBox.getSecInCallUiPackageName().equals(packageName);
    }

    /**
     * A null toaster simply skips the toast, which lets the controller be built without one.
     */
    private void showToastIfNeeded(String pkg, String className) {
        if (mToaster != null) {
            mToaster.showToastIfNeeded(pkg, className);
        }
    }

    @Override
    public void addSharedAppList(Set<String> packageName) {
        mNativeAllowlistChecker.addSharedAppList(packageName);
    }

    /**
     * Each blocklist branch shows its toast and returns the checker's value directly. The other
     * branches show a toast only when their result is false. For example, with parental control
     * on, a package on neither blocklist returns true with no toast, and the allowlists are never
     * consulted.
     */
    @Override
    public boolean checkAllowedActivity(String packageName, String className) {
        boolean result = false;
        boolean isParentalControl = StateManager.getInstance().getIsParentalControl();

        // The custom blocklist is checked first, so a custom block wins over any native or custom
        // allow entry for the same package.
        if (mCustomBlocklistChecker.contains(packageName, className)) {
            KidsLog.d(TAG, "Is Custom Blocklist app : " + packageName);
            showToastIfNeeded(packageName, className);
            return mCustomBlocklistChecker.isAllowed();

        } else if (!isParentalControl
                && mCustomAllowlistChecker.contains(packageName, className)) {
            KidsLog.d(TAG, "Is Custom Allowlist app : " + packageName);
            // an allowed custom app is still blocked in lock and sleep state
            result = mCustomAllowlistChecker.isAllowed() && !isBlockedInLockAndSleepState(packageName);

        } else if (mNativeBlocklistChecker.contains(packageName, className)) {
            KidsLog.d(TAG, "Is Blocklist app : " + packageName);
            showToastIfNeeded(packageName, className);
            return mNativeBlocklistChecker.isAllowed();

        } else if (!isParentalControl) {
            result = checkNativeAllowlist(packageName, className);

        } else {
            // in parental control mode everything not blocklisted is allowed
            result = true;
        }

        if (!result) {
            showToastIfNeeded(packageName, className);
        }

        return result;
    }

    @Override
    public Set<String> getSharedAppList() {
        return mNativeAllowlistChecker.getSharedAppList();
    }

    @Override
    public boolean isPackageAllowedToShowBadge(String packageName) {
        // Only the native allowlist's own app list is consulted, so a package present only in the
        // shared app list gets no badge.
        return mNativeAllowlistChecker.getAppList().contains(packageName);
    }

    @Override
    public void removeSharedAppList(Set<String> packageName) {
        mNativeAllowlistChecker.removeSharedAppList(packageName);
    }

    @Override
    public void updateAppList(Set<String> appList) {
        mNativeAllowlistChecker.setAppList(appList);
    }


    /**
     * Native checkers are re-initialized on every call, each from a pair of native list types, and
     * the allowlist types differ from the blocklist types. Custom checkers are initialized only
     * when custom mode is applied and custom data is non-empty. Otherwise this call leaves them as
     * they were.
     */
    @Override
    public void updateData(@NonNull SandBoxData sandBoxData) {
        mNativeBlocklistChecker.init(sandBoxData.getNativeSandBoxListByType(1),
                sandBoxData.getNativeSandBoxListByType(4));
        mNativeAllowlistChecker.init(sandBoxData.getNativeSandBoxListByType(2),
                sandBoxData.getNativeSandBoxListByType(8));

        if (CustomUtils.isCustomApplied() && !sandBoxData.getCustomData().isEmpty()) {
            mCustomBlocklistChecker.init(sandBoxData.getCustomSandBoxListByType(1), new HashSet<>());
            // The custom allowlist takes a third set of a separate type, and the custom blocklist
            // gets an empty second set.
            mCustomAllowlistChecker.init(sandBoxData.getCustomSandBoxListByType(50),
                    new HashSet<>(), sandBoxData.getCustomSandBoxListByType(64));
        }
    }

    @Override
    public void updateSharedAppList(Set<String> appList) {
        mNativeAllowlistChecker.setSharedAppList(appList);
    }

}
