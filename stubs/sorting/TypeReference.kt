// Stand-in for the reflection library's type (KotlinType), merged into the program under another name.
package sorting

abstract class TypeReference
