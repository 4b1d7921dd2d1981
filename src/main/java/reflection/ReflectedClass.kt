package reflection

import jvmmetadata.JvmMetadataVersion

/** A class loaded in the runtime with the header of its Kotlin metadata. */
class ReflectedClass(@JvmField val klass: Class<*>, @JvmField val header: Header) {
    class Header(@JvmField val metadataVersion: JvmMetadataVersion)
}
