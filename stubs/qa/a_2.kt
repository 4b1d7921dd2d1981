// Stand-in for the reflection library's source element of a Java annotation.
package qa

class a_2(@JvmField val annotation: Annotation)
