/*
 * Adds to MemberLookup two loaders that each take a class context, a member proto and a KotlinType
 * and return an untyped Object.
 */
package metadata.loader;

import proto.BaseMediaAdapter;

import sorting.KotlinType;

public interface SuspendingLookup extends MemberLookup {
    Object loadSuspend(ClassContext classContext, BaseMediaAdapter memberProto, KotlinType kotlinType);

    Object loadSuspendConstant(ClassContext classContext, BaseMediaAdapter memberProto, KotlinType kotlinType);
}
