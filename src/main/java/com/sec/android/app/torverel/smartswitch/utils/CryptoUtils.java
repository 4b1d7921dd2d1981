/*
 * Encrypts and decrypts backup files with AES in CBC mode with PKCS5 padding. Each encrypted file
 * starts with a random IV the size of a cipher block, followed by a 16-byte random salt when the
 * security level is 1, and then the ciphertext; decryptStream reads these headers in the same
 * order that encryptStream writes them. Level 1 derives the key from the session password with
 * PBKDF2, and any other level uses a truncated SHA-256 hash of it. decrypt reports failure through
 * the mIsDecryptNormal flag, while encrypt throws an IOException.
 */
package com.sec.android.app.torverel.smartswitch.utils;

import androidx.annotation.VisibleForTesting;

import com.sec.android.app.torverel.common.utils.FileUtils;
import com.sec.garririo.utils.KidsLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    private static final String TAG = CryptoUtils.class.getSimpleName();
    private static final String TRANSFORMATION_AES_CBC_PKCS5PADDING = "AES/CBC/PKCS5Padding";
    private static final String ALGORITHM_AES = "AES";
    private static final String ALGORITHM_PBKDF2_WITH_HMAC_SHA1 = "PBKDF2WithHmacSHA1";
    private static final String ALGORITHM_SHA256 = "SHA-256";
    private static final int ITERATION_COUNT = 1000;
    private static final int KEY_LENGTH = 256;
    /**
     * Stays true until a decrypt call hits a failure and is reset at the start of every decrypt,
     * so it describes only the most recent call.
     */
    private boolean mIsDecryptNormal;

    private InputStream decryptStream(File srcFile,  BNRParameter bnrParameter) throws IOException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException {
        Cipher c = Cipher.getInstance(TRANSFORMATION_AES_CBC_PKCS5PADDING);
        // For AES the block size is 16, so the first 16 bytes of the file are taken as the IV.
        int ivBytesLength = c.getBlockSize();
        byte[] ivBytes = new byte[ivBytesLength];
        InputStream is = FileUtils.getFileInputStream(srcFile);
        InputStream cis = null;
        try {
            int readIvLength = is.read(ivBytes);
            // A short read is only logged; the IV bytes that were not read stay zero and
            // decryption goes on.
            if(readIvLength < ivBytesLength) {
                KidsLog.w(TAG, "Unexpected end of cipherBytes stream");
            }

            SecretKeySpec sks;
            if (bnrParameter.getSecurityLevel() == 1) {
                int saltBytesLength = 16;
                byte[] saltBytes = new byte[saltBytesLength];
                // The salt comes right after the IV, in the order encryptStream writes it.
                int readSaltLength = is.read(saltBytes);
                if(readSaltLength < saltBytesLength) {
                    KidsLog.w(TAG, "Unexpected end of saltBytes stream");
                }
                sks = generatePBKDF2SecretKey(bnrParameter.getSecurityPassword(), saltBytes);
            }
            else {
                sks = generateSHA256SecretKey(bnrParameter.getSecurityPassword());
            }
            try {
                c.init(Cipher.DECRYPT_MODE, sks, new IvParameterSpec(ivBytes));
                // From this point the returned stream wraps the file stream, and closing it closes
                // both.
                cis = getCIS(is, c);
            } catch (InvalidAlgorithmParameterException e) {
                KidsLog.w(TAG, "Unexpected end of CipherInputStream" + e.getMessage());
            }
        } finally {
            // The file stream is closed here only when no cipher stream wraps it, which includes
            // the case where key setup throws. Otherwise the caller closes it through the returned
            // stream.
            if (cis == null) {
                is.close();
            }
        }
        return cis;
    }

    private OutputStream encryptStream(OutputStream wrapped, BNRParameter bnrParameter) throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException {
        Cipher c = Cipher.getInstance(TRANSFORMATION_AES_CBC_PKCS5PADDING);
        byte[] cipherBytes = new byte[c.getBlockSize()];
        new SecureRandom().nextBytes(cipherBytes);
        // The random IV is written unencrypted at the head of the output so that decryption can
        // read it back.
        wrapped.write(cipherBytes);

        SecretKeySpec sks;
        IvParameterSpec ivParameterSpec;
        if (bnrParameter.getSecurityLevel() == 1) {
            byte[] saltBytes = generateEncryptSalt();
            // The salt is stored after the IV and before any ciphertext.
            wrapped.write(saltBytes);
            sks = generatePBKDF2SecretKey(bnrParameter.getSecurityPassword(), saltBytes);
            ivParameterSpec = new IvParameterSpec(cipherBytes);
        }
        else {
            sks = generateSHA256SecretKey(bnrParameter.getSecurityPassword());
            ivParameterSpec = new IvParameterSpec(cipherBytes);
        }

        c.init(Cipher.ENCRYPT_MODE, sks, ivParameterSpec);
        // Bytes written to the returned stream are encrypted into wrapped, and the final padded
        // block is written only when that stream is closed.
        return getCOS(wrapped, c);
    }

    private void writeDecryptFile(InputStream is, OutputStream fos, String filePath) {
        try {
            // Errors raised while reading and decrypting the stream surface here during the copy.
            writeFileStream(is, fos);
        } catch (Exception e) {
            // failures on database files don't mark the decryption as failed
            if(!filePath.contains("databases")) {
                mIsDecryptNormal = false;
            }
            KidsLog.w(TAG, "Exception in writeDecryptFile. " + e.getMessage());
        }

    }

    private void writeDecryptFileIfPossible(File srcFile, File destFile, BNRParameter bnrParameter) {
        // A failure to open or set up the streams marks the decryption as failed even for database
        // files, unlike a failure during the copy.
        try (InputStream is = decryptStream(srcFile, bnrParameter);
             OutputStream fos = FileUtils.getFileOutputStream(destFile)) {
            writeDecryptFile(is, fos, srcFile.getAbsolutePath());
        } catch (Exception e) {
            mIsDecryptNormal = false;
            KidsLog.w(TAG, "Exception in writeDecryptFileIfPossible. " + e.getMessage());
        }
    }

    private void writeFileStream(InputStream is, OutputStream os) throws IOException {
        byte[] buff = new byte[1024];
        int readBytesCount;
        // Copies in chunks of 1024 bytes until the input reports end of stream, writing only the
        // bytes read in each pass.
        while ((readBytesCount = is.read(buff, 0, 1024)) != -1) {
            os.write(buff, 0, readBytesCount);
        }
    }

    public boolean decrypt(File srcFile, File destFile, BNRParameter bnrParameter) {
        mIsDecryptNormal = true;
        try {
            // The destination is created first, so an empty source still leaves an empty output
            // file and returns true.
            if(!destFile.exists()) {
                destFile.createNewFile();
            }
            if(srcFile.length() > 0) {
                writeDecryptFileIfPossible(srcFile, destFile, bnrParameter);
            }
        } catch (IOException e) {
            KidsLog.w(TAG, "Exception in decrypt. " + e.getMessage());
        }
        return mIsDecryptNormal;
    }

    public void encrypt(File srcFile, String newPath, BNRParameter bnrParameter) throws IOException {
        // An empty or missing source writes nothing and creates no destination file.
        if(srcFile.length() <= 0) {
            return;
        }
        File destFile = FileUtils.createFile(newPath);
        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        // Resources close in reverse order, so the cipher stream closes first and writes its final
        // block into fos before fos is closed.
        try (InputStream is = FileUtils.getFileInputStream(srcFile);
             OutputStream fos = FileUtils.getFileOutputStream(destFile);
             OutputStream cos = encryptStream(fos, bnrParameter);) {
            writeFileStream(is, cos);
        } catch (Exception e) {
            KidsLog.w(TAG, "Exception in encrypt. " + e.getMessage());
            // Any failure, including key or cipher setup, reaches the caller wrapped in an
            // IOException.
            throw new IOException(e);
        }
    }

    @VisibleForTesting
    SecretKeySpec generatePBKDF2SecretKey(String bnrPassword, byte[] saltBytes) throws InvalidKeySpecException, NoSuchAlgorithmException  {
        // Returns null for a null password or a null or empty salt instead of throwing.
        if(bnrPassword == null || saltBytes == null || saltBytes.length == 0) {
            KidsLog.w(TAG, "generatePBKDF2SecretKey return null");
            return null;
        }

        char[] pbeKey   = bnrPassword.toCharArray();
        SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM_PBKDF2_WITH_HMAC_SHA1);
        // 1000 iterations with a 256-bit length give a 32-byte AES key.
        KeySpec keySpec = new PBEKeySpec(pbeKey, saltBytes, ITERATION_COUNT, KEY_LENGTH);
        SecretKey sk = factory.generateSecret(keySpec);
        return new SecretKeySpec(sk.getEncoded(), ALGORITHM_AES);
    }

    @VisibleForTesting
    byte[] generateEncryptSalt () {
        byte[] salt = new byte[16];
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextBytes(salt);
        return salt;
    }

    @VisibleForTesting
    SecretKeySpec generateSHA256SecretKey(String input) throws NoSuchAlgorithmException {
        if(input == null) {
            KidsLog.w(TAG, "generateSHA256SecretKey return null");
            return null;
        }
        MessageDigest md = MessageDigest.getInstance(ALGORITHM_SHA256);
        md.update(input.getBytes(StandardCharsets.UTF_8));
        byte[] key = new byte[16];
        // Only the first 16 of the 32 digest bytes are kept, which gives a 128-bit AES key.
        System.arraycopy(md.digest(), 0, key, 0, key.length);
        return new SecretKeySpec(key, ALGORITHM_AES);
    }

    /**
     * Stream construction sits in this method and getCIS so that tests can substitute it.
     */
    @VisibleForTesting
    CipherOutputStream getCOS(OutputStream wrapped, Cipher c) {
        return new CipherOutputStream(wrapped, c);
    }

    @VisibleForTesting
    CipherInputStream getCIS(InputStream is, Cipher c) {
        return new CipherInputStream(is, c);
    }
}
