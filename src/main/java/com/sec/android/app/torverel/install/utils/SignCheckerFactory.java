/*
 * Builds SignChecker instances paired with an X.509 certificate loader; the private constructor
 * keeps the class static-only.
 */
package com.sec.android.app.torverel.install.utils;

import android.content.Context;

public class SignCheckerFactory {
    private SignCheckerFactory() {}

    public static SignChecker createX509SignChecker(Context context) {
        return new SignChecker(context, new X509CertificateLoader());
    }
}
