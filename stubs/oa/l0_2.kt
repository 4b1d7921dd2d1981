// Stand-in for the reflection library's named declaration in a member scope.
package oa

interface l0_2 {
    val name: kb.f_2
}
