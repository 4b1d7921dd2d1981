package constants

/** Values used where a record gives none. */
object Defaults {
    @JvmField
    val defaultName: String = "default"
}
