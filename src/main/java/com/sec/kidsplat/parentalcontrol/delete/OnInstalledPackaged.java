/*
 * Callback that receives a package name and an install result code.
 */
package com.sec.kidsplat.parentalcontrol.delete;

public interface OnInstalledPackaged {
    public abstract void packageInstalled(String packageName, int returnCode);
}
