/*
 * Builds screen-reader text and accessibility delegates for views. The make*TalkBack methods join
 * a state label, the visible text and a role label with ", ", using localized strings, and
 * setCompoundButtonTalkBack stores one of these as a content description. The setters install an
 * AccessibilityDelegateCompat that changes the node info after the default setup: clearing
 * checkable, adding a click hint or setting a role description. Each setter replaces any delegate
 * the view already had, so calling two of them on one view keeps only the last.
 */
package com.sec.android.app.torverel.common.utils;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.sec.android.app.torverel.R;
import com.sec.garririo.device.concrete.AndroidDevice;

public class TalkbackUtils {
    public static void deleteClickInstruction(View view) {
        //to remove double tap instruction of Talkback
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Runs after the superclass fills the node, so it overrides any checkable flag the
                // view reported.
                info.setCheckable(false);
            }
        });
    }

    /**
     * Example with isChecked true and text "Wi-Fi": the checked label, then ", Wi-Fi, ", then the
     * checkbox role label, in that order.
     */
    public static String makeCheckBoxTalkBack(boolean isChecked, String text) {
        Context context = AndroidDevice.getInstance().getContext();
        return (isChecked ? context.getString(R.string.talkback_checked) : context.getString(R.string.talkback_not_checked)) +
                ", " +
                text +
                ", " +
                context.getString(R.string.talkback_checkbox);
    }

    /**
     * Resolves the resource id through the device context and delegates to the String overload.
     */
    public static String makeMenuItemTalkBack(int resourceId) {
        return makeMenuItemTalkBack(AndroidDevice.getInstance().getContext().getString(resourceId));
    }

    public static String makeMenuItemTalkBack(String text) {
        return text +
                ", " +
                AndroidDevice.getInstance().getContext().getString(R.string.talkback_button);
    }

    public static String makeRadioButtonTalkBack(boolean isSelected, String text) {
        Context context = AndroidDevice.getInstance().getContext();
        return (isSelected ? context.getString(R.string.talkback_selected) : context.getString(R.string.talkback_not_selected)) +
                ", " +
                text +
                ", " +
                context.getString(R.string.talkback_radio_button);
    }

    /**
     * Same as the radio-button form but with no trailing role label.
     */
    public static String makeSelectTalkBack(boolean isSelected, String text) {
        Context context = AndroidDevice.getInstance().getContext();
        return (isSelected ? context.getString(R.string.talkback_selected) : context.getString(R.string.talkback_not_selected)) +
                ", " +
                text;
    }

    public static String makeSwitchTalkBack(boolean isChecked, String text) {
        Context context = AndroidDevice.getInstance().getContext();
        return (isChecked ? context.getString(R.string.talkback_on) : context.getString(R.string.talkback_off)) +
                ", " +
                text +
                ", " +
                context.getString(R.string.talkback_switch);
    }

    public static void setButtonElementType(View view) {
        setElementType(view, R.string.talkback_button);
    }

    public static void setClickInstruction(View view, String hint) {
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Adding ACTION_CLICK with a label lets the screen reader announce hint as the
                // click instruction; the view's own click handling is unchanged.
                info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, hint));
            }
        });
    }

    public static void setCompoundButtonTalkBack(CompoundButton compoundButton) {
        // Goes through makeSelectTalkBack, so a checked compound button is announced with the
        // selected label, not the checked one.
        compoundButton.setContentDescription(makeSelectTalkBack(compoundButton.isChecked(), compoundButton.getText().toString()));
    }

    private static void setElementType(View view, int elementTypeRes) {
        String roleDescription = AndroidDevice.getInstance().getContext().getString(elementTypeRes);
        // The role string is resolved once here and stored in the delegate, so a later locale
        // change is not picked up until this is called again.
        ViewCompat.setAccessibilityDelegate(view, new RoleDescriptionAccessibilityDelegate(roleDescription));
    }

    public static void setHeaderElementType(View view) {
        setElementType(view, R.string.talkback_header);
    }

    /**
     * Sets only the role description on each node initialization; every other field keeps the
     * superclass defaults.
     */
    private static class RoleDescriptionAccessibilityDelegate extends AccessibilityDelegateCompat {
        private final String mRoleDescription;

        RoleDescriptionAccessibilityDelegate(String roleDescription) {
            mRoleDescription = roleDescription;
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(view, info);
            info.setRoleDescription(mRoleDescription);
        }
    }
}
