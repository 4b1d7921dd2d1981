/*
 * Builds CustomApplier instances and wires three managers into each one: theme, sandbox and home
 * app list. The builder needs a MelroNiaModule and creates a default CustomManagerModule on its
 * own. makeCustomApplier creates a new applier, then sets each manager field. Each manager comes
 * from a CustomManagerModule provider, which gets the matching data setter from a MelroNiaModule
 * provider. This class caches nothing, so every request calls those providers again.
 */
package com.sec.android.app.torverel.melronia.di;

import com.sec.android.app.torverel.melronia.CustomApplier;
import com.sec.android.app.torverel.melronia.CustomApplier_Factory;
import com.sec.android.app.torverel.melronia.CustomApplier_MembersInjector;
import com.sec.android.app.torverel.melronia.manager.CustomHomeAppListManager;
import com.sec.android.app.torverel.melronia.manager.CustomSandBoxManager;
import com.sec.android.app.torverel.melronia.manager.CustomThemeManager;

import dagger.internal.Preconditions;

public final class DaggerCustomManagerComponent implements CustomManagerComponent {
  private CustomManagerModule customManagerModule;

  private MelroNiaModule melroNiaModule;

  private DaggerCustomManagerComponent(Builder builder) {
    initialize(builder);
  }

  public static CustomManagerComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Passes the setter that MelroNiaModule provides for this data type into the CustomManagerModule
   * provider, so this manager works on that setter. The sandbox and theme getters below follow the
   * same pattern.
   */
  private CustomHomeAppListManager getCustomHomeAppListManager() {
    return CustomManagerModule_ProvideCustomHomeAppListManagerFactory.proxyProvideCustomHomeAppListManager(customManagerModule, MelroNiaModule_ProvideCustomHomeAppListSetterFactory.proxyProvideCustomHomeAppListSetter(melroNiaModule));
  }

  private CustomSandBoxManager getCustomSandBoxManager() {
    return CustomManagerModule_ProvideSandBoxManagerFactory.proxyProvideSandBoxManager(customManagerModule, MelroNiaModule_ProvideCustomSandBoxSetterFactory.proxyProvideCustomSandBoxSetter(melroNiaModule));
  }

  private CustomThemeManager getCustomThemeManager() {
    return CustomManagerModule_ProvideCustomThemeManagerFactory.proxyProvideCustomThemeManager(customManagerModule, MelroNiaModule_ProvideCustomThemeSetterFactory.proxyProvideCustomThemeSetter(melroNiaModule));
  }

  /**
   * Copies both modules out of the builder, after build() has made sure they are non-null.
   */
  private void initialize(final Builder builder) {
    this.customManagerModule =  builder.customManagerModule;
    this.melroNiaModule =  builder.melroNiaModule;
  }

  @Override
  public CustomApplier makeCustomApplier() {
    return injectCustomApplier(CustomApplier_Factory.newCustomApplier());
  }

  /**
   * Sets the three manager fields in a fixed order: theme, sandbox, home app list. Each one gets a
   * manager built just for this applier.
   */
  private CustomApplier injectCustomApplier(CustomApplier instance) {
    CustomApplier_MembersInjector.injectMThemeManager(instance, getCustomThemeManager());
    CustomApplier_MembersInjector.injectMSandBoxManager(instance, getCustomSandBoxManager());
    CustomApplier_MembersInjector.injectMHomeAppListManager(instance, getCustomHomeAppListManager());
    return instance;
  }

  private static final class Builder implements CustomManagerComponent.Builder {
    private CustomManagerModule customManagerModule;

    private MelroNiaModule melroNiaModule;

    @Override
    public Builder customModule(final MelroNiaModule customModule) {
      // Rejects a null module as soon as it is given, so build() only ever sees a module that was
      // set on purpose.
      this.melroNiaModule =  Preconditions.checkNotNull(customModule);
      return this;
    }

    @Override
    public CustomManagerComponent build() {
      // Calling build() without customModule() fails here rather than later during injection.
      if (melroNiaModule == null) {
        throw new IllegalStateException(MelroNiaModule.class.getCanonicalName() + " must be set");
      }

      // The builder has no way to supply this module, so this branch always runs and a default
      // instance is always used.
      if (customManagerModule == null) {
        this.customManagerModule = new CustomManagerModule();
      }
      return new DaggerCustomManagerComponent(this);
    }
  }
}
