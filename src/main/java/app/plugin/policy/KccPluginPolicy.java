/*
 * A plugin policy whose answers depend on who launched it. The constructor copies the caller and a
 * data version from the launch Bundle into the shared preferences. The checks below then compare
 * that caller with com.sec.knox.kccagent, the package class from cache, and the stored apply
 * result. needsDownload, canUpdate, isCustomUpdated and isUsingCustom all return false unless the
 * stored caller is that package.
 */
package app.plugin.policy;

import android.os.Bundle;

import app.bitmap.HomeScreenUtils;
import app.handler.MultiTypeHandler;
import app.kidsmode.util.KidsModeUtils;
import app.usage3.UsageHandler;

public final class KccPluginPolicy extends PluginBase {
    public final boolean ready = true;
    public final boolean active = true;

    public KccPluginPolicy(Bundle bundle) {
        super(new UsageHandler(4));
        if (bundle != null) {
            UsageHandler usageHandler = prefs;
            String string = bundle.getString("caller");
            // The caller is recorded only when it is non-empty, and the data version is read only
            // in that case, so a Bundle without a caller changes nothing.
            if (string != null && string.length() != 0) {
                usageHandler.setCaller(string);
                String string2 = bundle.getString("kids_data_version");
                if (string2 != null) {
                    KidsModeUtils.logInfo("e", "setData kids_data_version : ".concat(string2));
                    // A version of "0" is logged but not stored, so any earlier zip_version stays
                    // in place.
                    if (!"0".equals(string2)) {
                        ((MultiTypeHandler) usageHandler.first).putStringPreference("zip_version", string2);
                    }
                }
            }
        }
        KidsModeUtils.logInfo("e", ((Object) prefs.getPluginPath()) + " applied : " + ((Object) prefs.getApplySuccess()) + ". caller : " + ((Object) prefs.getCaller()));
    }

    @Override
    public int getVersion() {
        return 2;
    }

    @Override
    public String getVersionName() {
        String stringPreference = ((MultiTypeHandler) prefs.first).getStringPreference("zip_version");
        return stringPreference == null ? "" : stringPreference;
    }

    @Override
    public boolean isInstalled() {
        return false;
    }

    @Override
    public boolean isSupported() {
        return cache.classifyPackage() == 2 || "com.sec.knox.kccagent".equals(prefs.getCaller());
    }

    @Override
    public boolean saveSignature() {
        // Both this method and isDisabled return final fields fixed at true, so their results
        // never change.
        return active;
    }

    @Override
    public boolean isDisabled() {
        return ready;
    }

    @Override
    public boolean needsDownload() {
        boolean z = false;
        if (!isCustomActive() && "com.sec.knox.kccagent".equals(prefs.getCaller())) {
            String caller = prefs.getCaller();
            ((MultiTypeHandler) prefs.first).putStringPreference("plugin_path", caller);
            // After plugin_path is set to the caller, a download is wanted only if custom is now
            // active or the package class is not 0, and no apply result is stored. For example,
            // class 1 with an empty apply result gives true, while an apply result of "true" gives
            // false.
            if (isCustomActive() || cache.classifyPackage() != 0) {
                if (prefs.getApplySuccess().length() == 0) {
                    z = true;
                }
            }
        }
        return z;
    }

    @Override
    public boolean canUpdate() {
        // With the KCC caller, an update is allowed from a clean state (no custom, package class
        // 0) or after a stored apply result of "false".
        return "com.sec.knox.kccagent".equals(prefs.getCaller()) && ((!isCustomActive() && cache.classifyPackage() == 0) || "false".equals(prefs.getApplySuccess()));
    }

    @Override
    public boolean isCustomUpdated() {
        boolean z = false;
        if (isCustomActive() && "com.sec.knox.kccagent".equals(prefs.getCaller()) && HomeScreenUtils.isTorveRelMode(context)) {
            z = true;
        }
        return z;
    }

    @Override
    public boolean isUsingCustom() {
        boolean z = false;
        if (isCustomActive() && "com.sec.knox.kccagent".equals(prefs.getCaller()) && !HomeScreenUtils.isTorveRelMode(context)) {
            z = true;
        }
        return z;
    }
}
