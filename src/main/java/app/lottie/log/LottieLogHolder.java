package app.lottie.log;

import app.monitor.UsageHelper;

/**
 * Holds one shared instance; the static logger field stays null until some caller assigns it.
 */
public final class LottieLogHolder {
    public static final LottieLogHolder instance = new LottieLogHolder();
    public static UsageHelper logger;
}
