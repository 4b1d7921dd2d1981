// Stand-in for the vendor's BCrypt password hashing utility: hands on to jBCrypt (org.mindrot:jbcrypt).
package com.samsung.android.utils;

public final class BCrypt {
    private BCrypt() {
    }

    public static String hashpw(String password, String salt) {
        return org.mindrot.jbcrypt.BCrypt.hashpw(password, salt);
    }

    public static String gensalt(int logRounds) {
        return org.mindrot.jbcrypt.BCrypt.gensalt(logRounds);
    }

    public static boolean checkpw(String plaintext, String hashed) {
        return org.mindrot.jbcrypt.BCrypt.checkpw(plaintext, hashed);
    }
}
