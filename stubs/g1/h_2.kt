// Stand-in for Gson's ObjectConstructor.
package g1

interface h_2 {
    fun w(): Any?
}
