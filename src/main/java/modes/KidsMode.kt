package modes

/** The mode the device runs in; current is the one in force now. */
enum class KidsMode {
    NORMAL,
    KIDS;

    companion object {
        @JvmStatic
        var current: KidsMode = NORMAL
    }
}
