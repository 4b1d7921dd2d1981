// Stand-in for the Kotlin compiler's when-mapping of the annotated callable kinds: kind 2 (property) is
// branch 1, 3 (getter) branch 2, 4 (setter) branch 3; any other kind has no branch (-1).
package enums

object EnumOrdinals {
    @JvmStatic
    fun ordinalOf(kind: Int): Int = if (kind in 2..4) kind - 1 else -1
}
