// Stand-in for the reflection library's simple type: a type that is not flexible.
package sorting

abstract class d0_2 : b1_2()
