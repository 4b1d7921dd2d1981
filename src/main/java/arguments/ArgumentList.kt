package arguments

/** The values collected for one array argument of an annotation. */
class ArgumentList {
    @JvmField
    val values: ArrayList<Any?> = ArrayList()
}
