// Stands for lottie's LogcatLogger: remembers the warnings already logged, so each is logged once.
package app.lottie.util;

import java.util.HashSet;

public final class WarningLogger {
    public static final HashSet loggedMessages = new HashSet();
}
