/*
 * Builds CustomApplier instances for the dependency graph. get first creates a bare instance with
 * the no-argument constructor. It then fills the three manager fields from the stored providers
 * through the static setters of CustomApplier_MembersInjector. Each call to get asks every
 * provider again, so whether appliers share managers depends on those providers. newCustomApplier
 * alone returns an instance with no managers set.
 */
package com.sec.android.app.torverel.melronia;

import com.sec.android.app.torverel.melronia.manager.CustomHomeAppListManager;
import com.sec.android.app.torverel.melronia.manager.CustomSandBoxManager;
import com.sec.android.app.torverel.melronia.manager.CustomThemeManager;

import javax.inject.Provider;

public final class CustomApplier_Factory implements Provider {
  private final Provider<CustomThemeManager> mThemeManagerProvider;

  private final Provider<CustomSandBoxManager> mSandBoxManagerProvider;

  private final Provider<CustomHomeAppListManager> mHomeAppListManagerProvider;

  public CustomApplier_Factory(
      Provider<CustomThemeManager> mThemeManagerProvider,
      Provider<CustomSandBoxManager> mSandBoxManagerProvider,
      Provider<CustomHomeAppListManager> mHomeAppListManagerProvider) {
    this.mThemeManagerProvider = mThemeManagerProvider;
    this.mSandBoxManagerProvider = mSandBoxManagerProvider;
    this.mHomeAppListManagerProvider = mHomeAppListManagerProvider;
  }

  @Override
  public CustomApplier get() {
    // Fields are assigned after construction, so the CustomApplier constructor cannot use the
    // managers.
    CustomApplier instance = newCustomApplier();
    CustomApplier_MembersInjector.injectMThemeManager(instance, mThemeManagerProvider.get());
    CustomApplier_MembersInjector.injectMSandBoxManager(instance, mSandBoxManagerProvider.get());
    CustomApplier_MembersInjector.injectMHomeAppListManager(instance, mHomeAppListManagerProvider.get());
    return instance;
  }

  /**
   * A static alternative to the constructor that takes the same three providers.
   */
  public static CustomApplier_Factory create(
      Provider<CustomThemeManager> mThemeManagerProvider,
      Provider<CustomSandBoxManager> mSandBoxManagerProvider,
      Provider<CustomHomeAppListManager> mHomeAppListManagerProvider) {
    return new CustomApplier_Factory(mThemeManagerProvider, mSandBoxManagerProvider, mHomeAppListManagerProvider);
  }

  /**
   * The returned applier has null manager fields until they are injected.
   */
  public static CustomApplier newCustomApplier() {
    return new CustomApplier();
  }
}
