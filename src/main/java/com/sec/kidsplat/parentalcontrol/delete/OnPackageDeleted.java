/*
 * Callback that receives a package name and a delete result code.
 */
package com.sec.kidsplat.parentalcontrol.delete;

public interface OnPackageDeleted {
    public abstract void packageDeleted(String packageName, int returnCode);
}
