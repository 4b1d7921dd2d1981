package app.structure

/** A constructor parameter that an XML value can be injected into. */
interface Parameter {
    val name: String?
    val path: String?
    val key: Any?
}
