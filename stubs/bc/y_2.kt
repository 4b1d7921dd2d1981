// Stand-in for the reflection library's KotlinType.
package bc

interface y_2
