package com.calravo.core.utils.crypto;

import com.calravo.core.utils.hash.HashUtils;

/**
 * How a password leaves the device: never as typed.
 */
public class EncryptUtils {

    public static String encrypt(String password) {
        return HashUtils.hash(password);
    }
}
