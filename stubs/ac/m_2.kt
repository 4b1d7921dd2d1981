// Stand-in for the reflection library's lazy initializer lambda.
package ac

fun interface m_2 : () -> Any?
