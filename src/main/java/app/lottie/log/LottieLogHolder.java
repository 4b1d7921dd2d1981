package app.lottie.log;

import org.koin.core.Koin;

/**
 * Holds the Koin container that the Application started; logger stays null until the start.
 */
public final class LottieLogHolder {
    public static final LottieLogHolder instance = new LottieLogHolder();
    public static Koin logger;
}
