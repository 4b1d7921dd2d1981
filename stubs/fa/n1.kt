// Stand-in for the reflection library's property: its getter.
package fa

interface n1 {
    val getter: Any?
}
