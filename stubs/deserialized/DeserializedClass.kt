// Stand-in for the reflection library's class read from metadata, merged into the program under another name.
package deserialized

import descriptors.ClassDescriptor

/** A class read from metadata: its proto and the context it was read in. */
class DeserializedClass(val classProto: ClassProto, val context: Context) : ClassDescriptor {
    /** An enum entry of the proto, [name] being an index in the name table. */
    class EnumEntry(val name: Int)

    class ClassProto(val enumEntryList: List<EnumEntry> = emptyList())

    class Context(val nameResolver: Any?, val components: Any?)
}
