/*
 * A final loader subclass that only passes its registry and class to AbstractLoader's constructor.
 */
package app.preference;

import loader.AbstractLoader;

import registry.LoaderRegistry;

public final class PreferenceSourceBeta extends AbstractLoader {
    public PreferenceSourceBeta(LoaderRegistry loaderRegistry, Class cls) {
        super(loaderRegistry, cls);
    }
}
