/*
 * Hashes text with MD5 over its UTF-8 bytes; EncryptUtils relies on it for passwords.
 */
package com.calravo.core.utils.hash;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    /**
     * MD5 of the UTF-8 text as 32 lower-case hex digits.
     */
    public static String hash(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // String.valueOf turns null into the text "null", so a null input hashes like that
            // four-letter string.
            byte[] bytes = digest.digest(String.valueOf(text).getBytes(Charset.forName("UTF-8")));
            return String.format("%032x", new BigInteger(1, bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
