package garririo.bnr

/**
 * Outcome of a backup or restore request, with the error code reported back to the backup app.
 */
enum class BackupResult(val value: Int) {
    SUCCESS(0),
    UNKNOWN_ERROR(1),
    STORAGE_FULL(2),
    INVALID_DATA(3),
    PERMISSION_FAIL(4),
    TIMEOUT(5),
    PARTIAL_SUCCESS_IN_RESTORE(6),
    PARTIAL_SUCCESS_IN_BACKUP(7),
    ALREADY_EXIST(8),
    PROVISION_FAIL(9),
    INVALID_URI(10)
}
