package activitymonitor;

import app.handler.MultiTypeHandler;
import app.sandbox.LauncherAppsLoader;
import app.sandbox.SandboxCallbacks;
import app.sandbox.SandboxXmlLoader;
import app.usage3.ContactSyncRepository;
import sync.AppSyncTarget;

import coroutines.AppDispatchers;

import java.util.Collections;
import java.util.List;

import tree.DepthItem;

import app.di.AppDependencies;

/**
 * Links the two sandbox loaders with the callbacks. listener stays null until something assigns
 * it.
 */
public final class SessionController {
    public final SandboxXmlLoader sourceA;
    public final LauncherAppsLoader sourceB;
    public final AppDispatchers scope;
    public final SandboxCallbacks callbacks;
    public final ContactSyncRepository buffer;
    /** Where the installed-apps sync of custom mode reads the sandbox entries and stores what it finds. */
    public final AppSyncTarget repository;
    public SandboxManager listener;

    public SessionController(SandboxXmlLoader sandboxXmlLoader, LauncherAppsLoader launcherAppsLoader, SandboxCallbacks sandboxCallbacks) {
        AppDependencies appDependencies = AppDependencies.INSTANCE;
        AppDispatchers appDispatchers = new AppDispatchers(AppDependencies.dispatchers());
        this.sourceA = sandboxXmlLoader;
        this.sourceB = launcherAppsLoader;
        this.callbacks = sandboxCallbacks;
        this.repository = new AppSyncTarget(sandboxCallbacks, null);
        this.scope = appDispatchers;
        this.buffer = new ContactSyncRepository();
        // Registers this controller on the callbacks before the constructor returns, so every
        // field it reads must already be assigned above.
        sandboxCallbacks.handler = new MultiTypeHandler(8, this);
    }

    /**
     * Records a custom app installed while custom data applies: it joins the in-memory sandbox
     * entries and is stored with flag 32, the flag that marks installed custom apps.
     */
    @SuppressWarnings("unchecked")
    public final void refreshApp(String packageName) {
        DepthItem item = new DepthItem(packageName, 32);
        ((List<DepthItem>) buffer.getSource()).add(item);
        callbacks.database.insertApps(Collections.singletonList(item));
    }
}
