// Stand-in for simple-xml's Type as the merged serializer code reads it: the declared type.
package appcore

interface TypedValueSource {
    val type: Class<*>
}
