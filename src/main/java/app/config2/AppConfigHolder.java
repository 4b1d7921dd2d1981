package app.config2;

import androidx.core.animation.a_2;

import org.koin.core.module.Module;

/**
 * Holds one Koin module, built once when the class is initialized.
 */
public abstract class AppConfigHolder {
    public static final Module instance;

    static {
        a_2 initializer = new a_2(18);
        final Module module = new Module();
        // The module is configured before it is published in instance.
        initializer.invoke(module);
        instance = module;
    }
}
