/*
 * Adapts one of several function objects to java.util.function.Predicate, with kind choosing how
 * target is cast and called. Each case casts target to the type its kind expects and unboxes the
 * Boolean result. A target of another type throws ClassCastException, and a null result throws
 * NullPointerException on unboxing. Kind 0 delegates to CustomHomeAppList.testPredicate, and any
 * kind below 0 or above 14 falls into the MediaCheckFilter branch.
 */
package filter;

import app.dao.ActionHandler;
import app.dashboard.PermissionCheck;
import app.torverel.media.ImportableAppFilter;
import app.torverel.media.MediaCheckFilter;

import apps.AppKey;

import com.sec.android.app.torverel.melronia.data.CustomHomeAppList;

import kotlin.jvm.functions.Function1;

import java.util.function.Predicate;

public final class SwitchPredicate implements Predicate {
    public final int kind;
    public final Function1 target;
    public SwitchPredicate(int kind, Function1 fn) {
        this.kind = kind;
        this.target = fn;
    }

    @Override
    public final boolean test(Object app) {
        int k = this.kind;
        switch (k) {
            case 0: return CustomHomeAppList.testPredicate((androidx.core.animation.a_2) target, app);
            case 1: return (Boolean) ((MediaCheckFilter) target).invoke(app);
            case 2: return (Boolean) ((ActionHandler) target).invoke(app);
            case 3: return (Boolean) ((androidx.core.animation.a_2) target).invoke(app);
            case 4: return (Boolean) ((androidx.core.animation.a_2) target).invoke(app);
            case 5: return (Boolean) ((AppKey) target).invoke(app);
            case 6: return (Boolean) ((MediaCheckFilter) target).invoke(app);
            // Kinds 7 and 8 also cast the tested object to String: test("x") passes "x" to
            // PermissionCheck.invoke, while a non-String argument throws ClassCastException.
            case 7: return (Boolean) ((PermissionCheck) target).invoke((String) app);
            case 8: return (Boolean) ((PermissionCheck) target).invoke((String) app);
            case 9: return (Boolean) ((androidx.core.animation.a_2) target).invoke(app);
            case 10: return (Boolean) ((ImportableAppFilter) target).invoke(app);
            case 11: return (Boolean) ((ActionHandler) target).invoke(app);
            case 12: return (Boolean) ((AppKey) target).invoke(app);
            case 13: return (Boolean) ((AppKey) target).invoke(app);
            case 14: return (Boolean) ((MediaCheckFilter) target).invoke(app);
            default: return (Boolean) ((MediaCheckFilter) target).invoke(app);
        }
    }
}
