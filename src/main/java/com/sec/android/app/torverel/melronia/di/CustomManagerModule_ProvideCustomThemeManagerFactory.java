/*
 * Supplies CustomThemeManager objects. Each get asks the setter provider for a CustomThemeSetter,
 * has CustomManagerModule wrap it in a manager, and rejects a null result. The static proxy runs
 * the same steps with a module and setter given by the caller. create is a static alternative to
 * the constructor.
 */
package com.sec.android.app.torverel.melronia.di;

import com.sec.android.app.torverel.melronia.manager.CustomThemeManager;
import com.sec.android.app.torverel.melronia.setter.CustomThemeSetter;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CustomManagerModule_ProvideCustomThemeManagerFactory implements Provider {
  private final CustomManagerModule module;

  private final Provider<CustomThemeSetter> setterProvider;

  public CustomManagerModule_ProvideCustomThemeManagerFactory(
      CustomManagerModule module, Provider<CustomThemeSetter> setterProvider) {
    this.module = module;
    this.setterProvider = setterProvider;
  }

  @Override
  public CustomThemeManager get() {
    // The setter comes fresh from its provider on every call and is not kept by this factory.
    CustomThemeManager manager = module.provideCustomThemeManager(setterProvider.get());
    // The manager is passed to Preconditions.checkNotNull with the null-return message before it is handed out.
    Preconditions.checkNotNull(manager, "Cannot return null from a non-@Nullable @Provides method");
    return manager;
  }

  public static CustomManagerModule_ProvideCustomThemeManagerFactory create(
      CustomManagerModule module, Provider<CustomThemeSetter> setterProvider) {
    return new CustomManagerModule_ProvideCustomThemeManagerFactory(module, setterProvider);
  }

  /**
   * Bypasses the stored provider, so the setter passed in is the one the manager wraps.
   */
  public static CustomThemeManager proxyProvideCustomThemeManager(
      CustomManagerModule instance, CustomThemeSetter setter) {
    CustomThemeManager manager = instance.provideCustomThemeManager(setter);
    // The same null check as in get, so both entry points share one failure behaviour.
    Preconditions.checkNotNull(manager, "Cannot return null from a non-@Nullable @Provides method");
    return manager;
  }
}
