/*
 * A plugin policy that gives fixed answers: version 0, and false from every boolean check. Its
 * only side effect is in needsDownload, which can write to the shared plugin_path preference.
 */
package app.plugin.policy;

import app.handler.MultiTypeHandler;
import app.usage3.UsageHandler;

public final class DefaultPluginPolicy extends PluginBase {
    public final String pluginPath = "";

    public DefaultPluginPolicy() {
        super(new UsageHandler(4));
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public String getVersionName() {
        return pluginPath;
    }

    @Override
    public boolean isInstalled() {
        return false;
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean saveSignature() {
        return false;
    }

    @Override
    public boolean isDisabled() {
        return false;
    }

    @Override
    public boolean needsDownload() {
        // When the stored plugin path is empty, the literal text "null" is saved as plugin_path.
        // The result is false either way.
        if (prefs.getPluginPath().length() == 0) {
            ((MultiTypeHandler) prefs.first).putStringPreference("plugin_path", "null");
        }
        return false;
    }

    @Override
    public boolean isCustomUpdated() {
        return false;
    }

    @Override
    public boolean isUsingCustom() {
        return false;
    }
}
