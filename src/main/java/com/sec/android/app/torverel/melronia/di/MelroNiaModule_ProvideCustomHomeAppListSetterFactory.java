/*
 * Supplies CustomHomeAppListSetter objects from a MelroNiaModule and rejects null with Dagger's
 * Preconditions.checkNotNull. get and the static proxy both call provideCustomHomeAppListSetter.
 * That method builds a new setter from the module's parsed home-app-list data and update-mode
 * flag. The proxy takes the module as an argument instead of keeping one.
 */
package com.sec.android.app.torverel.melronia.di;

import com.sec.android.app.torverel.melronia.setter.CustomHomeAppListSetter;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MelroNiaModule_ProvideCustomHomeAppListSetterFactory implements Provider {
  private final MelroNiaModule module;

  public MelroNiaModule_ProvideCustomHomeAppListSetterFactory(MelroNiaModule module) {
    this.module = module;
  }

  @Override
  public CustomHomeAppListSetter get() {
    // A new setter is built on every call, and each one reads the same module state.
    CustomHomeAppListSetter setter = module.provideCustomHomeAppListSetter();
    Preconditions.checkNotNull(setter, "Cannot return null from a non-@Nullable @Provides method");
    return setter;
  }

  public static MelroNiaModule_ProvideCustomHomeAppListSetterFactory create(
      MelroNiaModule module) {
    return new MelroNiaModule_ProvideCustomHomeAppListSetterFactory(module);
  }

  public static CustomHomeAppListSetter proxyProvideCustomHomeAppListSetter(
      MelroNiaModule instance) {
    // The caller supplies the module, so no factory instance is needed.
    CustomHomeAppListSetter setter = instance.provideCustomHomeAppListSetter();
    Preconditions.checkNotNull(setter, "Cannot return null from a non-@Nullable @Provides method");
    return setter;
  }
}
