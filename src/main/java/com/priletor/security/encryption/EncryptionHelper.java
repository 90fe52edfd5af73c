package com.priletor.security.encryption;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's secrets, read from its configuration (secrets.properties on the class path), never
 * written in the code.
 */
public class EncryptionHelper {

    private static Properties secrets;

    /**
     * The secret with that name, or "" when the configuration has none.
     */
    public static synchronized String getSecret(String name) {
        if (secrets == null) {
            secrets = new Properties();
            InputStream in = EncryptionHelper.class.getResourceAsStream("/secrets.properties");
            if (in != null) {
                try {
                    secrets.load(in);
                } catch (IOException ignored) {
                    // an unreadable configuration has no secrets
                } finally {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return secrets.getProperty(name, "");
    }
}
