package com.sec.android.app.torverel.melronia;

import com.sec.android.app.torverel.melronia.manager.CustomHomeAppListManager;
import com.sec.android.app.torverel.melronia.manager.CustomSandBoxManager;
import com.sec.android.app.torverel.melronia.manager.CustomThemeManager;

import d.a;

/**
 * Fills CustomApplier's package-private manager fields. It must stay in the same package, because
 * those fields have no setters.
 */
public final class CustomApplier_MembersInjector implements a<CustomApplier> {
  private final f.a.a<CustomThemeManager> mThemeManagerProvider;

  private final f.a.a<CustomSandBoxManager> mSandBoxManagerProvider;

  private final f.a.a<CustomHomeAppListManager> mHomeAppListManagerProvider;

  public CustomApplier_MembersInjector(
      f.a.a<CustomThemeManager> mThemeManagerProvider,
      f.a.a<CustomSandBoxManager> mSandBoxManagerProvider,
      f.a.a<CustomHomeAppListManager> mHomeAppListManagerProvider) {
    this.mThemeManagerProvider = mThemeManagerProvider;
    this.mSandBoxManagerProvider = mSandBoxManagerProvider;
    this.mHomeAppListManagerProvider = mHomeAppListManagerProvider;
  }

  /**
   * The arguments are stored unchanged. Their order must match theme, sandbox, home-app-list.
   */
  public static a<CustomApplier> create(
      f.a.a<CustomThemeManager> mThemeManagerProvider,
      f.a.a<CustomSandBoxManager> mSandBoxManagerProvider,
      f.a.a<CustomHomeAppListManager> mHomeAppListManagerProvider) {
    return new CustomApplier_MembersInjector(mThemeManagerProvider, mSandBoxManagerProvider, mHomeAppListManagerProvider);
  }

  /**
   * Same field order as CustomApplier_Factory.get, with one get call per field.
   */
  @Override
  public void injectMembers(CustomApplier instance) {
    injectMThemeManager(instance, mThemeManagerProvider.get());
    injectMSandBoxManager(instance, mSandBoxManagerProvider.get());
    injectMHomeAppListManager(instance, mHomeAppListManagerProvider.get());
  }

  /**
   * These static setters let CustomApplier_Factory fill an instance without creating an injector.
   * Each stores whatever value is passed, including null.
   */
  public static void injectMThemeManager(CustomApplier instance,
      CustomThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }

  public static void injectMSandBoxManager(CustomApplier instance,
      CustomSandBoxManager mSandBoxManager) {
    instance.mSandBoxManager = mSandBoxManager;
  }

  public static void injectMHomeAppListManager(CustomApplier instance,
      CustomHomeAppListManager mHomeAppListManager) {
    instance.mHomeAppListManager = mHomeAppListManager;
  }
}
