package com.sec.android.app.torverel.melronia.di;

import com.sec.android.app.torverel.melronia.manager.CustomSandBoxManager;
import com.sec.android.app.torverel.melronia.setter.CustomSandBoxSetter;

import f.a.a;

/**
 * Builds a CustomSandBoxManager from module and the setter obtained from setterProvider.
 */
public final class CustomManagerModule_ProvideSandBoxManagerFactory implements a {
  private final CustomManagerModule module;

  private final a<CustomSandBoxSetter> setterProvider;

  public CustomManagerModule_ProvideSandBoxManagerFactory(CustomManagerModule module,
      a<CustomSandBoxSetter> setterProvider) {
    this.module = module;
    this.setterProvider = setterProvider;
  }

  @Override
  public CustomSandBoxManager get() {
    CustomSandBoxManager manager = module.provideSandBoxManager(setterProvider.get());
    // The manager is passed to d.b.a.b with the null-return message before it is handed out.
    d.b.a.b(manager, "Cannot return null from a non-@Nullable @Provides method");
    return manager;
  }

  public static CustomManagerModule_ProvideSandBoxManagerFactory create(CustomManagerModule module,
      a<CustomSandBoxSetter> setterProvider) {
    return new CustomManagerModule_ProvideSandBoxManagerFactory(module, setterProvider);
  }

  /**
   * Static path for callers that already hold the module and setter. It does the same check as
   * get.
   */
  public static CustomSandBoxManager proxyProvideSandBoxManager(CustomManagerModule instance,
      CustomSandBoxSetter setter) {
    CustomSandBoxManager manager = instance.provideSandBoxManager(setter);
    d.b.a.b(manager, "Cannot return null from a non-@Nullable @Provides method");
    return manager;
  }
}
