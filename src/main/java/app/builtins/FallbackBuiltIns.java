/*
 * Provides one shared class descriptor with no origin, created and initialized when the class
 * loads.
 */
package app.builtins;

import storage.StorageManager;

import descriptors.ClassDescriptorBase;

import origins.Origin;
import origins.Origins;

public final class FallbackBuiltIns extends ClassDescriptorBase {
    public static final FallbackBuiltIns INSTANCE;

    static {
        FallbackBuiltIns fallbackBuiltIns = new FallbackBuiltIns(new StorageManager("FallbackBuiltIns"));
        // Initialized before INSTANCE is assigned, so code reading INSTANCE gets a descriptor that
        // is already set up.
        fallbackBuiltIns.initialize();
        INSTANCE = fallbackBuiltIns;
    }

    @Override
    public final Origin getOrigin() {
        return Origins.NONE;
    }

    public FallbackBuiltIns(StorageManager storageManager) {
        super(storageManager);
    }
}
