package com.sec.android.app.torverel.melronia;

import com.sec.android.app.torverel.melronia.manager.CustomHomeAppListManager;
import com.sec.android.app.torverel.melronia.manager.CustomSandBoxManager;
import com.sec.android.app.torverel.melronia.manager.CustomThemeManager;

import f.a.a;

/**
 * Builds a CustomApplier and fills its three manager fields from the stored fields, in theme,
 * sandbox, home-app-list order.
 */
public final class CustomApplier_Factory implements a {
  private final a<CustomThemeManager> mThemeManagerProvider;

  private final a<CustomSandBoxManager> mSandBoxManagerProvider;

  private final a<CustomHomeAppListManager> mHomeAppListManagerProvider;

  public CustomApplier_Factory(
      a<CustomThemeManager> mThemeManagerProvider,
      a<CustomSandBoxManager> mSandBoxManagerProvider,
      a<CustomHomeAppListManager> mHomeAppListManagerProvider) {
    this.mThemeManagerProvider = mThemeManagerProvider;
    this.mSandBoxManagerProvider = mSandBoxManagerProvider;
    this.mHomeAppListManagerProvider = mHomeAppListManagerProvider;
  }

  @Override
  public CustomApplier get() {
    // CustomApplier's constructor takes no arguments, so its fields are filled afterwards. get()
    // is called once on each stored field for every instance built.
    CustomApplier instance = newCustomApplier();
    CustomApplier_MembersInjector.injectMThemeManager(instance, mThemeManagerProvider.get());
    CustomApplier_MembersInjector.injectMSandBoxManager(instance, mSandBoxManagerProvider.get());
    CustomApplier_MembersInjector.injectMHomeAppListManager(instance, mHomeAppListManagerProvider.get());
    return instance;
  }

  /**
   * Static counterpart of the constructor that takes the same three arguments in the same order.
   */
  public static CustomApplier_Factory create(
      a<CustomThemeManager> mThemeManagerProvider,
      a<CustomSandBoxManager> mSandBoxManagerProvider,
      a<CustomHomeAppListManager> mHomeAppListManagerProvider) {
    return new CustomApplier_Factory(mThemeManagerProvider, mSandBoxManagerProvider, mHomeAppListManagerProvider);
  }

  /**
   * Returns an instance with all manager fields null. Calling start on it fails until the fields
   * are filled.
   */
  public static CustomApplier newCustomApplier() {
    return new CustomApplier();
  }
}
