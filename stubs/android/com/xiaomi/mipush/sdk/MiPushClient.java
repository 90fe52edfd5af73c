package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the push service's client (the real SDK is not served): it keeps the device's
 * registration id, its aliases and its user accounts on the device, as the service would record
 * them. No push server is contacted.
 */
public class MiPushClient {

    private static final String STORE = "mipush_stand_in";
    private static final String REG_ID = "reg_id";
    private static final String ALIASES = "aliases";
    private static final String ACCOUNTS = "accounts";

    /**
     * The registration id, empty while the device is not registered.
     */
    public static String getRegId(Context context) {
        return store(context).getString(REG_ID, "");
    }

    public static void setAlias(Context context, String alias, String category) {
        edit(context, ALIASES, alias, true);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        edit(context, ALIASES, alias, false);
    }

    public static void setUserAccount(Context context, String userAccount, String category) {
        edit(context, ACCOUNTS, userAccount, true);
    }

    public static List<String> getAllAlias(Context context) {
        return new ArrayList<>(store(context).getStringSet(ALIASES, new HashSet<String>()));
    }

    private static void edit(Context context, String key, String value, boolean add) {
        Set<String> values = new HashSet<>(store(context).getStringSet(key, new HashSet<String>()));
        if (add) {
            values.add(value);
        } else {
            values.remove(value);
        }
        store(context).edit().putStringSet(key, values).apply();
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }
}
