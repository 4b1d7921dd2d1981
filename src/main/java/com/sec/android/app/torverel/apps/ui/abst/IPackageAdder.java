/*
 * Single callback for an add action, flagged for stub apps.
 */
package com.sec.android.app.torverel.apps.ui.abst;

public interface IPackageAdder {
    void doAddAction(boolean isStubApp);
}
