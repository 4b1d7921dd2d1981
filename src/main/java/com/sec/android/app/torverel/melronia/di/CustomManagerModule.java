/*
 * Wraps each category's setter in the matching manager, so a theme, sandbox or home-app-list
 * setter becomes a CustomThemeManager, CustomSandBoxManager or CustomHomeAppListManager. Each call
 * builds a new manager around the setter it is given. The methods are package-private and are
 * reached through the factory classes in this package.
 */
package com.sec.android.app.torverel.melronia.di;

import com.sec.android.app.torverel.melronia.manager.CustomHomeAppListManager;
import com.sec.android.app.torverel.melronia.manager.CustomSandBoxManager;
import com.sec.android.app.torverel.melronia.manager.CustomThemeManager;
import com.sec.android.app.torverel.melronia.setter.CustomHomeAppListSetter;
import com.sec.android.app.torverel.melronia.setter.CustomSandBoxSetter;
import com.sec.android.app.torverel.melronia.setter.CustomThemeSetter;

public class CustomManagerModule {
    CustomThemeManager provideCustomThemeManager(CustomThemeSetter setter) {
        return new CustomThemeManager(setter);
    }

    CustomSandBoxManager provideSandBoxManager(CustomSandBoxSetter setter) {
        return new CustomSandBoxManager(setter);
    }

    CustomHomeAppListManager provideCustomHomeAppListManager(CustomHomeAppListSetter setter) {
        return new CustomHomeAppListManager(setter);
    }
}
