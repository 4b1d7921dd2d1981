/*
 * Contract for the native sandbox store, which is split into a package set and a component set,
 * each with its own load, insert and argument-free delete.
 */
package com.sec.android.app.torverel.sandbox.loader;

import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;

import java.util.List;

public interface ISandBoxNativeDBPresenter {
    void deleteSandBoxComponents();

    void deleteSandBoxPackages();

    void insertSandBoxComponents(List<SandBoxInfo> list);

    void insertSandBoxPackages(List<SandBoxInfo> list);

    List<SandBoxInfo> loadSandBoxComponents();

    List<SandBoxInfo> loadSandBoxPackages();
}
