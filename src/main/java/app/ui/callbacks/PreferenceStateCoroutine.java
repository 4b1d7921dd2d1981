/*
 * Applies a Boolean state from SettingsFragment's flows to its preference screen, with kind
 * choosing the target. Kind 0 shows or hides the dot on the about entry, kind 1 hides or restores
 * the change-PIN entry, and any other kind sets the app-icon switch and the launcher components.
 * invoke runs the whole body at once through create and invokeSuspend and always returns Unit,
 * since nothing here suspends. Kinds 1 and 2 also record the state as a status value through
 * AnalyticsHelper.
 */
package app.ui.callbacks;

import android.content.Context;

import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

import analytics.AnalyticsHelper;
import app.kidsmode.util.KidsModeUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class PreferenceStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int kind;
    public final SettingsFragment owner;

    /**
     * Holds the value this run applies, copied in by create from the incoming Boolean.
     */
    public boolean enabled;

    public PreferenceStateCoroutine(SettingsFragment settingsFragment, Continuation continuation, int i) {
        super(2, continuation);
        kind = i;
        owner = settingsFragment;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        switch (kind) {
            case 0:
                // Kinds 0 and 1 are kept as they are; any other kind becomes 2, which behaves the
                // same in invokeSuspend.
                PreferenceStateCoroutine preferenceStateCoroutine = new PreferenceStateCoroutine(owner, continuation, 0);
                preferenceStateCoroutine.enabled = ((Boolean)obj).booleanValue();
                return preferenceStateCoroutine;
            case 1:
                PreferenceStateCoroutine pinCoroutine = new PreferenceStateCoroutine(owner, continuation, 1);
                pinCoroutine.enabled = ((Boolean)obj).booleanValue();
                return pinCoroutine;
            default:
                PreferenceStateCoroutine iconCoroutine = new PreferenceStateCoroutine(owner, continuation, 2);
                iconCoroutine.enabled = ((Boolean)obj).booleanValue();
                return iconCoroutine;
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        int i = kind;
        // The first argument must be a Boolean; a null or another type fails on this cast before
        // any work is done.
        boolean booleanValue = ((Boolean)obj).booleanValue();
        Continuation continuation = (Continuation) obj2;
        switch (i) {
            case 0:
                PreferenceStateCoroutine preferenceStateCoroutine = (PreferenceStateCoroutine) create(Boolean.valueOf(booleanValue), continuation);
                Unit unit = Unit.INSTANCE;
                preferenceStateCoroutine.invokeSuspend(unit);
                return unit;
            case 1:
                PreferenceStateCoroutine pinCoroutine = (PreferenceStateCoroutine) create(Boolean.valueOf(booleanValue), continuation);
                Unit pinUnit = Unit.INSTANCE;
                pinCoroutine.invokeSuspend(pinUnit);
                return pinUnit;
            default:
                PreferenceStateCoroutine preferenceStateCoroutine2 = (PreferenceStateCoroutine) create(Boolean.valueOf(booleanValue), continuation);
                Unit unit2 = Unit.INSTANCE;
                preferenceStateCoroutine2.invokeSuspend(unit2);
                return unit2;
        }
    }

    @Override
    public Object invokeSuspend(Object obj) {
        int i = kind;
        Unit unit = Unit.INSTANCE;
        SettingsFragment settingsFragment = owner;
        boolean z = enabled;
        switch (i) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                com.bumptech.glide.c.U(obj);
                Preference preference = settingsFragment.getAboutPref();
                // Without an about entry, the state is dropped silently.
                if (preference != null) {
                    com.samsung.android.compat.Sesl.setDotVisibility(preference, z);
                    return unit;
                }
                return unit;
            case 1:
                CoroutineSingletons pinSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                com.bumptech.glide.c.U(obj);
                // A true state removes the change-PIN entry. A false state adds it back to the
                // screen, but only if the fragment still holds it.
                if (z) {
                    settingsFragment.removePreference2(settingsFragment.getChangePinPref());
                } else {
                    Preference changePin = settingsFragment.getChangePinPref();
                    if (changePin != null) {
                        settingsFragment.getPreferenceScreen().addPreference(changePin);
                    }
                }
                // Status 9101 is stored as 1 for true and 2 for false, whereas status 9001 below
                // uses 1 and 0.
                AnalyticsHelper.putStatusPref(settingsFragment.getContext(), "status9101", z ? 1 : 2);
                return unit;
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                com.bumptech.glide.c.U(obj);
                TwoStatePreference twoStatePref = settingsFragment.getAppIconPref();
                if (twoStatePref != null) {
                    twoStatePref.setChecked(z);
                }
                Context context = settingsFragment.getContext();
                if (context != null) {
                    // Launcher components are toggled only while the fragment has a context, but
                    // the switch itself is updated regardless.
                    KidsModeUtils.toggleLauncherComponents(context, z);
                }
                AnalyticsHelper.putStatusPref(settingsFragment.getContext(), "status9001", enabled ? 1 : 0);
                return unit;
        }
    }
}
