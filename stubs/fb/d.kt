// Stand-in for the reflection library's protobuf Annotation.Argument.Value message: a constant of an
// annotation argument or a const property.
package fb

class d(@JvmField val value: Any?)
