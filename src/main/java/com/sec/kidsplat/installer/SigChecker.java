/*
 * Checks an APK file against an expected signature string. validate reads the archive's first
 * signer certificate through the package manager and parses it as X.509. It then verifies the
 * certificate against its own public key, turns the certificate's signature bytes into a string
 * and compares that string with the expected value. Any exception along the way makes the result
 * false.
 */
package com.sec.kidsplat.installer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sec.garririo.utils.KidsLog;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SigChecker {

    private static final String TAG = SigChecker.class.getSimpleName();

    private Context mContext;

    public SigChecker(Context context) {
        mContext = context;
    }

    /**
     * fixedSig must be in the format built by getCertStringFromCert, or no match can occur.
     */
    public boolean validate(String path, String fixedSig) {
        return checkSignature(path, fixedSig);
    }

    private boolean checkSignature(String path, String fixedSig) {
        boolean checkedOK = false;

        try {
            byte[] certBytes = getCertificateBytes(path);
            if (certBytes != null) {
                X509Certificate cert = (X509Certificate) loadCertificates(certBytes);
                // Throws unless the certificate was signed by its own key; the catch below turns
                // that into false.
                cert.verify(cert.getPublicKey());
                String certSig = getCertStringFromCert(cert);
                if (certSig != null && certSig.equals(fixedSig)) {
                    checkedOK = true;
                    KidsLog.d(TAG, "checkSignature success");
                }
            }
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return checkedOK;
    }

    /**
     * Appends each signature byte as a signed decimal number with no separator. Example: bytes
     * 0x01, 0xFF and 0x0A become "1", "-1" and "10", giving "1-110".
     */
    private String getCertStringFromCert(Certificate cert) {
        String certSig = null;
        X509Certificate x509cert = (X509Certificate) cert;
        if (x509cert != null) {
            byte[] sig = x509cert.getSignature();
            StringBuffer sb = new StringBuffer();
            for (byte b : sig)
                sb.append(b);
            certSig = sb.toString();
        }

        return certSig;
    }

    private Certificate loadCertificates(byte[] certBytes) throws CertificateException {
        CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
        return (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(certBytes));
    }

    /**
     * Reads only signatures[0]. An archive the package manager cannot parse yields null, which
     * checkSignature reports as false.
     */
    private byte[] getCertificateBytes(String path) {
        byte[] certBytes = null;
        PackageInfo pkgInfo = mContext.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        if (pkgInfo != null)
            certBytes = pkgInfo.signatures[0].toByteArray();

        return certBytes;
    }
}
