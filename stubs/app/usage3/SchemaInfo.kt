// Stand-in for the XML serializer's schema of a class (simple-xml's Schema): its callbacks, constructors,
// section and version label, taken from its scanner.
package app.usage3

import xmlcore.ClassScanner

class SchemaInfo(scanner: ClassScanner, context: Any?) {
    @JvmField
    val caller: Any? = scanner.getCaller(context)

    @JvmField
    val creatorSet: Any? = CreatorSet(scanner.getType())

    @JvmField
    val section: Any? = scanner.getSection()

    @JvmField
    val versionLabel: Any? = scanner.getVersion()
}
