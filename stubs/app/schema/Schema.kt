// Stand-in for the XML serializer's object factory, schema section and commit callback, merged into the program under other names.
package app.schema

/** Makes the object that a node is read into, and keeps it. */
interface InstanceFactory {
    fun newInstance(): Any?

    fun setInstance(value: Any?): Any?
}

/** The attributes, elements and text of one class in the schema. */
interface Section {
    val text: Any?
}

/** Told that an object has been read in full. */
fun interface ObjectCallback {
    fun commit(instance: Any?)
}
