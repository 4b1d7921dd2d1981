package app.fade;

/**
 * Switch index table for {@link OnboardingStep} values.
 */
public abstract class WelcomeStepSwitchMap {

    /**
     * Entries hold 1 for WELCOME; every other OnboardingStep ordinal stays 0 and matches no case.
     */
    public static final int[] $SwitchMap$app$fade$ScreenType;

    static {
        int[] mapping = new int[OnboardingStep.values().length];
        // If WELCOME is missing at runtime, the table stays all zero instead of failing class
        // initialization.
        try {
            mapping[OnboardingStep.WELCOME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$fade$ScreenType = mapping;
    }
}
