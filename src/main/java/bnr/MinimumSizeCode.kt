package bnr

/** The REQ_SIZE that a backup or restore reports: the storage it needs, in bytes, when short of it. */
enum class MinimumSizeCode(val size: Int) {
    SUCCESS(0),
    MINIMUM_SIZE(10485760),
}
