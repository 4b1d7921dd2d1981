/*
 * Checks whether an APK archive is signed by an expected certificate. validate passes to
 * checkSignature, which gets the archive's first signer through PackageManager. It asks the
 * CertificateLoader for that signer's string form and requires exact equality with the expected
 * string. Any failure gives false rather than an exception, such as an unreadable archive or a
 * certificate that fails the loader's check. Instances are built through the package's factory,
 * since the constructor is package-private.
 */
package com.sec.android.app.torverel.install.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.sec.garririo.utils.KidsLog;

public class SignChecker {
    private static final String TAG = SignChecker.class.getSimpleName();
    private CertificateLoader mCertificateLoader;
    private Context mContext;

    SignChecker(Context context, CertificateLoader certificateLoader) {
        mContext = context;
        mCertificateLoader = certificateLoader;
    }

    private boolean checkSignature(String apkPath, String compareCertString) {
        try {
            // An archive the package manager cannot read yields an empty array here. That makes
            // certificate parsing throw, and the exception caught below turns the result into
            // false.
            byte[] certificateBytes = getCertificateBytes(apkPath);
            if (certificateBytes != null) {
                if (mCertificateLoader != null) {
                    String certString = mCertificateLoader.getCertString(certificateBytes);

                    // A null string from the loader, or one that differs in any character, counts
                    // as a mismatch.
                    if (certString != null && certString.equals(compareCertString)) {
                        KidsLog.i(TAG, "checkSignature success");
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            KidsLog.w(TAG, "checkSignature failed. " + e.getMessage());
        }
        return false;
    }

    @NonNull
    private byte[] getCertificateBytes(String apkPath) {
        PackageInfo packageInfo = mContext.getPackageManager()
                .getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNING_CERTIFICATES);
        // Only the first signer from getApkContentsSigners is used. GET_SIGNING_CERTIFICATES and
        // signingInfo need API level 28 or later.
        return packageInfo != null && packageInfo.signingInfo != null
                ? packageInfo.signingInfo.getApkContentsSigners()[0].toByteArray() : new byte[0];
    }

    public boolean validate(String apkPath, String certString) {
        return checkSignature(apkPath, certString);
    }
}
