package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import app.imageui.AppRequestManager;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.sec.android.app.torverel.contentpage.common.CustomGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The program's Glide module as Glide looks it up by this name: it applies CustomGlideModule, and
 * Glide.with hands out AppRequestManager, which the bindings cast it to.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final CustomGlideModule appGlideModule = new CustomGlideModule();

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return AppRequestManager::new;
    }
}
