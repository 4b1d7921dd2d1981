/*
 * Holds shared constants for the sandbox XML: the version tag, -1 for an invalid version, a none
 * type and four list-type names.
 */
package com.sec.android.app.torverel.sandbox.utils;

public class SandBoxXmlTag {
    public static final String SANDBOX_VERSION = "version";
    public static final int INVALID_VERSION = -1;
    public static final String TYPE_NONE = "none";

    public interface SANDBOX_TYPE {
        String COMPONENT_BLOCKED = "components_blocked";
        String PACKAGE_BLOCKED = "packages_blocked";
        String COMPONENT_ALLOWED = "components_allowed";
        String PACKAGE_ALLOWED = "packages_allowed";
    }
}
