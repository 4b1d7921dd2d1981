/*
 * Builds, on demand, either a warning list or an origin value for an ImportMediaFragment: kind 0
 * gives the warning, and any other kind reads the owner's descriptor origin.
 */
package app.builtins;

import app.text.KidsUtils;

import functions.ZeroArgFunction;

import java.util.List;

import warnings.MemberWarningList;
import warnings.MemberWarnings;
import warnings.NoWarnings;

/**
 * Lazy value factory for an {@link ImportMediaFragment}; {@code kind} selects what is created.
 */
public final class MemberWarningProvider implements ZeroArgFunction {
    public final int kind;
    public final ImportMediaFragment owner;

    public MemberWarningProvider(ImportMediaFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        ImportMediaFragment owner = this.owner;
        switch (i) {
            case 0:
                // Creates one warning tied to the owner's descriptor origin, carrying the fixed
                // message, an empty string and the severity WARNING.
                List warnings = KidsUtils.singletonListOf(MemberWarnings.create
                        (owner.descriptor.origin,
                                "This member is not fully supported by Kotlin compiler, " +
                                        "so it may be absent or have different signature in next major version"
                                , "", "WARNING"));
                return warnings.isEmpty() ? NoWarnings.EMPTY :
                        new MemberWarningList(warnings, 0);
            default:
                // Any kind other than 0 returns whatever the origin currently holds.
                return owner.descriptor.origin.get();
        }
    }
}
