/*
 * Required-size values for result broadcasts: 0 on success, or 10485760 bytes (10 × 1024 × 1024,
 * 10 MiB) when storage is short.
 */
package com.samsung.android.smartswitch;

public enum BackupRestoreManager$REQ_SIZE {
    SUCCESS(0),
    MINIMUM_SIZE(10485760);
    
    private int value = 0;

    private BackupRestoreManager$REQ_SIZE(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
