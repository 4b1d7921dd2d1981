/*
 * A SandBoxInfo whose isCustom reports true; the parent stores the name and type.
 */
package com.sec.garririo.domain.dto.sandbox;

public class CustomSandBoxInfo extends SandBoxInfo {
    public CustomSandBoxInfo(String name, int type) {
        super(name, type);
    }

    @Override
    public boolean isCustom() {
        return true;
    }
}
