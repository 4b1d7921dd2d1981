/*
 * Sandbox source backed by the native store. load merges packages and components into one list for
 * setSandBox, insert splits entries between the two stores by type bits, and deleteAll clears
 * both. Every call goes through the ISandBoxNativeDBPresenter passed to the constructor, which
 * must not be null.
 */
package com.sec.android.app.torverel.sandbox.loader;

import java.util.Objects;

import androidx.annotation.NonNull;

import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class NativeDBSourceController extends SandBoxSourceController {
    private final ISandBoxNativeDBPresenter mSandBoxNativeDBPresenter;

    NativeDBSourceController(@NonNull ISandBoxNativeDBPresenter presenter) {
        Objects.requireNonNull(presenter, "presenter cannot be null");
        this.mSandBoxNativeDBPresenter = presenter;
    }

    @Override
    protected void load() {
        // Packages are added ahead of components, so the merged list keeps that order.
        List<SandBoxInfo> list = new ArrayList<>();
        list.addAll(this.mSandBoxNativeDBPresenter.loadSandBoxPackages());
        list.addAll(this.mSandBoxNativeDBPresenter.loadSandBoxComponents());
        setSandBox(list);
    }

    @Override
    public void deleteAll() {
        this.mSandBoxNativeDBPresenter.deleteSandBoxPackages();
        this.mSandBoxNativeDBPresenter.deleteSandBoxComponents();
    }

    @Override
    public void insert(List<SandBoxInfo> list) {
        // Null or empty input is ignored, and then no presenter call is made. One entry can land
        // in both lists: type 5 gives 5&3=1 and 5&0xc=4, both above zero. Type 0 matches neither
        // filter and is dropped.
        if (list != null && !list.isEmpty()) {
            // Type bits 0x3 go to the package table, bits 0xc to the component table
            this.mSandBoxNativeDBPresenter.insertSandBoxPackages(list.stream().filter(info -> (info.getType() & 3) > 0).collect(Collectors.toList()));
            this.mSandBoxNativeDBPresenter.insertSandBoxComponents(list.stream().filter(info -> (info.getType() & 0xc) > 0).collect(Collectors.toList()));
        }
    }
}
