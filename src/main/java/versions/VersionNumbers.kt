package versions

/** A version as its numbers, major first. */
class VersionNumbers(vararg val numbers: Int) {
    override fun toString(): String = numbers.joinToString(".")
}
