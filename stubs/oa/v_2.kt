// Stand-in for the reflection library's receiver parameter descriptor.
package oa

interface v_2 {
    val name: Any?
}
