/*
 * Numeric error codes that the backup and restore code puts into its result broadcasts; getValue
 * returns the integer sent for each case.
 */
package com.samsung.android.smartswitch;

public enum BackupRestoreManager$ERR_CODE {
    SUCCESS(0),
    UNKNOWN_ERROR(1),
    STORAGE_FULL(2),
    INVALID_DATA(3),
    PERMISSION_FAIL(4),
    LOCKED(5);
    
    private int value = 0;

    private BackupRestoreManager$ERR_CODE(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
