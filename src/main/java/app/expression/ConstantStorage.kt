package app.expression

/** The constants read from one binary class: annotation parameter defaults and property values. */
class ConstantStorage(
    @JvmField val defaultConstants: Map<MemberKey, Any?>,
    @JvmField val propertyConstants: Map<MemberKey, Any?>
)
