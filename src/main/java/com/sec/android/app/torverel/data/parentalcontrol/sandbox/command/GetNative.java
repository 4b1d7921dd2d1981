/*
 * Read command that keeps GetAll's setup but returns only the result of the inherited
 * getNativeSandBox.
 */
package com.sec.android.app.torverel.data.parentalcontrol.sandbox.command;

import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;

import java.util.List;

public class GetNative extends GetAll {
    @Override
    public List<SandBoxInfo> invoke() {
        return getNativeSandBox();
    }
}
