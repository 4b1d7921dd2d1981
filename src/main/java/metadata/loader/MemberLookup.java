/*
 * Contract through which the metadata loaders turn proto messages into member lists. Most methods
 * take the ClassContext of the owning class. loadEnumEntries and loadPackageMembers take a proto
 * with a NameResolver, and loadNested takes a NestedContainer. ValueLoader calls loadFunctions,
 * and MembersLoader calls loadTypeAliases or loadSupertypes. The lists are raw, so element types
 * go unchecked.
 */
package metadata.loader;

import flags.NameResolver;

import messages.ProtoMessage;

import proto.BaseMediaAdapter;
import proto.ClassMessage;
import proto.LimitViewModel;
import proto.PackageMessage;
import proto.ValueParameterMessage;

import java.util.ArrayList;
import java.util.List;

public interface MemberLookup {
    List loadFunctions(ClassContext container, ProtoMessage params, int checks, int destructuringTypes, ValueParameterMessage parameter);
    List loadConstructors(ClassContext container, LimitViewModel proto);
    ArrayList loadNested(NestedContainer proto);
    List loadProperties(ClassContext container, ProtoMessage params, int nameResolver);
    List loadDelegates(ClassContext container, ProtoMessage params, int nameResolver);
    List loadTypeAliases(ClassContext container, BaseMediaAdapter nameResolver);
    ArrayList loadEnumEntries(ClassMessage classProto, NameResolver nameResolver);
    List loadSupertypes(ClassContext container, BaseMediaAdapter params);
    ArrayList loadPackageMembers(PackageMessage packageProto, NameResolver nameResolver);
}
