/*
 * Encrypts and decrypts files with AES/CBC/PKCS5Padding using the session key from a BnrParameter.
 * A file starts with a plain IV one cipher block long, then a 16-byte salt when the security level
 * is 1, then the ciphertext. openEncryptStream writes that header and openDecryptStream reads it
 * back, so both sides need the same level and session key. Level 1 derives the key with PBKDF2
 * over the salt, and other levels use a truncated SHA-256 hash. writeDecryptedFile copies a
 * decrypted stream to a destination file and records failure in success.
 */
package injection

import garririo.bnr.BnrParameter
import app.kidsmode.util.KidsModeUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.StandardCharsets
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.spec.InvalidKeySpecException
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class FileCrypto {

    /**
     * Holds the result of the last matches call, or false after a failed decryption.
     * writeDecryptedFile never sets it to true, so a successful copy leaves its earlier value in
     * place.
     */
    @JvmField
    var success: Boolean = false

    fun matches(d: Double?, obj: Any): Boolean {
        // Uses equals on the boxed values, so an Integer 1 does not match the Double 1.0.
        success = obj == d
        return success
    }

    fun writeDecryptedFile(file: File, destination: File, parameter: BnrParameter) {
        val inputStream: InputStream
        try {
            // A missing file or a failed cipher setup both end here with success set to false and
            // nothing written.
            inputStream = openDecryptStream(file, parameter) ?: run { success = false; return }
        } catch (e: Exception) {
            app.logging.LogHelper.logWarning("Exception in writeDecryptFileIfPossible. ", e.message, "k1")
            success = false
            return
        }
        try {
            inputStream.use { input ->
                FileOutputStream(destination).use { output ->
                    val absolutePath = file.absolutePath
                    try {
                        val buffer = ByteArray(1024)
                        while (true) {
                            // The copy runs in 1024-byte chunks until read returns -1 at the end
                            // of the stream.
                            val read = input.read(buffer, 0, 1024)
                            if (read == -1) {
                                break
                            }
                            output.write(buffer, 0, read)
                        }
                    } catch (e: Exception) {
                        // A failure while copying a file whose path contains "databases"
                        // (case-sensitive) is logged but leaves success as it was. Any other path
                        // clears it.
                        if (!absolutePath.contains("databases", false)) {
                            success = false
                        }
                        KidsModeUtils.logWarning("k1", "Exception in writeDecryptFile. " + e.message)
                    }
                }
            }
        } catch (e: Exception) {
            // Failures from opening the destination or closing either stream are only logged, and
            // success is left unchanged.
            app.logging.LogHelper.logWarning("Exception in writeDecryptFileIfPossible. ", e.message, "k1")
        }
    }

    companion object {
        @JvmStatic
        @Throws(FileNotFoundException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
        fun openDecryptStream(file: File, parameter: BnrParameter): InputStream? {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val blockSize = cipher.blockSize
            val iv = ByteArray(blockSize)
            // The file is opened outside runCatching, so FileNotFoundException reaches the caller
            // instead of becoming a null result.
            val stream = FileInputStream(file)
            val result = runCatching {
                if (stream.read(iv) < blockSize) {
                    KidsModeUtils.logWarning("k1", "Unexpected end of cipherBytes stream")
                }
                val securityLevel = parameter.securityLevel
                val sessionKey = parameter.sessionKey
                val spec: SecretKeySpec?
                // security level 1 files carry a random salt after the IV
                if (securityLevel == 1) {
                    val salt = ByteArray(16)
                    if (stream.read(salt) < 16) {
                        KidsModeUtils.logWarning("k1", "Unexpected end of saltBytes stream")
                    }
                    spec = derivePbkdf2Key(sessionKey, salt)
                } else {
                    spec = deriveSha256Key(sessionKey)
                }
                // Mode 2 is Cipher.DECRYPT_MODE, and the IV read from the file's head must match
                // the one written at encryption.
                cipher.init(2, spec, IvParameterSpec(iv))
                CipherInputStream(stream, cipher)
            }
            // On any failure during key derivation or cipher setup, the file stream is closed and
            // null is returned.
            val error = result.exceptionOrNull()
            if (error != null) {
                app.logging.LogHelper.logWarning("decryptStream: ", error.message, "k1")
                try {
                    stream.close()
                } catch (e: Exception) {
                    app.logging.LogHelper.logWarning("Failed to close FileInputStream: ", e.message, "k1")
                }
            }
            return result.getOrNull()
        }

        @JvmStatic
        @Throws(
            IOException::class,
            InvalidAlgorithmParameterException::class,
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            InvalidKeySpecException::class,
            NoSuchPaddingException::class
        )
        /**
         * Writes a fresh random IV, plus a salt at level 1, before any ciphertext. The caller must
         * close the returned stream so the final padded block is written.
         */
        fun openEncryptStream(stream: FileOutputStream, parameter: BnrParameter): CipherOutputStream {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val iv = ByteArray(cipher.blockSize)
            SecureRandom().nextBytes(iv)
            stream.write(iv)

            val securityLevel = parameter.securityLevel
            val sessionKey = parameter.sessionKey

            // security level 1 writes a random salt after the IV and derives the key with PBKDF2
            if (securityLevel == 1) {
                val salt = ByteArray(16)
                SecureRandom().nextBytes(salt)
                stream.write(salt)
                // Mode 1 is Cipher.ENCRYPT_MODE.
                cipher.init(1, derivePbkdf2Key(sessionKey, salt), IvParameterSpec(iv))
            } else {
                cipher.init(1, deriveSha256Key(sessionKey), IvParameterSpec(iv))
            }

            return CipherOutputStream(stream, cipher)
        }

        @JvmStatic
        @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
        fun derivePbkdf2Key(password: String?, salt: ByteArray): SecretKeySpec? {
            // Returns null for a null password or an empty salt. The salts in this class are
            // always 16 bytes.
            if (password != null && salt.size != 0) {
                val chars = password.toCharArray()
                val key: Key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(PBEKeySpec(chars, salt, 1000, 256))
                return SecretKeySpec(key.encoded, "AES")
            }
            KidsModeUtils.logWarning("k1", "generatePBKDF2SecretKey return null")
            return null
        }

        @JvmStatic
        @Throws(NoSuchAlgorithmException::class)
        fun deriveSha256Key(password: String?): SecretKeySpec? {
            if (password != null) {
                val messageDigest = MessageDigest.getInstance("SHA-256")
                messageDigest.update(password.toByteArray(StandardCharsets.UTF_8))
                val keyBytes = ByteArray(16)
                // Only the first 16 of SHA-256's 32 bytes are kept, giving a 128-bit AES key.
                System.arraycopy(messageDigest.digest(), 0, keyBytes, 0, 16)
                return SecretKeySpec(keyBytes, "AES")
            }
            KidsModeUtils.logWarning("k1", "generateSHA256SecretKey return null")
            return null
        }
    }
}
