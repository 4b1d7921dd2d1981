/*
 * Deferred call that, on each invoke, fetches the lookup from the owner's environment and asks it
 * for functions. The scope, message, start, end and parameter it passes are all captured at
 * construction and passed on unchanged, so every invoke makes the same request. The lookup's list
 * is returned through ListUtils.toList.
 */
package metadata.loader;

import collections.ListUtils;

import components.Environment;

import functions.ZeroArgFunction;

import messages.ProtoMessage;

import proto.ValueParameterMessage;

import java.util.List;

public final class ValueLoader implements ZeroArgFunction {
    public final LimitViewModel owner;
    public final ClassContext scope;
    public final ProtoMessage name;
    public final int start;
    public final int end;
    public final ValueParameterMessage flags;

    @Override
    public final Object invoke() {
        LimitViewModel owner = this.owner;
        Environment injection = owner.environment;

        // The environment's components must be a ContactViewModel, or this cast throws.
        MemberLookup classFinder = ((ContactViewModel)injection.components).lookup;

        List memberLoader = classFinder.loadFunctions(scope, name, start, end, flags);

        return ListUtils.toList(memberLoader);
    }

    public ValueLoader(LimitViewModel owner, ClassContext scope, ProtoMessage name, int start, int end, ValueParameterMessage flags) {
        this.owner = owner;
        this.scope = scope;
        this.name = name;
        this.start = start;
        this.end = end;
        this.flags = flags;
    }
}
