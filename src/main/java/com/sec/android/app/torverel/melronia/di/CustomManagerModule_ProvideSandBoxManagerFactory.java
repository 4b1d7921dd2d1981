/*
 * Supplies CustomSandBoxManager objects. get takes a CustomSandBoxSetter from the provider, wraps
 * it through CustomManagerModule.provideSandBoxManager, and rejects null. The static proxy does
 * the same for a module and setter the caller already holds. create is a static alternative to the
 * constructor.
 */
package com.sec.android.app.torverel.melronia.di;

import com.sec.android.app.torverel.melronia.manager.CustomSandBoxManager;
import com.sec.android.app.torverel.melronia.setter.CustomSandBoxSetter;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CustomManagerModule_ProvideSandBoxManagerFactory implements Provider {
  private final CustomManagerModule module;

  private final Provider<CustomSandBoxSetter> setterProvider;

  public CustomManagerModule_ProvideSandBoxManagerFactory(CustomManagerModule module,
      Provider<CustomSandBoxSetter> setterProvider) {
    this.module = module;
    this.setterProvider = setterProvider;
  }

  @Override
  public CustomSandBoxManager get() {
    // The provider is asked on each call, so repeated get calls may wrap different setter objects.
    CustomSandBoxManager manager = module.provideSandBoxManager(setterProvider.get());
    // The manager is passed to Preconditions.checkNotNull with the null-return message before it is handed out.
    Preconditions.checkNotNull(manager, "Cannot return null from a non-@Nullable @Provides method");
    return manager;
  }

  public static CustomManagerModule_ProvideSandBoxManagerFactory create(CustomManagerModule module,
      Provider<CustomSandBoxSetter> setterProvider) {
    return new CustomManagerModule_ProvideSandBoxManagerFactory(module, setterProvider);
  }

  /**
   * Calls the module method directly with the given setter, with no provider involved.
   */
  public static CustomSandBoxManager proxyProvideSandBoxManager(CustomManagerModule instance,
      CustomSandBoxSetter setter) {
    CustomSandBoxManager manager = instance.provideSandBoxManager(setter);
    // Rejects a null manager exactly as get does.
    Preconditions.checkNotNull(manager, "Cannot return null from a non-@Nullable @Provides method");
    return manager;
  }
}
