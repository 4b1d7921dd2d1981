/*
 * Fills the three manager fields of an existing CustomApplier and implements Dagger's
 * MembersInjector. injectMembers takes one value from each stored provider and assigns it through
 * the static inject methods. Those methods write the package-private fields directly, and
 * CustomApplier_Factory also calls them. Because they are static, they need no injector instance
 * and accept values from any source.
 */
package com.sec.android.app.torverel.melronia;

import com.sec.android.app.torverel.melronia.manager.CustomHomeAppListManager;
import com.sec.android.app.torverel.melronia.manager.CustomSandBoxManager;
import com.sec.android.app.torverel.melronia.manager.CustomThemeManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CustomApplier_MembersInjector implements MembersInjector<CustomApplier> {
  private final Provider<CustomThemeManager> mThemeManagerProvider;

  private final Provider<CustomSandBoxManager> mSandBoxManagerProvider;

  private final Provider<CustomHomeAppListManager> mHomeAppListManagerProvider;

  public CustomApplier_MembersInjector(
      Provider<CustomThemeManager> mThemeManagerProvider,
      Provider<CustomSandBoxManager> mSandBoxManagerProvider,
      Provider<CustomHomeAppListManager> mHomeAppListManagerProvider) {
    this.mThemeManagerProvider = mThemeManagerProvider;
    this.mSandBoxManagerProvider = mSandBoxManagerProvider;
    this.mHomeAppListManagerProvider = mHomeAppListManagerProvider;
  }

  /**
   * Returns the MembersInjector interface type, so callers see only injectMembers.
   */
  public static MembersInjector<CustomApplier> create(
      Provider<CustomThemeManager> mThemeManagerProvider,
      Provider<CustomSandBoxManager> mSandBoxManagerProvider,
      Provider<CustomHomeAppListManager> mHomeAppListManagerProvider) {
    return new CustomApplier_MembersInjector(mThemeManagerProvider, mSandBoxManagerProvider, mHomeAppListManagerProvider);
  }

  @Override
  public void injectMembers(CustomApplier instance) {
    // Each provider's get runs once per call, in theme, sandbox, home-app-list order. Injecting
    // the same applier twice replaces all three fields.
    injectMThemeManager(instance, mThemeManagerProvider.get());
    injectMSandBoxManager(instance, mSandBoxManagerProvider.get());
    injectMHomeAppListManager(instance, mHomeAppListManagerProvider.get());
  }

  public static void injectMThemeManager(CustomApplier instance,
      CustomThemeManager mThemeManager) {
    // A direct field write. It compiles only because this class shares a package with
    // CustomApplier, whose manager fields have default access.
    instance.mThemeManager = mThemeManager;
  }

  public static void injectMSandBoxManager(CustomApplier instance,
      CustomSandBoxManager mSandBoxManager) {
    // Like the theme setter, it overwrites any sandbox manager already present.
    instance.mSandBoxManager = mSandBoxManager;
  }

  public static void injectMHomeAppListManager(CustomApplier instance,
      CustomHomeAppListManager mHomeAppListManager) {
    // The same direct write for the home-app-list manager, and it also overwrites any earlier
    // value.
    instance.mHomeAppListManager = mHomeAppListManager;
  }
}
