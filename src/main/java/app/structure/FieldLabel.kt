package app.structure

/** A field or method that takes an XML value, known by its name, its path and its key. */
class FieldLabel(val name: String, val path: String, val key: Any?, val contact: Contact) {

    /** The field or method behind a label. */
    class Contact(val isReadOnly: Boolean)

    override fun toString(): String = path
}
