package app.fade

/**
 * Which greeting the content page shows: a welcome without a name, the birthday countdown, or the
 * everyday greeting.
 */
enum class OnboardingStep {
    WELCOME,
    BIRTHDAY,
    EVERYDAY
}
