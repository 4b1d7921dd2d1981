package app.fade;

/**
 * Switch index table for {@link ScreenType} values.
 */
public abstract class WelcomeStepSwitchMap {

    /**
     * Entries hold 1 for WELCOME; every other ScreenType ordinal stays 0 and matches no case.
     */
    public static final int[] $SwitchMap$app$fade$ScreenType;

    static {
        int[] mapping = new int[ScreenType.values().length];
        // If WELCOME is missing at runtime, the table stays all zero instead of failing class
        // initialization.
        try {
            mapping[ScreenType.WELCOME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$fade$ScreenType = mapping;
    }
}
