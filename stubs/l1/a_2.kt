// Stand-in for a mapper of resource entry names to the names they are looked up under.
package l1

fun interface a_2 {
    fun z(name: String): String
}
