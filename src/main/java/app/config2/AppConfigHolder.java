package app.config2;

import androidx.core.animation.a_2;

import app.di.AppModule;

/**
 * Holds one AppModule, built once when the class is initialized.
 */
public abstract class AppConfigHolder {
    public static final AppModule instance;

    static {
        a_2 initializer = new a_2(18);
        final AppModule module = new AppModule();
        // The module is configured before it is published in instance.
        initializer.invoke(module);
        instance = module;
    }
}
