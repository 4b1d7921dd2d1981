/*
 * Contract for the custom sandbox store: load and insert SandBoxInfo lists, and delete entries
 * given as a list of strings.
 */
package com.sec.android.app.torverel.sandbox.loader;

import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;

import java.util.List;

public interface ISandBoxCustomDBPresenter {
    void deleteCustomSandBoxDatas(List<String> list);

    void insertCustomSandBoxDatas(List<SandBoxInfo> list);

    List<SandBoxInfo> loadCustomSandBoxDatas();
}
