// Stand-in for the XML serializer's class annotations (root name and strictness, default access) and its format, merged into the program under other names.
package de

/** Names a class's root element; strict reads reject unknown elements. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class n_2(val name: String = "", val strict: Boolean = true)

/** Serializes a class's fields or properties without annotations on each; [value] picks which. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class b(val value: Int = 0, val required: Boolean = true)

/** The format a serializer writes with: its indent and prolog. */
class c(val indent: Int = 3, val prolog: String? = null)
