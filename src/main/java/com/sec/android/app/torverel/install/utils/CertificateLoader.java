/*
 * Turns raw certificate bytes into a string used for comparison. getCertString parses the bytes
 * with a CertificateFactory of the type passed to the constructor, then hands the parsed
 * certificate to the subclass's getCertStringFromCert. Parse failures reach the caller as
 * CertificateException.
 */
package com.sec.android.app.torverel.install.utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

public abstract class CertificateLoader {
    private String mType;

    CertificateLoader(String type) {
        mType = type;
    }

    /**
     * A new factory is obtained on every call. An unsupported type, or bytes that do not parse
     * (including an empty array), throw CertificateException.
     */
    private Certificate loadCertificates(byte[] certificateBytes) throws CertificateException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance(mType);
        InputStream inputStream = new ByteArrayInputStream(certificateBytes);
        return certificateFactory.generateCertificate(inputStream);
    }

    protected String getCertString(byte[] certificateBytes) throws CertificateException {
        Certificate certificate = loadCertificates(certificateBytes);
        return getCertStringFromCert(certificate);
    }

    protected abstract String getCertStringFromCert(Certificate certificate);
}
