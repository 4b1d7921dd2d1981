/*
 * Supplies CustomHomeAppListManager objects. It takes a setter from the stored provider, passes it
 * to CustomManagerModule.provideCustomHomeAppListManager, and rejects a null result. get draws the
 * setter from its provider on every call. The static proxy does the same work with a module and
 * setter that the caller passes in. create is a static alternative to the constructor.
 */
package com.sec.android.app.torverel.melronia.di;

import com.sec.android.app.torverel.melronia.manager.CustomHomeAppListManager;
import com.sec.android.app.torverel.melronia.setter.CustomHomeAppListSetter;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CustomManagerModule_ProvideCustomHomeAppListManagerFactory implements Provider {
  private final CustomManagerModule module;

  private final Provider<CustomHomeAppListSetter> setterProvider;

  public CustomManagerModule_ProvideCustomHomeAppListManagerFactory(
      CustomManagerModule module, Provider<CustomHomeAppListSetter> setterProvider) {
    this.module = module;
    this.setterProvider = setterProvider;
  }

  @Override
  public CustomHomeAppListManager get() {
    // The setter provider is asked again on each call, so each call gets whatever setter that
    // provider returns at that moment.
    CustomHomeAppListManager manager = module.provideCustomHomeAppListManager(setterProvider.get());
    // The manager is passed to Preconditions.checkNotNull with a message stating that null must not be returned,
    // before it is handed out.
    Preconditions.checkNotNull(manager, "Cannot return null from a non-@Nullable @Provides method");
    return manager;
  }

  public static CustomManagerModule_ProvideCustomHomeAppListManagerFactory create(
      CustomManagerModule module, Provider<CustomHomeAppListSetter> setterProvider) {
    return new CustomManagerModule_ProvideCustomHomeAppListManagerFactory(module, setterProvider);
  }

  /**
   * Needs no factory instance, and the caller supplies both the module and the setter directly.
   */
  public static CustomHomeAppListManager proxyProvideCustomHomeAppListManager(
      CustomManagerModule instance, CustomHomeAppListSetter setter) {
    CustomHomeAppListManager manager = instance.provideCustomHomeAppListManager(setter);
    // Uses the same null rule as get, so a null manager is rejected the same way by both routes.
    Preconditions.checkNotNull(manager, "Cannot return null from a non-@Nullable @Provides method");
    return manager;
  }
}
