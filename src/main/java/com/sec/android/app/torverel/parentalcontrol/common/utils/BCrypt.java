package com.sec.android.app.torverel.parentalcontrol.common.utils;

import java.security.SecureRandom;

import org.bouncycastle.crypto.generators.OpenBSDBCrypt;

/**
 * OpenBSD bcrypt hashes of the parent's PIN and password ("$2a$NN$" + 22 salt characters + 31 hash
 * characters). The hashing itself is Bouncy Castle's; this class keeps the salt strings.
 */
public final class BCrypt {
    /** The cost of a PIN hash: "$2a$04$". */
    private static final int PIN_LOG_ROUNDS = 4;

    private static final String BASE64_CODE =
            "./ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private BCrypt() {
    }

    /** Hashes a PIN with a fresh salt of cost 4. */
    public static String hashpwForPin(String pin) {
        return hashpw(pin, gensalt(PIN_LOG_ROUNDS));
    }

    /** Hashes [password] with the version, cost and salt that [salt] (a salt or a whole hash) gives. */
    public static String hashpw(String password, String salt) {
        if (salt == null || salt.length() < 29 || salt.charAt(0) != '$' || salt.charAt(3) != '$'
                || salt.charAt(6) != '$') {
            throw new IllegalArgumentException("Invalid salt");
        }
        String version = salt.substring(1, 3);
        int rounds = Integer.parseInt(salt.substring(4, 6));
        byte[] saltBytes = decodeBase64(salt.substring(7, 29), 16);
        return OpenBSDBCrypt.generate(version, password.toCharArray(), saltBytes, rounds);
    }

    /** Whether [plaintext] hashes to [hashed]; a malformed hash matches nothing. */
    public static boolean checkpw(String plaintext, String hashed) {
        try {
            return OpenBSDBCrypt.checkPassword(hashed, plaintext.toCharArray());
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** A new salt string "$2a$NN$..." with 16 random bytes. */
    public static String gensalt(int logRounds) {
        byte[] rnd = new byte[16];
        new SecureRandom().nextBytes(rnd);
        return "$2a$" + (logRounds < 10 ? "0" : "") + logRounds + "$" + encodeBase64(rnd, rnd.length);
    }

    /** bcrypt's own base64 (no padding) of the first [len] bytes of [d]. */
    public static String encodeBase64(byte[] d, int len) {
        StringBuilder rs = new StringBuilder();
        int off = 0;
        while (off < len) {
            int c1 = d[off++] & 0xff;
            rs.append(BASE64_CODE.charAt((c1 >> 2) & 0x3f));
            c1 = (c1 & 0x03) << 4;
            if (off >= len) {
                rs.append(BASE64_CODE.charAt(c1 & 0x3f));
                break;
            }
            int c2 = d[off++] & 0xff;
            c1 |= (c2 >> 4) & 0x0f;
            rs.append(BASE64_CODE.charAt(c1 & 0x3f));
            c1 = (c2 & 0x0f) << 2;
            if (off >= len) {
                rs.append(BASE64_CODE.charAt(c1 & 0x3f));
                break;
            }
            c2 = d[off++] & 0xff;
            c1 |= (c2 >> 6) & 0x03;
            rs.append(BASE64_CODE.charAt(c1 & 0x3f));
            rs.append(BASE64_CODE.charAt(c2 & 0x3f));
        }
        return rs.toString();
    }

    private static byte[] decodeBase64(String s, int maxLen) {
        byte[] out = new byte[maxLen];
        int off = 0;
        int olen = 0;
        while (off < s.length() - 1 && olen < maxLen) {
            int c1 = BASE64_CODE.indexOf(s.charAt(off++));
            int c2 = BASE64_CODE.indexOf(s.charAt(off++));
            if (c1 < 0 || c2 < 0) {
                throw new IllegalArgumentException("Invalid salt");
            }
            out[olen++] = (byte) ((c1 << 2) | ((c2 & 0x30) >> 4));
            if (olen >= maxLen || off >= s.length()) {
                break;
            }
            int c3 = BASE64_CODE.indexOf(s.charAt(off++));
            if (c3 < 0) {
                throw new IllegalArgumentException("Invalid salt");
            }
            out[olen++] = (byte) (((c2 & 0x0f) << 4) | ((c3 & 0x3c) >> 2));
            if (olen >= maxLen || off >= s.length()) {
                break;
            }
            int c4 = BASE64_CODE.indexOf(s.charAt(off++));
            if (c4 < 0) {
                throw new IllegalArgumentException("Invalid salt");
            }
            out[olen++] = (byte) (((c3 & 0x03) << 6) | c4);
        }
        return out;
    }
}
