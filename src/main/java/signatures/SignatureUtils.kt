package signatures

import binaryloader.CallbackBundle
import binaryloader.MemberSignature
import jvmmetadata.JvmProtoUtil

object SignatureUtils {
    /** The signature key of a member: its name followed by its descriptor. */
    @JvmStatic
    fun fromMemberInfo(info: JvmProtoUtil.MemberInfo): MemberSignature = MemberSignature(info.name + info.desc)

    /**
     * Reads the arguments of a runtime annotation into the bundle being filled: each annotation
     * method becomes one argument, by name.
     */
    @JvmStatic
    fun processAnnotation(bundle: CallbackBundle, annotation: Annotation, annotationClass: Class<*>) {
        val arguments = HashMap<Any?, Any?>()
        for (method in annotationClass.declaredMethods) {
            arguments[method.name] = method.invoke(annotation)
        }
        bundle.persist = arguments
    }
}
