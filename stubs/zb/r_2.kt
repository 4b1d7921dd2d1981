// Stand-in for the reflection library's deserialized type alias descriptor: its expanded type.
package zb

interface r_2 {
    fun K0(): Any?
}
