/*
 * Callbacks the installed-package sync task uses to delete custom entries by name and to insert
 * newly found ones.
 */
package com.sec.android.app.torverel.sandbox.loader;

import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;

import java.util.List;

public interface ISandBoxCustomDBController {
    void deleteCustomSandBox(List<String> appsNeedToDelete);
    void insertCustomSandBox(List<SandBoxInfo> appsNeedToInsert);
}
