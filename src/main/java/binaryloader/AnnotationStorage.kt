package binaryloader

/** The annotations read from one binary class, by member. */
class AnnotationStorage(
    @JvmField val memberAnnotations: Map<MemberSignature, List<Any?>>,
)
