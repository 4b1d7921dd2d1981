/*
 * Turns an X.509 certificate into a string of its signature bytes, after checking that the
 * signature verifies with the certificate's own public key. The "X.509" type is handed to
 * CertificateLoader's factory.
 */
package com.sec.android.app.torverel.install.utils;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

public class X509CertificateLoader extends CertificateLoader {
    public X509CertificateLoader() {
        super("X.509");
    }

    @Override
    protected String getCertStringFromCert(Certificate certificate) {
        X509Certificate x509Certificate = (X509Certificate) certificate;
        if (x509Certificate != null) {
            try {
                // The signature field counts only if it verifies with the certificate's own key.
                x509Certificate.verify(x509Certificate.getPublicKey());
            } catch (GeneralSecurityException e) {
                // A failed verification gives null, which SignChecker treats as a mismatch.
                return null;
            }
            byte[] signature = x509Certificate.getSignature();
            StringBuilder stringBuilder = new StringBuilder();
            // Each byte is appended as a signed decimal with no separator. For example, bytes 0x0F
            // and 0xF0 give "15" and "-16", so the string is "15-16".
            for (byte b : signature) {
                stringBuilder.append(b);
            }
            return stringBuilder.toString();
        } else {
            return null;
        }
    }
}
