/*
 * Supplies CustomSandBoxSetter objects from a MelroNiaModule and rejects null with Dagger's
 * Preconditions.checkNotNull. get uses the stored module, while the static proxy takes the module
 * as an argument. Both call provideCustomSandBoxSetter, which wraps the module's parsed sandbox
 * data in a new setter.
 */
package com.sec.android.app.torverel.melronia.di;

import com.sec.android.app.torverel.melronia.setter.CustomSandBoxSetter;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MelroNiaModule_ProvideCustomSandBoxSetterFactory implements Provider {
  private final MelroNiaModule module;

  public MelroNiaModule_ProvideCustomSandBoxSetterFactory(MelroNiaModule module) {
    this.module = module;
  }

  @Override
  public CustomSandBoxSetter get() {
    // Each call yields a new setter that shares the module's sandbox data object.
    CustomSandBoxSetter setter = module.provideCustomSandBoxSetter();
    Preconditions.checkNotNull(setter, "Cannot return null from a non-@Nullable @Provides method");
    return setter;
  }

  public static MelroNiaModule_ProvideCustomSandBoxSetterFactory create(
      MelroNiaModule module) {
    return new MelroNiaModule_ProvideCustomSandBoxSetterFactory(module);
  }

  public static CustomSandBoxSetter proxyProvideCustomSandBoxSetter(MelroNiaModule instance) {
    // The same steps as get, but on a module passed in by the caller.
    CustomSandBoxSetter setter = instance.provideCustomSandBoxSetter();
    Preconditions.checkNotNull(setter, "Cannot return null from a non-@Nullable @Provides method");
    return setter;
  }
}
