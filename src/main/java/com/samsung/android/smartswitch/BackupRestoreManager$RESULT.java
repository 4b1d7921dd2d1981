/*
 * The overall outcome of a backup or restore, sent in broadcasts as 0 for OK or 1 for FAIL.
 */
package com.samsung.android.smartswitch;

public enum BackupRestoreManager$RESULT {
    OK(0),
    FAIL(1);
    
    private int value = 0;

    private BackupRestoreManager$RESULT(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
