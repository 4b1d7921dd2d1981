package diagmon

/** The log tag of the diagnostics reporting. */
object DiagMonTags {
    const val TAG = "DIAGMON"
}
