/*
 * Supplies CustomThemeSetter objects from a MelroNiaModule and rejects null with Dagger's
 * Preconditions.checkNotNull. get uses the module kept by the constructor, while the static proxy
 * takes one as an argument. Both call provideCustomThemeSetter, which wraps the module's parsed
 * theme data in a new setter.
 */
package com.sec.android.app.torverel.melronia.di;

import com.sec.android.app.torverel.melronia.setter.CustomThemeSetter;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MelroNiaModule_ProvideCustomThemeSetterFactory implements Provider {
  private final MelroNiaModule module;

  public MelroNiaModule_ProvideCustomThemeSetterFactory(MelroNiaModule module) {
    this.module = module;
  }

  @Override
  public CustomThemeSetter get() {
    // A new setter is built each time around the same theme data object.
    CustomThemeSetter setter = module.provideCustomThemeSetter();
    Preconditions.checkNotNull(setter, "Cannot return null from a non-@Nullable @Provides method");
    return setter;
  }

  public static MelroNiaModule_ProvideCustomThemeSetterFactory create(MelroNiaModule module) {
    return new MelroNiaModule_ProvideCustomThemeSetterFactory(module);
  }

  public static CustomThemeSetter proxyProvideCustomThemeSetter(MelroNiaModule instance) {
    // Skips the stored module and uses the instance passed in.
    CustomThemeSetter setter = instance.provideCustomThemeSetter();
    Preconditions.checkNotNull(setter, "Cannot return null from a non-@Nullable @Provides method");
    return setter;
  }
}
