package install

/**
 * Where the About screen's update check stands. The bindings pick their messages by ordinal, so
 * the order of the constants is fixed.
 */
enum class UpdateState {
    DEFAULT,
    CHECKING,
    LATEST_VERSION,
    NEED_UPDATE,
    MOVE_TO_GS,
    NETWORK_DISCONNECTED,
    NETWORK_FAILED;

    /** The check could not be made or the update could not start: it can be tried again. */
    fun isFailed(): Boolean = this == NETWORK_DISCONNECTED || this == NETWORK_FAILED
}
