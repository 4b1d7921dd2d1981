// Stand-in for the reflection library's deserialization components: the loader of annotations and members.
package metadata.loader;

public class ContactViewModel {
    public MemberLookup lookup;
}
