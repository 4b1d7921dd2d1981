package lookup

import delegates.DelegateHolder
import jvmmetadata.JvmMetadataVersion
import naming.ClassId
import protobuf.ExtendableMessage
import reflection.ReflectedClass

object LookupUtils {
    @JvmStatic
    fun extensionOrNull(message: ExtendableMessage, extension: Any?): Any? =
        if (message.hasExtension(extension)) message.getExtension(extension) else null

    /** The runtime class of [classId], loaded by name, or null when there is none. */
    @JvmStatic
    fun findKotlinClass(finder: DelegateHolder, classId: ClassId, version: JvmMetadataVersion): ReflectedClass? {
        val name = classId.asFqName().let { fq ->
            val pkg = classId.packageFqName
            if (pkg.isEmpty()) fq.replace('.', '$') else pkg + "." + classId.relativeClassName.replace('.', '$')
        }
        val klass = try {
            Class.forName(name, false, LookupUtils::class.java.classLoader)
        } catch (e: ClassNotFoundException) {
            return null
        }
        return ReflectedClass(klass, ReflectedClass.Header(version))
    }
}
