/*
 * Computes one member list each time it is invoked. It takes the container and the lookup from the
 * loader's environment and builds a class context for that container. It then asks for type
 * aliases when withDefaults is set, or supertypes when it is not. When no context can be built it
 * returns the shared EmptyList, so the result is never null.
 */
package metadata.loader;

import collections.EmptyList;
import collections.ListUtils;

import components.Environment;

import declarations.ContainerDescriptor;

import functions.ZeroArgFunction;

import proto.BaseMediaAdapter;

import java.util.List;

public final class MembersLoader implements ZeroArgFunction {
    public final LimitViewModel loader;

    /**
     * True selects loadTypeAliases and false selects loadSupertypes, both with the same fqName
     * message.
     */
    public final boolean withDefaults;
    public final BaseMediaAdapter fqName;

    @Override
    public final Object invoke() {
        LimitViewModel loader = this.loader;
        Environment environment = loader.environment;

        // The environment's container must be a ContainerDescriptor, and its components must be a
        // ContactViewModel, or these casts throw.
        ContainerDescriptor classTable = (ContainerDescriptor)environment.container;

        MemberLookup finderParent = ((ContactViewModel)environment.components).lookup;
        // contextFor may give null; that case skips the lookup entirely.
        ClassContext loaderContext2 = loader.contextFor(classTable);

        List prim_records;
        if(loaderContext2 != null) {
            if(this.withDefaults) {
                prim_records = ListUtils.toList(finderParent.loadTypeAliases(loaderContext2, this.fqName));
            } else {
                prim_records = ListUtils.toList(finderParent.loadSupertypes(loaderContext2, this.fqName));
            }
        } else {
            prim_records = null;
        }

        return prim_records == null ? EmptyList.INSTANCE : prim_records;
    }

    public MembersLoader(LimitViewModel loaderContext, boolean withDefaults, BaseMediaAdapter fqName) {
        this.loader = loaderContext;
        this.withDefaults = withDefaults;
        this.fqName = fqName;
    }
}
